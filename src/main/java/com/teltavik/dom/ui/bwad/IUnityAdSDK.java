/*
 * Wraps the Unity Ads SDK behind the BaseSdkAdUtils contract used by TTAdShow. Interstitial and
 * reward requests both go through UnityAds.load with one shared load listener. That listener shows
 * the ad as soon as it loads and reports the outcome to onRewardVerify when one was given. Banner
 * requests build a 320x50 BannerView, hand it to sdkAdLordResult for placement and let
 * bannerListener log its events. Each request reads the inherited adKey, which the IS_TEST switch
 * may replace first.
 */
package com.teltavik.dom.ui.bwad;

import android.app.Activity;
import android.widget.FrameLayout;

import com.teltavik.dom.ui.utils.MyToast;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class IUnityAdSDK extends BaseSdkAdUtils {

    /**
     * Public and mutable; while it is true, every load method below overwrites adKey with the
     * matching static placement before using it, so the key passed in through the constructor is
     * not used.
     */
    public static boolean IS_TEST = true;
    // IS_TEST 为 true 时使用的广告位 id
    public static String ADMOB_SPLASH = "ca-app-pub-0000000000000000/0000000000";
    public static String ADMOB_NATIVE = "ca-app-pub-0000000000000000/0000000000";
    public static String ADMOB_REWARD = "Rewarded_Android";
    public static String ADMOB_INTERS = "Interstitial_Android";
    public static String ADMOB_BANNER = "Banner_Android";

    /**
     * Reward-video path, used by TTAdShow.loadRewardAd with the placement key, the advert id that
     * is echoed back in onReward, and the callback that receives the result.
     */
    public IUnityAdSDK(Activity activity, String adAndroidKey, String advertId, TTAdShow.OnRewardVerify onRewardVerify) {
        super(activity, adAndroidKey, advertId, onRewardVerify);
    }

    /**
     * Placement path, used by the TTAdShow constructor, whose sdkAdLordResult routes errors and
     * rendered views back into that TTAdShow.
     */
    public IUnityAdSDK(Activity activity, BaseAd baseAd, String flagTAG, int flag, FrameLayout frameLayoutToday, BaseAd.GetAdShowBitmap getAdShowBitmap, SdkAdLordResult sdkAdLordResult) {
        super(activity, baseAd, flagTAG, flag, frameLayoutToday, getAdShowBitmap, sdkAdLordResult);
    }

    public IUnityAdSDK(Activity activity, String adAndroidKey, FrameLayout frameLayoutToday, SdkAdLordResult sdkAdLordResult) {
        super(activity, adAndroidKey, frameLayoutToday, sdkAdLordResult);
    }

    @Override
    void init() {

    }

    @Override
    public void loadSplashAd() {
        if (IS_TEST) {
            adKey = ADMOB_SPLASH;
        }
    }

    @Override
    void loadInformationFlowAd() {
        if (IS_TEST) {
            adKey = ADMOB_NATIVE;
        }
    }

    @Override
    void InterstitialAd() {
        if (IS_TEST) {
            adKey = ADMOB_INTERS;
        }
        MyToast.Log("UnityAdsExampleInterstit", adKey);
        UnityAds.load(adKey, loadListener);
    }

    @Override
    public void loadRewardVideoAd() {
        if (IS_TEST) {
            adKey = ADMOB_REWARD;
        }
        // Cleared before each load so a verified result from an earlier show is not reported for
        // this one.
        isRewardVerify = false;
        MyToast.Log("UnityAdsExample", adKey);
        UnityAds.load(adKey, loadListener);

    }

    BannerView bottomBanner;

    @Override
    void loadBannerAd() {
        if (IS_TEST) {
            adKey = ADMOB_BANNER;
        }
        // Fixed 320x50 size; the listener is set before load() so every load event reaches
        // bannerListener.
        bottomBanner = new BannerView(activity, adKey, new UnityBannerSize(320, 50));
        bottomBanner.setListener(bannerListener);
        bottomBanner.load();
        // The banner is passed on right after load() starts rather than in onBannerLoaded, so the
        // host attaches it before the banner has reported loading.
        sdkAdLordResult.onRenderSuccess(bottomBanner);
        MyToast.Log("UnityAdsExample", "bottomBanner--" + adKey);
    }

    private boolean isLoadingAd;
    private IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            // Shows the placement held in adKey at show time, not the placementId reported by the
            // load.
            UnityAds.show(activity, adKey, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                @Override
                public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                    isRewardVerify = false;
                    if (onRewardVerify != null)
                        onRewardVerify.onReward(isRewardVerify, advertId);
                }

                @Override
                public void onUnityAdsShowStart(String placementId) {
                }

                @Override
                public void onUnityAdsShowClick(String placementId) {

                }

                @Override
                public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                    // Only the COMPLETED state counts as verified, so a skipped view reports false
                    // to the same callback.
                    isRewardVerify = state.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED);
                    if (onRewardVerify != null)
                        onRewardVerify.onReward(isRewardVerify, advertId);
                }
            });
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            // A load failure is reported as an unverified reward so a waiting reward caller still
            // gets an answer; the reason is only logged.
            isRewardVerify = false;

            MyToast.Log("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
            if (onRewardVerify != null) {
                onRewardVerify.onReward(isRewardVerify, advertId);
            }
        }
    };

    private BannerView.IListener bannerListener = new BannerView.IListener() {
        @Override
        public void onBannerLoaded(BannerView bannerView) {
            MyToast.Log("UnityAdsExample", "onBannerLoaded: " + bannerView.getPlacementId());
        }

        @Override
        public void onBannerClick(BannerView bannerView) {
            MyToast.Log("UnityAdsExample", "onBannerClick: " + bannerView.getPlacementId());

        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo bannerErrorInfo) {
            MyToast.Log("UnityAdsExample", "bannerErrorInfo: " + bannerErrorInfo.errorCode + " ---" + bannerErrorInfo.errorMessage);
        }

        @Override
        public void onBannerLeftApplication(BannerView bannerView) {
            MyToast.Log("UnityAdsExample", "onBannerLeftApplication: " + bannerView.getPlacementId());

        }

        @Override
        public void onBannerShown(BannerView bannerView) {

        }
    };


}
