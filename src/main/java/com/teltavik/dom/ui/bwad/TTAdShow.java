/*
 * Places ads into a host FrameLayout and runs the reward-video flow. The six-argument constructor
 * binds a placement to an IUnityAdSDK whose SdkAdLordResult sends failures to lordAdError and
 * ready views to showAd. getOpenAd then picks the request kind from flag and the host activity.
 * The static loadRewardAd asks the server for reward placement data via getReward and, given a
 * usable key, starts a Unity reward video whose outcome goes to the caller's OnRewardVerify. A
 * flag of 3 marks a banner slot, which is styled and cleaned up differently from other slots
 * throughout.
 */
package com.teltavik.dom.ui.bwad;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.dialog.AdClickDialog;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.manager.ReadSettingManager;
import com.teltavik.dom.ui.read.page.PageStyle;
import com.teltavik.dom.ui.utils.ImageUtil;
import com.teltavik.dom.ui.utils.MyShape;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.SystemUtil;

public class TTAdShow {
    private Activity activity;
    private FrameLayout frameLayoutToday;
    private int flag;// 3 为横幅广告
    private BaseAd.GetAdShowBitmap getAdShowBitmap;
    /**
     * Set only by the six-argument constructor, so getOpenAd needs an instance built that way.
     */
    private BaseSdkAdUtils baseSdkAdUtils;


    public TTAdShow(Activity activity, FrameLayout frameLayout) {
        this.activity = activity;
        this.frameLayoutToday = frameLayout;
    }

    public TTAdShow() {
    }

    /**
     * @param activity        ctx
     * @param baseAd          广告的信息
     * @param flag            广告位置，3 为横幅广告
     * @param frameLayout     布局
     * @param getAdShowBitmap 展示回调
     */
    public TTAdShow(Activity activity, BaseAd baseAd, String flagTAG, int flag, FrameLayout frameLayout, BaseAd.GetAdShowBitmap getAdShowBitmap) {
        this.activity = activity;
        this.flag = flag;
        this.frameLayoutToday = frameLayout;
        this.getAdShowBitmap = getAdShowBitmap;
        // Bridges loader events back into this instance; both methods act on the frameLayoutToday
        // and flag stored above.
        SdkAdLordResult sdkAdLordResult = new SdkAdLordResult() {
            @Override
            public void onError(int code, String message) {

                lordAdError(code, message);
            }

            @Override
            public void onRenderSuccess(View showView) {
                showAd(showView);
            }
        };
        // baseAd.ad_android_key fills the flagTAG slot of the loader constructor.
        baseSdkAdUtils = new IUnityAdSDK(activity, baseAd, baseAd.ad_android_key, flag, frameLayout, getAdShowBitmap, sdkAdLordResult);

    }

    public void getOpenAd() {
        // Banner slots load a banner; any other slot shows an interstitial inside ReadActivity and
        // an information-flow ad everywhere else.
        if (flag != 3) {
            if (activity instanceof ReadActivity) {
                baseSdkAdUtils.InterstitialAd();
            } else {
                baseSdkAdUtils.loadInformationFlowAd();
            }
        } else {
            baseSdkAdUtils.loadBannerAd();
        }
    }


    /**
     * Swaps in a local fallback when the loader fails, and does nothing once the activity is
     * finishing or when no container or activity was given.
     */
    private void lordAdError(int code, String message) {
        //         广告加载失败 显示默认的图片
        if (frameLayoutToday != null && activity != null && !activity.isFinishing()) {
            // Non-banner slots: the container is cleared and shows a default picture instead, with
            // 8dp of bottom padding.
            if (flag != 3) {
                if (frameLayoutToday.getChildCount() != 0) {
                    frameLayoutToday.removeAllViews();
                }
                frameLayoutToday.setPadding(0, 0, 0, ImageUtil.dp2px(activity, 8));
                // -2 and -1 are wrap_content width and match_parent height; FIT_END below aligns
                // the picture to the bottom-right of that area.
                FrameLayout.LayoutParams defShowImgParams = new FrameLayout.LayoutParams(-2, -1);

                ImageView imageView = new ImageView(activity);
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
                frameLayoutToday.addView(imageView, defShowImgParams);

                // A light theme, or flag -1 in any theme, uses the white picture and background;
                // only dark mode on other slots uses the black pair.
                if (!SystemUtil.isAppDarkMode(activity) || flag == -1) {
                    imageView.setImageResource(R.mipmap.icon_def_ad_white_bg);
                    frameLayoutToday.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.white_ad)));
                } else {
                    imageView.setImageResource(R.mipmap.icon_def_ad_black_bg);
                    frameLayoutToday.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.black_ad)));
                }
                // Replaces any earlier click listener with one that only logs the slot, error code
                // and message.
                frameLayoutToday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyToast.Log("HTTP2error", flag + "---" + code + "---" + message);
                    }
                });
            } else {
                // 横幅广告失败时只保留第一个子 view
                if (frameLayoutToday != null && activity != null && !activity.isFinishing()) {
                    int childCount = frameLayoutToday.getChildCount();
                    if (childCount > 1) {
                        // Keeps only the child at index 0; with three children, removeViews(1, 2)
                        // drops the last two.
                        frameLayoutToday.removeViews(1, childCount - 1);
                    }
                    // A no-op listener overrides any click handler left on the container.
                    frameLayoutToday.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 广告成功 调起回调 展示视图
     */
    public void showAd(View showView) {
        // Non-banner views get the padded, rounded container, and the caller is notified with type
        // 2; banner views fill the container with no restyling or callback.
        if (flag != 3) {
            addAdView(showView);
            if (getAdShowBitmap != null) {
                getAdShowBitmap.getAdShowBitmap(2, showView);
            }
        } else {
            FrameLayout.LayoutParams maxImgLayoutParam = new FrameLayout.LayoutParams(-1, -1);
            frameLayoutToday.addView(showView, maxImgLayoutParam);
        }
    }

    /**
     * @param view 添加到广告布局中的 view
     */
    public void addAdView(View view) {
        // 8dp side padding plus an 8dp-rounded white shape frame the ad; the view is added after
        // any children already in the container.
        int dp8 = ImageUtil.dp2px(activity, 8);
        frameLayoutToday.setPadding(dp8, 0, dp8, 0);
        frameLayoutToday.setBackground(MyShape.setMyShape(activity, 8, ContextCompat.getColor(activity, R.color.white)));
        frameLayoutToday.addView(view);
    }

    /**
     * 激励视频结果回调
     */
    public interface OnRewardVerify {
        /**
         * advertId is the server advert id, or an empty string when no ad data was obtained.
         */
        void onReward(boolean isVerify, String advertId);
    }

    /**
     * 获取激励视频广告信息的结果
     */
    private interface OnRewardAd {
        /**
         * getReward passes isSuc as true in every branch, so callers decide on baseAd alone.
         */
        void result(boolean isSuc, BaseAd baseAd);
    }


    /**
     * 在布局的角上添加透明的点击区域
     */
    private static void addView(Activity activity, FrameLayout parentUI, int dpSize, int verticalGravity, int horizontalGravity) {
        // Adds nothing unless Constant.USE_VIP() holds; otherwise a transparent square of dpSize
        // dp sits in the chosen corner above existing children and opens AdClickDialog when
        // tapped.
        if (Constant.USE_VIP()) {
            int dp = ImageUtil.dp2px(activity, dpSize);
            View view = new View(activity);
            view.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp, dp);
            layoutParams.gravity = verticalGravity | horizontalGravity;
            parentUI.addView(view, layoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AdClickDialog.Companion.showDialog(activity);
                }
            });
        }
    }

    /**
     * @param activity              ctx
     * @param flag                  广告位置
     * @param onRewardVerifyResults 激励视频广告结果
     */
    public static void loadRewardAd(Activity activity, int flag, OnRewardVerify onRewardVerifyResults) {
        // Without ads enabled, the callback is answered at once with false and an empty advert id,
        // and no request is made.
        if (!Constant.isHasAd(activity)) {
            if (onRewardVerifyResults != null) {
                onRewardVerifyResults.onReward(false, "");
            }
        } else {
            getReward(activity, flag, new OnRewardAd() {
                @Override
                public void result(boolean isSuc, BaseAd baseAd) {
                    // A Unity reward load starts only for a successful result carrying a non-empty
                    // key; anything else reports false.
                    if (isSuc && baseAd != null && !TextUtils.isEmpty(baseAd.ad_android_key)) {
                        IUnityAdSDK unityAd = new IUnityAdSDK(activity, baseAd.ad_android_key, baseAd.advert_id, new OnRewardVerify() {
                            @Override
                            public void onReward(boolean isVerify, String advertId) {
                                onRewardVerifyResults.onReward(isVerify, advertId);
                            }
                        });
                        // The result arrives later through the Unity show or load-failure
                        // callbacks, which forward it unchanged.
                        unityAd.loadRewardVideoAd();
                    } else {
                        if (onRewardVerifyResults != null) {
                            onRewardVerifyResults.onReward(false, baseAd != null ? baseAd.advert_id : "");
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取激励视频广告的信息
     *
     * @param activity   ctx
     * @param flag       广告位置
     * @param onRewardAd 获取结果回调
     */
    private static void getReward(Activity activity, int flag, OnRewardAd onRewardAd) {
        ReaderParams params = new ReaderParams(activity);
        // The slot flag goes into the request parameters as "position".
        params.putExtraParams("position", flag);
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/advert/video-check",
                params.generateParamsJson(), new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String info) {
                        // A non-empty body is parsed into BaseAd with the shared Gson; an empty
                        // body and a request error both yield a null ad.
                        if (!TextUtils.isEmpty(info)) {
                            BaseAd data = HttpUtils.getGson().fromJson(info, BaseAd.class);
                            if (onRewardAd != null)
                                onRewardAd.result(true, data);
                        } else {
                            if (onRewardAd != null)
                                onRewardAd.result(true, null);
                        }
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        if (onRewardAd != null)
                            onRewardAd.result(true, null);
                    }
                });
    }

    /**
     * 根据夜间模式与阅读背景设置背景色
     *
     * @param fl_today_ad
     */
    private void setLayoutBgColor(FrameLayout fl_today_ad) {
        if (activity == null) return;
        // Night mode or the BG_7 page style gives the dark background; every other style gets
        // white.
        if (BWNApplication.applicationContext.isUseNightMode() ||
                ReadSettingManager.getInstance().getPageStyle() == PageStyle.BG_7
        ) {
            fl_today_ad.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.black_bg));
        } else {
            fl_today_ad.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.white));
        }
    }

    /**
     * Adds four 50dp hit areas, one per corner, each subject to the same VIP check in addView.
     */
    public static void addAllView(Activity activity, FrameLayout parentUI) {
        addView(activity, parentUI, 50, Gravity.TOP, Gravity.LEFT);
        addView(activity, parentUI, 50, Gravity.TOP, Gravity.RIGHT);
        addView(activity, parentUI, 50, Gravity.BOTTOM, Gravity.LEFT);
        addView(activity, parentUI, 50, Gravity.BOTTOM, Gravity.RIGHT);
    }


}
