/*
 * Abstract base for SDK ad loaders. It stores the activity, the key and the callbacks, while each
 * subclass supplies init plus one loader per kind of ad. Three constructors fit three uses: a full
 * set for feed-style ads with bitmap output, one for reward videos that report through
 * onRewardVerify with advertId, and one for banners that report through sdkAdLordResult. Fields a
 * constructor does not take stay null or zero. The static initUnityAds starts the Unity Ads SDK
 * with the app context.
 */
package com.teltavik.dom.ui.bwad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.teltavik.dom.constant.Constant;
import com.teltavik.dom.ui.utils.MyToast;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public abstract class BaseSdkAdUtils {

    public Activity activity;

    public BaseAd baseAd;

    public String adKey;

    public int flag;

    public SdkAdLordResult sdkAdLordResult;

    public FrameLayout frameLayoutToday;

    public BaseAd.GetAdShowBitmap getAdShowBitmap;

    public BaseSdkAdUtils(Activity activity, BaseAd baseAd, String adKey, int flag, FrameLayout frameLayoutToday, BaseAd.GetAdShowBitmap getAdShowBitmap, SdkAdLordResult sdkAdLordResult) {
        this.activity = activity;
        this.baseAd = baseAd;
        this.adKey = adKey;
        this.flag = flag;
        this.sdkAdLordResult = sdkAdLordResult;
        this.frameLayoutToday = frameLayoutToday;
        this.getAdShowBitmap = getAdShowBitmap;
        // init runs inside the superclass constructor, before any subclass field initializers
        // execute. A subclass init therefore must not rely on its own initialized fields, such as
        // AdMobSDK's listeners.
        init();
    }

    public BaseSdkAdUtils(Activity activity, String adKey, String advertId, TTAdShow.OnRewardVerify onRewardVerify) {
        this.activity = activity;
        this.adKey = adKey;
        this.onRewardVerify = onRewardVerify;
        this.advertId = advertId;
        init();
    }

    public BaseSdkAdUtils(Activity activity, String adKey, FrameLayout frameLayoutToday, SdkAdLordResult sdkAdLordResult) {
        this.activity = activity;
        this.frameLayoutToday = frameLayoutToday;
        this.adKey = adKey;
        this.sdkAdLordResult = sdkAdLordResult;
        init();
    }

    abstract void init();

    /**
     * Outcome of the latest reward attempt; the subclass listeners set it and pass it on to
     * onRewardVerify.
     */
    public boolean isRewardVerify;

    public TTAdShow.OnRewardVerify onRewardVerify;

    public String advertId;

    abstract void loadInformationFlowAd();

    abstract void InterstitialAd();

    abstract void loadBannerAd();

    public abstract void loadRewardVideoAd();

    public abstract void loadSplashAd();

    public static void DestroyAd(){

    }

    public static void initUnityAds(Context context){

        MyToast.Log("initialize1", "111");
        // The false argument turns test mode off. Completion and failure are only logged, and
        // nothing here waits for either of them.
        UnityAds.initialize(context, Constant.unityGameID, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                MyToast.Log("initialize1", "onInitializationComplete");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                MyToast.Log("initialize1-error", "siii");
            }
        });
    }
}
