/*
 * Text view that draws its text tilted 45 degrees about its own center, as used for a diagonal
 * corner label.
 */
package com.teltavik.dom.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RotateTextView extends AppCompatTextView {
    public RotateTextView(Context context) {
        super(context);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 以中心旋转45度后上移四分之一高度再绘制文字
    @Override
    protected void onDraw(Canvas canvas) {
        // The pivot uses integer halves; for a 100x40 view it is (50, 20). The translate runs
        // after the rotation, so the -10 shift follows the rotated vertical axis, not the
        // screen's.
        canvas.rotate(45, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        canvas.translate(0, -getMeasuredHeight() / 4);
        // Both transforms must come before the superclass draw so the text is painted into the
        // tilted canvas.
        super.onDraw(canvas);
    }
}
