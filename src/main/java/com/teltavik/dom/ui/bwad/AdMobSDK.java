/*
 * Implements BaseSdkAdUtils with the Unity Ads SDK. Interstitial and reward-video requests share
 * one load listener, which shows the ad once it loads and reports the outcome to onRewardVerify
 * together with advertId. Banners are built as a 320 by 50 BannerView and handed straight to
 * sdkAdLordResult. When IS_TEST is set, each loader first overwrites adKey with the matching
 * static id, and that replacement stays for the rest of the object's life.
 */
package com.teltavik.dom.ui.bwad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.teltavik.dom.ui.utils.MyToast;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class AdMobSDK extends BaseSdkAdUtils {

    /**
     * When true, every loader swaps adKey for its matching static id below before using it.
     */
    public static boolean IS_TEST;

    public static String ADMOB_SPLASH = "YOUR_ADMOB_SPLASH_ID";

    public static String ADMOB_REWARD = "YOUR_ADMOB_REWARD_ID";

    public static String ADMOB_NATIVE = "YOUR_ADMOB_NATIVE_ID";

    public static String ADMOB_INTERS = "YOUR_ADMOB_INTERS_ID";

    public static String ADMOB_BANNER = "YOUR_ADMOB_BANNER_ID";

    /**
     * Each loadBannerAd call replaces this with a new view.
     */
    BannerView bottomBanner;

    public AdMobSDK(Activity activity, BaseAd baseAd, String adKey, int flag, FrameLayout frameLayoutToday, BaseAd.GetAdShowBitmap getAdShowBitmap, SdkAdLordResult sdkAdLordResult) {
        super(activity, baseAd, adKey, flag, frameLayoutToday, getAdShowBitmap, sdkAdLordResult);
    }

    public AdMobSDK(Activity activity, String adKey, String advertId, TTAdShow.OnRewardVerify onRewardVerify) {
        super(activity, adKey, advertId, onRewardVerify);
    }

    public AdMobSDK(Activity activity, String adKey, FrameLayout frameLayoutToday, SdkAdLordResult sdkAdLordResult) {
        super(activity, adKey, frameLayoutToday, sdkAdLordResult);
    }

    private boolean isLoadingAd;

    @Override
    void init() {

    }

    @Override
    void loadInformationFlowAd() {
        if (IS_TEST){
            adKey = ADMOB_NATIVE;
        }

        MyToast.Log("http2Ad", adKey);
    }

    @Override
    void InterstitialAd() {
        if (IS_TEST){
            adKey = ADMOB_INTERS;
        }

        UnityAds.load(adKey, loadListener);
    }

    // Shows the ad as soon as it is loaded and reports the reward result
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // The ad shown is the one named by adKey, not the placementId that just loaded. Every
            // load uses adKey, so both name the same placement.
            UnityAds.show(activity, adKey, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    // A failed show counts as no reward, so the caller is still told exactly once.
                    isRewardVerify = false;
                    if (onRewardVerify!=null){
                        onRewardVerify.onReward(isRewardVerify, advertId);
                    }
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {

                }

                @Override
                public void onUnityAdsShowClick(String placementId) {

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // Only COMPLETED grants the reward; a show that ends any other way, such as
                    // SKIPPED, reports false.
                    isRewardVerify = state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED);
                    if (onRewardVerify!=null){
                        onRewardVerify.onReward(isRewardVerify, advertId);
                    }
                }
            });
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            // A load failure also ends the flow with onReward(false, advertId), so a caller
            // waiting on the result is not left without an answer.
            isRewardVerify = false;
            MyToast.Log("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
            if (onRewardVerify!=null){
                onRewardVerify.onReward(isRewardVerify, advertId);
            }
        }
    };

    @Override
    void loadBannerAd() {
        if (IS_TEST){
            adKey = ADMOB_BANNER;
        }

        // The view is passed to sdkAdLordResult right after load() is requested, without waiting
        // for onBannerLoaded.
        bottomBanner = new BannerView(activity, adKey, new UnityBannerSize(320, 50));
        bottomBanner.setListener(bannerListener);
        bottomBanner.load();
        sdkAdLordResult.onRenderSuccess(bottomBanner);
    }

    /**
     * These callbacks only log. A failed load or a shown banner triggers nothing further, so
     * sdkAdLordResult hears of neither.
     */
    private BannerView.IListener bannerListener = new BannerView.IListener() {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
            Log.v("UnityAdsExample", "onBannerLoaded: " + bannerView.getPlacementId());
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            Log.v("UnityAdsExample", "onBannerClick: " + bannerView.getPlacementId());
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {

        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            Log.v("UnityAdsExample", "onBannerLeftApplication: " + bannerView.getPlacementId());
        }

        @Override
        public void onBannerShown(BannerView bannerView) {

        }
    };

    @Override
    public void loadRewardVideoAd() {
        if (IS_TEST){
            adKey = ADMOB_REWARD;
        }

        // Cleared before loading, so the outcome of an earlier attempt cannot carry into this one;
        // the new value arrives later through loadListener.
        isRewardVerify = false;
        // Loads by adKey, the same placement the listener shows.
        UnityAds.load(adKey, loadListener);
    }

    @Override
    public void loadSplashAd() {
        if (IS_TEST){
            adKey = ADMOB_SPLASH;
        }
    }
}
