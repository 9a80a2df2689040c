package com.teltavik.dom.ui.bwad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.teltavik.dom.model.ActionSkipModel;

/**
 * An ad as /advert/video-check describes it. ad_type 1 is the app's own image ad, which opens
 * its skip target when tapped (WebAdShow); any other type is an ad network unit named by
 * ad_android_key (TTAdShow).
 */
public class BaseAd extends ActionSkipModel {

    public String advert_id;

    /**
     * Reports a shown ad: which is 1 for an image ad, 2 for a network ad view.
     */
    public interface GetAdShowBitmap {
        void getAdShowBitmap(int which, View bitmap);
    }

    public void setAd(Activity activity, ViewGroup adLayout, int flag) {
        setAd(activity, adLayout, flag, null);
    }

    /**
     * Shows this ad in adLayout; flag is the ad position (3 a banner).
     */
    public void setAd(Activity activity, ViewGroup adLayout, int flag, GetAdShowBitmap getAdShowBitmap) {
        if (activity == null || activity.isFinishing() || adLayout == null) {
            return;
        }
        FrameLayout frameLayout;
        if (adLayout instanceof FrameLayout) {
            frameLayout = (FrameLayout) adLayout;
        } else {
            adLayout.removeAllViews();
            frameLayout = new FrameLayout(activity);
            adLayout.addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (ad_type == 1) {
            WebAdShow.webAdShow(activity, frameLayout, this, flag, getAdShowBitmap);
        } else {
            new TTAdShow(activity, this, ad_android_key, flag, frameLayout, getAdShowBitmap).getOpenAd();
        }
    }
}
