/*
 * Draws a ring indicator whose setters store the maximum and current progress and call invalidate,
 * so each onDraw rebuilds the oval from the view's current size and padding, paints the faint full
 * circle, then paints the main-colour arc over it.
 */
package com.teltavik.dom.ui.view.reward;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.teltavik.dom.R;

/**
 * The reading-reward ring: a faint full circle with an arc from the top, clockwise, for the
 * share of the cycle read so far.
 */
public class RingProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress;
    private int currentProgress;

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // Insetting the oval by half the stroke width keeps the whole stroke inside the padding;
        // otherwise its outer half would be clipped at the view's edge.
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(Color.parseColor("#33999999"));
        canvas.drawOval(oval, paint);
        // A zero maximum draws no arc, which avoids dividing by zero. Progress above the maximum
        // is capped at a full circle, so 30 of 60 sweeps 180 degrees.
        if (maxProgress > 0 && currentProgress > 0) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.main_color));
            // A start angle of -90 puts the arc's start at the top of the ring.
            canvas.drawArc(oval, -90, 360f * Math.min(currentProgress, maxProgress) / maxProgress, false, paint);
        }
    }
}
