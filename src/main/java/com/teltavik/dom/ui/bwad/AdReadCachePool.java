/*
 * Lazily created singleton that fetches the reader-page ads, each only when its Constant flag is
 * on. The bottom ad uses position 12 and the center ad position 14, both with type 1. A result
 * reaches OnAdLoadListener only when a BaseAd arrives. A null from AdHttp, whether ads are off,
 * the reply was empty or the request failed, is dropped without notice.
 */
package com.teltavik.dom.ui.bwad;

import android.app.Activity;

import com.teltavik.dom.constant.Constant;

import java.util.ArrayList;
import java.util.List;

public class AdReadCachePool {

    public Activity activity;

    private static volatile AdReadCachePool adReadCachePool;

    public List<AdPoolBeen> veradPoolBeenList = new ArrayList<>();

    /**
     * Double-checked locking on the volatile field makes sure one instance is created even when
     * several threads make the first call at once.
     */
    public static AdReadCachePool getInstance(){
        if (adReadCachePool==null){
            synchronized (AdReadCachePool.class){
                if (adReadCachePool==null){
                    adReadCachePool = new AdReadCachePool();
                }
            }
        }
        return adReadCachePool;
    }

    public void getReadButtonAd(Activity activity, OnAdLoadListener onAdLoadListener){
        // Only this method stores the activity, and onCancel clears it; getReadCenterAd leaves the
        // field untouched.
        this.activity = activity;
        if (Constant.getIsReadBottomAd(activity)) {
            AdHttp.getWebViewAD(activity, 1, 12, new AdHttp.GetBaseAd() {
                @Override
                public void getBaseAd(BaseAd baseAd) {
                    if (baseAd!=null){
                        onAdLoadListener.onAdLoadResult(baseAd);
                    }
                }
            });
        }
    }

    public void getReadCenterAd(Activity activity, OnAdLoadListener onAdLoadListener){
        if (Constant.getIsReadCenterAd(activity)) {
            AdHttp.getWebViewAD(activity, 1, 14, new AdHttp.GetBaseAd() {
                @Override
                public void getBaseAd(BaseAd baseAd) {
                    if (baseAd!=null){
                        onAdLoadListener.onAdLoadResult(baseAd);
                    }
                }
            });
        }
    }

    public interface OnAdLoadListener{
        void onAdLoadResult(BaseAd baseAd);
    }

    public void onCancel(){
        activity = null;
    }
}
