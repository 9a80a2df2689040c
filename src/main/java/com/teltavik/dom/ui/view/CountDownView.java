package com.teltavik.dom.ui.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Shows the time left as HH:MM:SS and counts down once a second. At zero it calls the listener
 * once. The end time is kept while the view is detached, so a recycled row resumes correctly.
 */
public class CountDownView extends AppCompatTextView {

    public interface CountDownListener {
        void onFinish();
    }

    private CountDownListener countDownListener;
    /**
     * SystemClock.elapsedRealtime() at which the count reaches zero; 0 when stopped.
     */
    private long endTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            // Rounded up, so the last second shows 00:00:01 until the count really ends; the next
            // tick comes when the shown second changes.
            long seconds = Math.max(0, (left + 999) / 1000);
            setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
            if (left <= 0) {
                endTime = 0;
                if (countDownListener != null) {
                    countDownListener.onFinish();
                }
            } else {
                postDelayed(this, left - (seconds - 1) * 1000);
            }
        }
    };

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts (or restarts) counting down the given number of seconds.
     */
    public void start(int seconds) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + seconds * 1000L;
        tick.run();
    }

    /**
     * Stops the count; the listener is not called.
     */
    public void cancel() {
        removeCallbacks(tick);
        endTime = 0;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (endTime != 0) {
            removeCallbacks(tick);
            tick.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
