// Stand-in for AVLoadingIndicatorView (com.wang.avi, not served by the registry): a view that
// shows a simple loading indicator, a row of three dots of fading strength, in the colour set.
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private static final int DEFAULT_SIZE_DP = 40;
    private static final int[] DOT_ALPHAS = {255, 170, 85};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorColor = Color.GRAY;

    /**
     * Reads no attributes from attrs, while the library takes the indicator's kind and colour from
     * them. The dots here are drawn still, while the library's indicators animate.
     */
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float step = width / DOT_ALPHAS.length;
        float radius = Math.min(step / 3, height / 2);
        float centerY = getPaddingTop() + height / 2;
        for (int i = 0; i < DOT_ALPHAS.length; i++) {
            paint.setColor(indicatorColor);
            paint.setAlpha(Color.alpha(indicatorColor) * DOT_ALPHAS[i] / 255);
            canvas.drawCircle(getPaddingLeft() + step * (i + 0.5f), centerY, radius, paint);
        }
    }
}
