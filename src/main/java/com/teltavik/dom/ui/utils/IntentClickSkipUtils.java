/*
 * Turns a numeric action type, an id string, a product type and a title into either an Intent for
 * the caller to start, or carries the action out itself and returns null. Every call first passes
 * a shared static click timestamp check, so a call within 400 ms of the last accepted one returns
 * null and does nothing. Profile actions (nickname, gender, Google, Facebook) send their results
 * through the static userInfoSkipInterface, which must be set before those types arrive. The
 * reward video and coin actions send network requests and refresh the screen when a reply comes
 * back.
 */
package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.eventbus.RefreshMine;
import com.teltavik.dom.eventbus.ToStore;
import com.teltavik.dom.model.AppUpdate;
import com.teltavik.dom.model.UserInfoSkipInterface;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.AboutUsActivity;
import com.teltavik.dom.ui.activity.BaseOptionActivity;
import com.teltavik.dom.ui.activity.BindPhoneActivity;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.ui.activity.ComicInfoActivity;
import com.teltavik.dom.ui.activity.FeedBackPostActivity;
import com.teltavik.dom.ui.activity.LanguageSwitchActivity;
import com.teltavik.dom.ui.activity.MonthCardInfoActivity;
import com.teltavik.dom.ui.activity.RechargeActivity;
import com.teltavik.dom.ui.activity.SettingActivity;
import com.teltavik.dom.ui.activity.TaskCenterActivity;
import com.teltavik.dom.ui.activity.UserInfoActivity;
import com.teltavik.dom.ui.activity.UserOutActivity;
import com.teltavik.dom.ui.activity.VipRechargeActivity;
import com.teltavik.dom.ui.activity.WebViewActivity;
import com.teltavik.dom.ui.bwad.IUnityAdSDK;
import com.teltavik.dom.ui.bwad.TTAdShow;
import com.teltavik.dom.ui.dialog.BottomMenuDialog;
import com.teltavik.dom.ui.dialog.SetCodeDialog;
import com.teltavik.dom.ui.dialog.WaitDialogUtils;
import com.teltavik.dom.ui.link.FbUtils;
import com.teltavik.dom.ui.view.screcyclerview.SCOnItemClickListener;
import com.teltavik.dom.utils.LanguageUtil;
import com.teltavik.dom.utils.MyShare;
import com.teltavik.dom.utils.RegularUtlis;
import com.teltavik.dom.utils.ScreenSizeUtils;
import com.teltavik.dom.utils.SystemUtil;
import com.teltavik.dom.utils.webUtils.WebJsEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class IntentClickSkipUtils {

    /**
     * Time in milliseconds of the last accepted click, shared by every caller. It is only updated
     * when a click is accepted.
     */
    public static long ClickTime;

    // Returns true when the previous click was less than 400 ms ago
    private static boolean againClick() {
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - ClickTime;
        // A rejected click leaves ClickTime unchanged, so gaps are always measured from the last
        // accepted click: accepted at 1000, a tap at 1300 is rejected (300), and a tap at 1450 is
        // accepted (450).
        if (timeInterval <= 400) {
            return true;
        }
        ClickTime = currentClickTime;
        return false;
    }


    /**
     * These are the type codes BannerPushSkip switches on. Some cases use the literal number
     * instead of the constant, and any code with no case there makes it return null.
     */
    public final static int ACTION_BOOK = 1;//跳转书籍
    public final static int ACTION_COMIC = 2; //跳漫画
    public final static int ACTION_BROWSER_IN = 3; //内部浏览器
    public final static int ACTION_BROWSER_OUT = 4; //外部浏览器
    public final static int ACTION_TAG = 5; //标签
    public final static int ACTION_APP = 6; //跳转app
    public final static int ACTION_CATEGORY = 7; //分类
    public final static int ACTION_RECOMMEND = 8; //推荐主题
    public final static int ACTION_RANK = 9; //排行榜
    public final static int ACTION_FREE = 10; //免费专属
    public final static int ACTION_AD_GOOGLE = 12; //谷歌广告
    public final static int ACTION_TASK_PAGE = 15;//任务中心
    public final static int ACTION_RECHARGE = 16;//充值
    public final static int ACTION_VIP = 17;//VIP专属
    public final static int ACTION_FEEDBACK = 18;//意见反馈
    public final static int ACTION_SET = 19;//设置
    public final static int ACTION_BAOYUE_SEARCH = 150;//包月搜索
    public final static int ACTION_MONTH_CARD = 20; //包月卡
    public final static int ACTION_INVITE = 24; //邀请好友
    public final static int ACTION_REWARD_HISTORY = 25; //打赏记录
    public final static int ACTION_READ_HISTORY = 26; //阅读记录
    public final static int ACTION_DOWN_RECORD = 27; //下载记录
    public final static int ACTION_MINE_COMMENT = 28; //我的评论
    public final static int ACTION_ABOUT_FB = 29;
    public final static int ACTION_USERINFO_AVATAR = 30; //更新头像
    public final static int ACTION_USERINFO_NICKNAME = 31; //姓名
    public final static int ACTION_USERINFO_GENDER = 32; //性别
    public final static int ACTION_BIND_EMAIL = 33; //绑定邮箱
    public final static int ACTION_USERINFO_GOOGLE = 34;
    public final static int ACTION_USERINFO_FACEBOOK = 35;
    public final static int ACTION_USERINFO_CANCEL_ACCOUNT = 36; //注消账号
    public final static int ACTION_FINISH_USERINFO = 37;
    public final static int ACTION_GOTO_ADD_BOOKSHELF = 38;
    public final static int ACTION_GOTO_ADD_READ_BOOK = 39;
    public final static int ACTION_SHARE = 40;
    public final static int ACTION_GOTO_ADD_COMMENT_BOOK = 41;
    public final static int ACTION_RECEIVE_COINS = 42;
    public final static int ACTION_ABOUT_COPY_EMAIL = 43;
    public final static int ACTION_ABOUT_COPY_PHONE = 44;
    public final static int ACTION_GOLD_DETAIL = 45;
    public final static int ACTION_MONEY_DETAIL = 46;
    public final static int ACTION_ADMOB_VIDEO = 47;
    public final static int ACTION_ABOUT_US = 48;
    public final static int ACTION_MESSAGE_LIST = 100; //我的消息
    public final static int ACTION_VIP_LIST = 101;//开通会员
    public final static int ACTION_LANGUAGE_SWITCH = 151;//选择语言
    public final static int ACTION_RECHARGE_RECORD = 166;//充值记录

    /**
     * Receives results for nickname, gender, Google and Facebook actions. These are dereferenced
     * without a null check, so this must be assigned before those types are dispatched.
     */
    public static UserInfoSkipInterface userInfoSkipInterface;

    /**
     * Returns null when debounced, when the action was done directly, or when the type is unknown.
     * Otherwise it returns an Intent with a "title" extra added. Types that cast the context need
     * a real Activity, or a FragmentActivity for the profile menus.
     */
    public static Intent BannerPushSkip(final Context activity, int type, String id, int productType, String title) {
        if (againClick()) {
            return null;
        }
        MyToast.Log("http1BannerPushSkip", type + "  " + id + "  " + productType + "  " + title);
        Intent intent = new Intent();
        long bookId;
        switch (type) {
            case 1:
                // A non-numeric id falls back to 0: "123" gives book_id 123, "abc" gives 0.
                bookId = RegularUtlis.isNumber(id) ? Long.parseLong(id) : 0L;
                intent.setClass(activity, BookInfoActivity.class);
                intent.putExtra("book_id", bookId);
                break;
            case 2:
                intent.setClass(activity, ComicInfoActivity.class);
                intent.putExtra("comic_id", RegularUtlis.isNumber(id) ? Long.parseLong(id) : 0L);
                break;
            case 3:
                intent.setClass(activity, WebViewActivity.class);
                intent.putExtra("url", id);
                break;
            case 4:
                // The external browser is opened here, so there is nothing for the caller to
                // start.
                WebJsEvent.openOutWeb(activity, id, false);
                return null;
            // Category falls through, collecting "cat" (only if numeric), "tag_id", "Extra" and
            // OPTION 7. Tag (5) gets the last three with OPTION 5. Types 25 to 46 and the message
            // list (100) get only "Extra" and OPTION equal to their type.
            case 7:
                // "cat" is only added when the id parses as a number: id "12" with type 7 gives
                // cat 12, tag_id "12" and OPTION 7.
                if (!id.isEmpty() && RegularUtlis.isNumber(id)) {
                    intent.putExtra("cat", Integer.parseInt(id));
                }
                // fall through
            case 5:
                intent.putExtra("tag_id", id);
                // fall through
            case 25:
            case 26:
            case 27:
            case 28:
            case 45:
            case 46:
            case ACTION_MESSAGE_LIST:
                // Extra is true only when productType is 1.
                intent.putExtra("Extra", productType == 1);
                intent.setClass(activity, BaseOptionActivity.class);
                intent.putExtra("OPTION", type);
                break;
            case 9:
                // Ranking (9), free (10) and recommend (8) all open the same screen with OPTION 8
                // rather than their own type. Type 9 gets is_ranking true and is_free false, type
                // 10 gets is_free true, and type 8 gets neither flag.
                intent.putExtra("is_ranking", true);
                // fall through
            case 10:
                intent.putExtra("is_free", type == 10);
                // fall through
            case 8:
                intent.setClass(activity, BaseOptionActivity.class);
                intent.putExtra("OPTION", ACTION_RECOMMEND);
                intent.putExtra("productType", productType);
                intent.putExtra("recommend_name", title);
                intent.putExtra("recommend_id", id);
                break;
            case ACTION_TASK_PAGE:
                intent.setClass(activity, TaskCenterActivity.class);
                break;
            case ACTION_RECHARGE:
                intent.setClass(activity, RechargeActivity.class);
                break;
            case ACTION_VIP:
                intent.setClass(activity, VipRechargeActivity.class);
                break;
            case ACTION_FEEDBACK:
                intent.setClass(activity, FeedBackPostActivity.class);
                break;
            case ACTION_SET:
                intent.setClass(activity, SettingActivity.class);
                break;
            case ACTION_MONTH_CARD:
                intent.setClass(activity, MonthCardInfoActivity.class);
                break;
            case 24:
            case 40:
                // Invite and share both open the app share, which needs the context to be an
                // Activity.
                new MyShare((Activity) activity).ShareAPP();
                return null;
            case 29:
                FbUtils.inToOnline(id);
                return null;
            case ACTION_USERINFO_AVATAR:
                // Avatar, nickname and gender open a menu or dialog and return null. The choice is
                // handled later by the dialog's listener.
                updateAvatar((FragmentActivity) activity);
                return null;
            case ACTION_USERINFO_NICKNAME:
                updateName((FragmentActivity) activity, id, userInfoSkipInterface);
                return null;
            case ACTION_USERINFO_GENDER:
                updateGender((FragmentActivity) activity, userInfoSkipInterface);
                return null;
            case ACTION_BIND_EMAIL:
                intent.setClass(activity, BindPhoneActivity.class);
                intent.putExtra("type", 1);
                break;
            case ACTION_USERINFO_GOOGLE:
                // Google and Facebook binding only forward the type to the listener with an empty
                // payload.
                userInfoSkipInterface.handleOver(ACTION_USERINFO_GOOGLE, "");
                return null;
            case ACTION_USERINFO_FACEBOOK:
                userInfoSkipInterface.handleOver(ACTION_USERINFO_FACEBOOK, "");
                return null;
            case ACTION_USERINFO_CANCEL_ACCOUNT:
                // This returns at once, so it never gets the "title" extra. The title is passed as
                // "title1" instead.
                intent.setClass(activity, UserOutActivity.class);
                intent.putExtra("title1", title);
                return intent;
            case ACTION_FINISH_USERINFO:
                intent.setClass(activity, UserInfoActivity.class);
                break;
            case ACTION_GOTO_ADD_BOOKSHELF:
            case ACTION_GOTO_ADD_READ_BOOK:
            case ACTION_GOTO_ADD_COMMENT_BOOK:
                // A ToStore(0) event is posted for subscribers, then the calling activity is
                // closed.
                EventBus.getDefault().post(new ToStore(0));
                ((Activity) activity).finish();
                return null;
            case ACTION_RECEIVE_COINS:
                // productType carries the task id here, and 0 makes receiveCoins do nothing.
                receiveCoins((Activity) activity, productType);
                return null;
            case ACTION_ABOUT_COPY_EMAIL:
                SystemUtil.sendEmail((Activity) activity, id, title);
                return null;
            case ACTION_ABOUT_COPY_PHONE:
                ScreenSizeUtils.getInstance(activity).copy((Activity) activity, id, true);
                return null;
            case ACTION_ADMOB_VIDEO:
                // The wait dialog and the ad use the application's current activity, not the
                // passed context. The dialog is closed on each outcome: reward not verified,
                // request answered, or request failed.
                WaitDialogUtils.showDialog(BWNApplication.applicationContext.getActivity());
                new IUnityAdSDK(BWNApplication.applicationContext.getActivity(), id, "1", new TTAdShow.OnRewardVerify() {
                    @Override
                    public void onReward(boolean verify, String UserID) {
                        if (verify) {
                            // The reward callback reports the result to the server only when
                            // verify is true. The request parameters are built from the original
                            // context.
                            HttpUtils.getInstance().sendRequestRequestParams(BWNApplication.applicationContext.getActivity(), "/task/video-back", new ReaderParams(activity).generateParamsJson(), new HttpUtils.ResponseListener() {

                                @Override
                                public void onResponse(String response) {
                                    WaitDialogUtils.dismissDialog();
                                    // The mine page is told to refresh before the reply is parsed,
                                    // so it refreshes even if the reply is not valid JSON. A
                                    // "tips" field, when present, is shown as a success toast.
                                    EventBus.getDefault().post(new RefreshMine(1));
                                    try {
                                        JSONObject data = new JSONObject(response);
                                        if (data.has("tips")){
                                            MyToast.ToashSuccess(BWNApplication.applicationContext.getActivity(),data.getString("tips"));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onErrorResponse(String error) {
                                    WaitDialogUtils.dismissDialog();
                                }
                            });
                        } else {
                            WaitDialogUtils.dismissDialog();
                        }
                    }
                }).loadRewardVideoAd();
                return null;
            case ACTION_ABOUT_US:
                intent.setClass(activity, AboutUsActivity.class);
                break;
            case ACTION_LANGUAGE_SWITCH:
                intent.setClass(activity, LanguageSwitchActivity.class);
                break;
            default:
                return null;
        }
        // Every case that breaks out of the switch reaches here. The title is added only when it
        // is non-null.
        if (title != null && intent != null) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    /**
     * Claims coins for a task card. The activity must be a TaskCenterActivity, because both the
     * success and error replies cast it and call initData to reload the task list.
     */
    private static void receiveCoins(Activity activity, int id) {
        // A task id of 0 means there is no task, so no request is sent.
        if (id == 0) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        params.putExtraParams("task_id", id);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/task/receive-card-coin", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String response) {
                // The reply is read as a VersionUpdateBean only to take its message for the toast.
                AppUpdate.VersionUpdateBean VersionUpdateBean = HttpUtils.getGson().fromJson(response, AppUpdate.VersionUpdateBean.class);
                MyToast.ToashSuccess(activity, VersionUpdateBean.getMsg());
                ((TaskCenterActivity) activity).initData();
            }

            @Override
            public void onErrorResponse(String error) {
                MyToast.ToashError(activity, error);
                ((TaskCenterActivity) activity).initData();
            }
        });
    }

    /**
     * The menu lists boy at index 0 and girl at index 1.
     */
    private static void updateGender(FragmentActivity activity, UserInfoSkipInterface userInfoSkipInterface) {
        new BottomMenuDialog().showBottomMenuDialog(activity, new String[]{
                LanguageUtil.getString(activity, R.string.UserInfoActivity_boy),
                LanguageUtil.getString(activity, R.string.UserInfoActivity_gril)
        }, new SCOnItemClickListener() {
            @Override
            public void OnItemClickListener(int i, int i1, Object dat2) {
                // The gender code sent is 2 minus the index: boy gives "2", girl gives "1".
                userInfoSkipInterface.handleOver(ACTION_USERINFO_GENDER, "" + (2 - i1));
            }

            @Override
            public void OnItemLongClickListener(int i, int i1, Object dat2) {

            }
        });
    }

    /**
     * Opens an edit dialog prefilled with the current name, or with a hint string when the name is
     * empty. The dialog stays open until a valid, changed name is entered, and only then is it
     * dismissed and the listener called.
     */
    private static void updateName(FragmentActivity activity, String name, UserInfoSkipInterface userInfoSkipInterface) {
        name = TextUtils.isEmpty(name) ? LanguageUtil.getString(activity, R.string.UserInfoActivity_edit_name) : name;
        SetCodeDialog setCodeDialog = new SetCodeDialog(activity, LanguageUtil.getString(activity, R.string.UserInfoActivity_update_name), name);
        setCodeDialog.show(activity.getSupportFragmentManager(), "SetCodeDialog");
        // A final copy is needed because name was reassigned above and the anonymous listener can
        // only capture effectively final variables.
        String finalName = name;
        setCodeDialog.setOnVerificationSuccess(new SetCodeDialog.onVerificationSuccess() {
            @Override
            public void success(String vercode) {
                if (TextUtils.isEmpty(vercode)) {
                    MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.UserInfoActivity_namenonull));
                } else if (vercode.length() < 2 || vercode.length() > 12) {
                    MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.UserInfoActivity_namesize));
                } else {
                    // The unchanged check reads the edit field's text rather than vercode. It
                    // compares against the prefilled value, which may be the hint string.
                    if (setCodeDialog.getmSetEditCode().getText().toString().equals(finalName)) {
                        MyToast.ToashError(activity, LanguageUtil.getString(activity, R.string.UserInfoActivity_not_change));
                        return;
                    }
                    setCodeDialog.dismissAllowingStateLoss();
                    userInfoSkipInterface.handleOver(ACTION_USERINFO_NICKNAME, vercode);
                }
            }
        });
    }


    /**
     * Offers camera or album as a bottom menu.
     */
    private static void updateAvatar(FragmentActivity activity) {
        new BottomMenuDialog().showBottomMenuDialog(activity, new String[]{
                LanguageUtil.getString(activity, R.string.MineUserInfo_PaiZhao),
                LanguageUtil.getString(activity, R.string.MineUserInfoXiangCe)
        }, new SCOnItemClickListener<Object>() {
            @Override
            public void OnItemClickListener(int i, int i1, Object dat2) {
                // Index 0 opens the camera with request code 1078, index 1 opens the album with
                // 1077. These codes let the activity's result handling tell the two sources apart.
                if (i1 == 0) {
                    MyOpenCameraAlbum.openCamera(activity, 1078);
                } else if (i1 == 1) {
                    MyOpenCameraAlbum.openPhotoAlbum(activity, 1077);
                }
            }

            @Override
            public void OnItemLongClickListener(int i, int i1, Object dat2) {

            }
        });
    }
}
