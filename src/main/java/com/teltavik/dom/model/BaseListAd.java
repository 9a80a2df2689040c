package com.teltavik.dom.model;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.teltavik.dom.ui.bwad.BaseAd;

import java.util.List;

/**
 * A list row that is either content (ad_type 0) or an ad carried in its ad fields
 * (BaseBookComic, BaseLabelBean, BaseReadHistory).
 */
public class BaseListAd extends BaseAd {
    private transient View adView;

    /**
     * Shows the row's ad in adLayout. The first showing loads it and keeps its view in the
     * adapter's viewList; a row bound again gets that view back instead of a new load.
     */
    public void setAd(Activity activity, ViewGroup adLayout, int flag, int position, List<View> viewList) {
        if (adView != null && viewList.contains(adView)) {
            if (adView.getParent() != adLayout) {
                if (adView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }
            return;
        }
        adLayout.removeAllViews();
        setAd(activity, adLayout, flag, (which, view) -> {
            adView = adLayout.getChildCount() > 0 ? adLayout.getChildAt(0) : view;
            if (!viewList.contains(adView)) {
                viewList.add(adView);
            }
        });
    }
}
