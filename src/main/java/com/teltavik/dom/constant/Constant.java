/*
 * Central store of app-wide constants and of feature, ad and payment switches kept in shared
 * preferences through ShareUtils, plus a few UI helpers. Several static fields act as lazy caches
 * that start at a sentinel (0, -1 or an empty list) and are filled on first read: MAXheigth,
 * NotchHeight, USE_AD_READCENDET_PAGE and productTypeList. getCheck_status decides whether the app
 * counts as under review, and that gates whether getProductTypeList reloads stored payment types.
 * initOneLine, NoShowOnlineService, inToOnline and openOutWeb together wire up the online-service
 * button, which opens the stored service address in an external viewer.
 */
package com.teltavik.dom.constant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.PayBeen;
import com.teltavik.dom.ui.activity.WebViewActivity;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.SystemUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All members are static, so callers use them without an instance, and the mutable static fields
 * are shared by every caller in the process.
 */
public class Constant {

    /**
     * The PAGE_STYLE_* codes are distinct ints from 1 to 8; code that tells page kinds apart by
     * comparing these values relies on them staying unique.
     */
    public static final int PAGE_STYLE_AD_PAGE = 3;//广告页，没有读取效果表现
    public static final int PAGE_STYLE_AUTHOR_PAGE = 2;//章节页
    public static final int PAGE_STYLE_FIRST_PAGE = 1;
    public static final int PAGE_STYLE_EMPTY = 4;//空页
    public static final int PAGE_STYLE_LOADING = 5;//加载页
    public static final int PAGE_STYLE_RECHARGE = 6;//充值页
    public static final int PAGE_STYLE_BUTTON = 7;//重新开始按钮
    public static final int PAGE_STYLE_AGAINTRY = 8;//重试按钮
    public static final String AUTOBUY = "AUTOBUY";
    public static final boolean IS_DEBUG = false;
    /**
     * BOOK_CONSTANT and COMIC_CONSTANT are distinct codes, 0 and 1.
     */
    public static final int BOOK_CONSTANT = 0;
    public static final int COMIC_CONSTANT = 1;

    public final static int REFRESH_HEIGHT = 300;
    public static final String APPID = "1";
    public static final boolean SUE_LOG = false;
    public static final boolean DEVICE_LOGIN_DEF = true;
    public static final boolean DEVICE_LOGIN = true;
    public static final int MINE_LOGIN = 1;
    public static final int MINE_PAY = 2;
    public static final int MINE_TASK = 3;//任务详情
    public static final boolean USE_LANAGUAGE = true;//语言开关
    public static final boolean USE_SCROLL = true;
    public static final long AgainTime = 400L;
    public static boolean LordNext = true;
    public static final int ESTIMATE = 5;
    /**
     * Must stay in year-month-day form, because getCheck_status appends a time of day and parses
     * it with the yyyy-MM-dd HH:mm:ss pattern; a one-digit month still parses, since numeric
     * fields followed by a separator accept fewer digits.
     */
    public static final String START_SUBMIT = "2021-5-30";
    /**
     * Zero means not computed yet; getMAXheigth fills it on first use.
     */
    public static int MAXheigth = 0;
    /**
     * Zero means not measured yet; GETNotchHeight fills it once and then reuses the value for
     * every activity.
     */
    public static int NotchHeight = 0;
    public static boolean is_open_splash_page = false;
    public static String unityGameID = "YOUR_UNITY_GAME_ID";
    /**
     * When true, the reader ad getters below return false without reading preferences.
     */
    public static boolean USER_IS_VIP;
    public static boolean REFRESH_PURCHASE;

    /**
     * Reads the string resource on each call through the application object, so the application
     * context must already be set.
     */
    public static String getBaseUrl() {
        return BWNApplication.applicationContext.getMyResources().getString(R.string.apiUrl);
    }

    /**
     * Cache that getProductTypeList fills lazily and setProductTypeList replaces.
     */
    private static List<String> productTypeList = new ArrayList<>();//支付选择

    /**
     * Returns true only for more than one channel; null, empty or single-channel lists give false.
     */
    public static boolean isThirdPay(List<PayBeen.ItemsBean.PalChannelBean> palChannel) {
        if (palChannel != null && palChannel.size() > 1)
            return true;
        else
            return false;
    }


    public static boolean getCheck() {
        return ShareUtils.getBoolean(BWNApplication.applicationContext, "Check", false);
    }

    /**
     * This switch and the two below default to true when the key has never been stored.
     */
    public static boolean USE_VIP() {
        return ShareUtils.getBoolean(BWNApplication.applicationContext, "USE_VIP", true);

    }

    public static boolean USE_Recharge() {
        return ShareUtils.getBoolean(BWNApplication.applicationContext, "USE_Recharge", true);

    }

    public static boolean USE_Unit() {
        return ShareUtils.getBoolean(BWNApplication.applicationContext, "USE_unit_switch", true);
    }

    public static boolean USE_WithDraw() {
        return true;
    }


    public static int LOCAL_BOOKID = 500000000;


    public static boolean getIsUseVideoAd(Context context) {
        return ShareUtils.getBoolean(context, "USE_AD_VIDEO", false);

    }

    public static boolean UseLoginEmail(Context context) {
        return ShareUtils.getBoolean(context, "UseLoginEmail", false);
    }

    /**
     * Outside review the cache is reloaded from preferences when it is null or empty; during
     * review it is not reloaded. The result is never null or empty, because "1" is added as a
     * fallback. The shared cached list itself is returned, so a caller that edits it changes the
     * cache too.
     */
    public static List<String> getProductTypeList(Activity activity) {
        if (!getCheck_status(activity)) {
            if (productTypeList == null || productTypeList.isEmpty()) {
                productTypeList = ShareUtils.getDataList(activity, "ProductTypeList", String.class);
            }
        }
        if (productTypeList == null) {
            productTypeList = new ArrayList<>();
        }
        if (productTypeList.isEmpty()) {
            productTypeList.add("1");
        }
        return productTypeList;
    }


    public static void setProductTypeList(Activity activity, List<String> productTypes) {
        if (productTypes != null && !productTypes.isEmpty()) {
            // Edits the caller's list in place; remove(Object) drops only the first "3", so a
            // duplicate would remain.
            productTypes.remove("3");
        }
        // A null or empty argument is stored as is; the next getProductTypeList call then rebuilds
        // the fallback.
        productTypeList = productTypes;
        ShareUtils.setDataList(activity, "ProductTypeList", productTypes);

    }

    /**
     * 设置奖励任务方式
     */
    public static void setRewardSwitch(Activity activity, int isAd) {
        ShareUtils.putInt(activity, "rewardswitch", isAd);
    }

    /**
     * 获取奖励任务方式
     */
    public static int getRewardSwitch(Activity activity) {
        // With recharge switched off this returns 0 whatever value was stored.
        if (!USE_Recharge()) {
            return 0;
        }
        return ShareUtils.getInt(activity, "rewardswitch", 0);
    }

    public static int getMAXheigth() {
        // If the render limit comes back as 0, nothing is cached and the lookup runs again on the
        // next call.
        if (MAXheigth == 0) {
            MAXheigth = ImageUtil.getOpenglRenderLimitValue();
        }
        return MAXheigth;
    }

    /**
     * Uses a fallback chain: the notch height on notched screens, otherwise the status bar height
     * from ImmersionBar, then the framework dimension lookup, then the dp_30 resource. Each later
     * step runs only while the height is still 0.
     */
    public static int GETNotchHeight(Activity activity) {
        if (NotchHeight == 0) {
            if (ImmersionBar.hasNotchScreen(activity))
                NotchHeight = ImmersionBar.getNotchHeight(activity);
            else
                NotchHeight = ImmersionBar.getStatusBarHeight(activity);
            if (NotchHeight == 0) {
                NotchHeight = getStatusBarHeight(activity);
            }
            if (NotchHeight == 0) NotchHeight = activity.getResources().getDimensionPixelOffset(R.dimen.dp_30);
        }

        return NotchHeight;
    }

    private static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();//获得状态栏高度
        // getIdentifier returns 0 when the framework has no such dimension, which leaves the
        // height at 0 so the caller falls through to the next fallback.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Sharing follows the Facebook switch exactly.
     */
    public static boolean isUseShare(Context context) {
        return isUseFacebook(context);
    }

    public static boolean getIsReadBottomAd(Context context) {
        if (USER_IS_VIP) {
            return false;
        }
        return ShareUtils.getBoolean(context, "USE_AD_READBUTTOM", false);

    }

    /**
     * All three must hold: the user is not VIP, the page interval is above zero, and the stored
     * flag is set.
     */
    public static boolean getIsReadCenterAd(Context context) {
        if (USER_IS_VIP) {
            return false;
        }
        if (getReadAdCenterPage(context) <= 0) {
            return false;
        }
        return ShareUtils.getBoolean(context, "USE_AD_READCENDET", false);
    }

    /**
     * Once loaded, the value is kept for the process lifetime, so later writes to the preference
     * are not seen; the context argument is not used, and the read goes through the application
     * context.
     */
    public static int USE_AD_READCENDET_PAGE = -1;//-1 尚未读取；0 不使用插屏广告
    public static int getReadAdCenterPage(Context context) {
        if (USE_AD_READCENDET_PAGE == -1) {
            USE_AD_READCENDET_PAGE = ShareUtils.getInt(BWNApplication.applicationContext, "USE_AD_READCENDET_PAGE", 0);
        }
        return USE_AD_READCENDET_PAGE;
    }


    public static boolean getUSE_AD_HOME(Context context) {
        return ShareUtils.getBoolean(context, "USE_AD_HOME", false);

    }


    public static boolean getIsReadBottomAd_COMIC(Activity activity) {
        return ShareUtils.getBoolean(activity, "USE_AD_READCENDET_COMIC", false);
    }


    /**
     * An empty or missing stored unit falls back to the localized default string; getGoldUnit
     * below works the same way.
     */
    public static String getCurrencyUnit(Activity activity) {
        String currencyUnit = ShareUtils.getString(activity, "CurrencyUnit", "");
        if (TextUtils.isEmpty(currencyUnit)) {
            currencyUnit = LanguageUtil.getString(activity, R.string.UserInfoActivtiy_shubi);
        }
        return currencyUnit;
    }

    public static void setCurrencyUnit(String data, Activity activity) {
        ShareUtils.putString(activity, "CurrencyUnit", data);
    }


    public static String getGoldUnit(Activity activity) {
        String currencyUnit = ShareUtils.getString(activity, "GoldUnit", "");
        if (TextUtils.isEmpty(currencyUnit)) {
            currencyUnit = LanguageUtil.getString(activity, R.string.UserInfoActivtiy_shuquan);
        }
        return currencyUnit;
    }

    public static void setGoldUnit(String data, Activity activity) {
        ShareUtils.putString(activity, "GoldUnit", data);
    }

    public static void setComicIsDanmu(Activity activity, boolean isOpen) {
        ShareUtils.putBoolean(activity, "isComicDanmu", isOpen);
    }


    public static boolean isIsComicDanmu(Activity activity) {
        // Danmu defaults to on when nothing has been stored.
        return ShareUtils.getBoolean(activity, "isComicDanmu", true);
    }

    public static int getReadBottomHeight(Context context) {
        return ImageUtil.dp2px(context, 50);
    }

    public static boolean USE_PAY = true;

    public static int getReadRewardCyclesTime(Context context) {
        return ShareUtils.getInt(context, "continue_time", 0);
    }

    /**
     * A stored 1 means under review and any other stored value means not. When nothing is stored
     * (-1), the app counts as under review for ESTIMATE days after START_SUBMIT, measured in the
     * device's default time zone.
     */
    public static boolean getCheck_status(Context context) {
        int check_status = ShareUtils.getInt(context, "Check_status", -1);
        if (check_status == -1) {
//            如果没有保存数据的话，提交审核后 ESTIMATE 天内视为审核中
            Calendar calendar = Calendar.getInstance();
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = simpleDateFormat.parse(START_SUBMIT + " 00:00:01");
                calendar.setTime(date);
                long timeInMillis = calendar.getTimeInMillis();
                long currentTimeMillis = System.currentTimeMillis();
                // Cast to long before multiplying so the product is computed in long; with
                // ESTIMATE 5 this gives 1000*60*60*24*5 = 432,000,000 ms.
                long TRI_WAIT = (long) 1000 * 60 * 60 * 24 * ESTIMATE;
                return currentTimeMillis - timeInMillis <= TRI_WAIT;

            } catch (ParseException e) {
                // On a parse failure execution falls through to the final return, which gives
                // false because check_status is still -1.
                e.printStackTrace();
            }
        }
        return check_status == 1;
    }

    /**
     * Works in two modes. With an activity, the button is found in that activity and given dark-
     * or light-mode styling. Without one, it is found in the inflated view, resized to wrap
     * content with a 10dp top margin, and its text is underlined in the given color.
     */
    public static void initOneLine(Activity activity, View inflate, int color) {
        View into_online = null;
        ImageView into_online_img;
        if (activity != null) {
            into_online = activity.findViewById(R.id.into_online);
            into_online_img = into_online.findViewById(R.id.into_online_img);
        } else {
            into_online = inflate.findViewById(R.id.into_online);
            ViewGroup.LayoutParams layoutParams = into_online.getLayoutParams();
            // This cast assumes the button's parent is a LinearLayout; any other parent type
            // throws ClassCastException.
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) layoutParams;
            layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams1.topMargin = ImageUtil.dp2px(BWNApplication.applicationContext.getActivity(), 10);
            TextView into_online_text = inflate.findViewById(R.id.into_online_text);
            into_online_text.setTextColor(color);
            into_online_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            into_online_text.getPaint().setAntiAlias(true);
            into_online_img = new ImageView(inflate.getContext());

        }

        if (into_online != null) {
            boolean hideService = NoShowOnlineService();
            // With no service address stored, the button is hidden and gets no click handler.
            if (hideService) {
                into_online.setVisibility(View.GONE);
            } else {
                if (activity != null) {
                    if (SystemUtil.isAppDarkMode(activity)) {
//                    背景
                        into_online_img.setImageResource(R.mipmap.online_d);
                        into_online.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, ContextCompat.getColor(activity, R.color.white)));

                    } else {
                        into_online_img.setImageResource(R.mipmap.online_n);
                        into_online.setBackground(MyShape.setMyshapeStroke(activity, 6, 1, ContextCompat.getColor(activity, R.color.black_alpha_20), ContextCompat.getColor(activity, R.color.white)));
                    }
                }

                into_online.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击客服按钮
                        inToOnline();
                    }
                });
            }
        }


    }

    /**
     * True when the online_service preference is missing or empty.
     */
    public static boolean NoShowOnlineService() {
        String stringus = ShareUtils.getString(BWNApplication.applicationContext, "online_service", "");

        return TextUtils.isEmpty(stringus);

    }

    /**
     * Uses the application's current activity. It shows a wait dialog, hands the address to an
     * external viewer, and dismisses the dialog after 3000 ms so it does not stay up if focus
     * never returns. A built-in default is used when the key is absent.
     */
    public static void inToOnline() {
        Activity activity = BWNApplication.applicationContext.getActivity();

        String stringus = ShareUtils.getString(activity, "online_service", "https://support.example/chat");
        WaitDialogUtils.showDialog(activity);
        openOutWeb(activity, stringus);
        MyToast.setDelayedHandle(3000, new MyToast.DelayedHandle() {
            @Override
            public void handle() {
                WaitDialogUtils.dismissDialog();
            }
        });

    }


    public static void openOutWeb(Activity mActivity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // startActivity throws ActivityNotFoundException if no installed app handles the view
        // intent for this URI.
        mActivity.startActivity(intent);
        Log.i("http_URL", url);
        // An in-app web page is closed once the address has been handed to an outside app.
        if (mActivity instanceof WebViewActivity)
            mActivity.finish();
    }

    /**
     * Both of these switches return true for any context.
     */
    public static boolean isHasAd(Context context) {
        return true;
    }

    public static boolean isUseFacebook(Context context) {
        return true;
    }

}
