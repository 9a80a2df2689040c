/*
 * Scales ViewPager pages from 1.0 when centered down to 0.8 one page away, and nudges side pages
 * slightly toward the center.
 */
package com.teltavik.dom.ui.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer  implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.8f;
    private static final float MAX_SCALE = 1.0f;

    @Override
    public void transformPage(View page, float position) {
        if (position >= -1 && position <= 1) {
            // The scale is linear in distance: position 0.5 gives 0.8 + 0.5 * 0.2 = 0.9. The nudge
            // is 2 * scale px, and exactly 0 leaves the translation as it was.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            if (position>0){
                page.setTranslationX(-scaleFactor*2);
            }else if (position<0){
                page.setTranslationX(scaleFactor*2);
            }

            page.setScaleY(scaleFactor);
        } else {
            // Pages further than one page away stay at the minimum scale.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }

}
