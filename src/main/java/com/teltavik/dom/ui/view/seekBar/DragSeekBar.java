package com.teltavik.dom.ui.view.seekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal seek bar: a thin track, the part up to the progress in a stronger colour, and a
 * round button that the user drags. Drags report start, every progress change and stop; a
 * progress set from code reports nothing.
 */
public class DragSeekBar extends View {

    public interface DragProgressListener {
        void onStart();

        void onProgressChanged(int progress);

        void onStop();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private DragProgressListener dragProgressListener;
    /**
     * 255 until a caller sets another maximum: the brightness bar uses the default, the 0..255
     * scale of the screen brightness.
     */
    private int maxProgress = 255;
    private int progress;
    private int progressBarColor = Color.parseColor("#33999999");
    private int cacheProgressBarColor = Color.parseColor("#999999");
    private int btnColor = Color.WHITE;

    public DragSeekBar(Context context) {
        this(context, null);
    }

    public DragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setDragProgressListener(DragProgressListener dragProgressListener) {
        this.dragProgressListener = dragProgressListener;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = Math.max(0, maxProgress);
        setProgress(progress);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    public void setProgressBarColor(int color) {
        progressBarColor = color;
        invalidate();
    }

    public void setCacheProgressBarColor(int color) {
        cacheProgressBarColor = color;
        invalidate();
    }

    public void setBtnColor(int color) {
        btnColor = color;
        invalidate();
    }

    private float radius() {
        return 9 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * radius() + 4 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + radius();
        float right = getWidth() - getPaddingRight() - radius();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float x = left + (right - left) * (maxProgress == 0 ? 0 : (float) progress / maxProgress);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * density);
        paint.setColor(progressBarColor);
        canvas.drawLine(left, centerY, right, centerY, paint);
        paint.setColor(cacheProgressBarColor);
        canvas.drawLine(left, centerY, x, centerY, paint);
        paint.setColor(btnColor);
        canvas.drawCircle(x, centerY, radius(), paint);
        // A thin ring keeps a white button visible on a light page.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(cacheProgressBarColor);
        canvas.drawCircle(x, centerY, radius(), paint);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (dragProgressListener != null) {
                    dragProgressListener.onStart();
                }
                dragTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                dragTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragTo(event.getX());
                getParent().requestDisallowInterceptTouchEvent(false);
                if (dragProgressListener != null) {
                    dragProgressListener.onStop();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Moves the button under the finger and reports the new progress when it changed.
     */
    private void dragTo(float touchX) {
        float left = getPaddingLeft() + radius();
        float width = getWidth() - getPaddingRight() - radius() - left;
        int newProgress = width <= 0 ? 0 : Math.round((touchX - left) / width * maxProgress);
        newProgress = Math.max(0, Math.min(newProgress, maxProgress));
        if (newProgress != progress) {
            progress = newProgress;
            invalidate();
            if (dragProgressListener != null) {
                dragProgressListener.onProgressChanged(progress);
            }
        }
    }
}
