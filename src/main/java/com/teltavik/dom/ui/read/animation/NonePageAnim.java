/*
 * Turns pages with no animation at all. The static and moving frames both draw the next page's
 * bitmap at the origin. startAnim reports a stop at once, passing whether the touch began in the
 * right half and whether the turn was cancelled.
 */
package com.teltavik.dom.ui.read.animation;

import android.graphics.Canvas;
import android.view.View;

public class NonePageAnim extends HorizonPageAnim {
    public NonePageAnim(int w, int h, View view, OnPageChangeListener listener) {
        super(w, h, view, listener);
    }

    @Override
    public void drawStatic(Canvas canvas) {
        canvas.drawBitmap(mNextBitmap, 0, 0, null);
    }

    @Override
    public void drawMove(Canvas canvas) {
        canvas.drawBitmap(mNextBitmap, 0, 0, null);
    }

    @Override
    public void startAnim() {
        // For example, on a 1080 px wide screen a touch that starts at x=600 passes true, because
        // 600 > 540.
        onAnimationStopped.Stop(mStartX > mScreenWidth / 2, isCancel);
    }

}
