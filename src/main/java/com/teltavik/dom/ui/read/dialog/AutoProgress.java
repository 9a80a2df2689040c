package com.teltavik.dom.ui.read.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Auto reading state, shared by the reader and its dialogs. In paged modes it is also the page
 * timer: a ProgressTask on ProgressTaskManager's worker ticks every TICK ms, the main thread
 * advances the progress bar by the time passed since the last tick, and when a page's time is up
 * the page-end action turns the page (the reader then calls restart() for the new page). In
 * scroll mode (no page-end action) only the state is kept; ReadBookVerAdapter's handler does the
 * scrolling and reads isStop/isPause.
 */
public class AutoProgress {
    private static final int STOP = 0, RUN = 1, PAUSE = 2;
    private static final int TICK = 50;
    private static final int PROGRESS_MAX = 1000;
    private static AutoProgress autoProgress;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = STOP;
    /**
     * Every start, pause, resume, restart and stop moves to a new generation; ticks of an older
     * one are dropped.
     */
    private volatile int generation;
    private long pageMillis = pageMillisOf(12);
    private long elapsed;
    /** When the page's time was last counted (uptime): on a busy device the ticks come late. */
    private long counted;
    private ProgressBar progressBar;
    private Runnable onPageEnd;
    private ProgressTaskManager taskManager;

    public static synchronized AutoProgress getInstance() {
        if (autoProgress == null) {
            autoProgress = new AutoProgress();
        }
        return autoProgress;
    }

    /**
     * Starts auto reading. speed is the reader's auto speed (10..15, faster is higher). With a
     * page-end action (paged modes) each page lasts a time set by the speed and the bar shows its
     * progress; with none (scroll mode) the caller drives the scrolling.
     */
    public void start(ProgressBar progressBar, int speed, Runnable onPageEnd) {
        this.progressBar = progressBar;
        this.onPageEnd = onPageEnd;
        setTime(speed);
        elapsed = 0;
        state = RUN;
        if (progressBar != null) {
            progressBar.setMax(PROGRESS_MAX);
            progressBar.setProgress(0);
            progressBar.setVisibility(onPageEnd != null ? View.VISIBLE : View.GONE);
        }
        schedule();
    }

    public boolean isStarted() {
        return state != STOP;
    }

    public boolean isStop() {
        return state == STOP;
    }

    public boolean isPause() {
        return state == PAUSE;
    }

    /**
     * Holds the page timer where it is. Scroll mode has no timer to hold, so there it does
     * nothing: the caller stops the scrolling messages itself.
     */
    public void pause() {
        if (state == RUN && onPageEnd != null) {
            state = PAUSE;
            generation++;
        }
    }

    /**
     * Resumes after a pause, keeping the time already spent on the page.
     */
    public void goStill() {
        if (state != STOP) {
            state = RUN;
            schedule();
        }
    }

    /**
     * Starts the current page's time again from zero, and resumes if paused.
     */
    public void restart() {
        if (state != STOP) {
            elapsed = 0;
            state = RUN;
            showProgress();
            schedule();
        }
    }

    public void stop() {
        state = STOP;
        generation++;
        elapsed = 0;
        onPageEnd = null;
        if (progressBar != null) {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            progressBar = null;
        }
        if (taskManager != null) {
            taskManager.onDestroy();
            taskManager = null;
        }
    }

    /**
     * Sets the page time from the auto speed: 15 s at speed 10 down to 10 s at speed 15.
     */
    public void setTime(int speed) {
        pageMillis = pageMillisOf(speed);
    }

    private static long pageMillisOf(int speed) {
        return Math.max(1, 25 - speed) * 1000L;
    }

    private void schedule() {
        final int current = ++generation;
        if (onPageEnd == null) {
            return;
        }
        counted = SystemClock.uptimeMillis();
        if (taskManager == null) {
            taskManager = ProgressTaskManager.getInstance();
        }
        taskManager.addQueueTask(new ProgressTask() {
            @Override
            public void doRun() {
                while (current == generation && state == RUN) {
                    try {
                        Thread.sleep(TICK);
                    } catch (InterruptedException e) {
                        return;
                    }
                    mainHandler.post(() -> tick(current));
                }
            }
        });
    }

    private void tick(int tickGeneration) {
        if (tickGeneration != generation || state != RUN) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        elapsed += now - counted;
        counted = now;
        showProgress();
        if (elapsed >= pageMillis) {
            elapsed = 0;
            if (onPageEnd != null) {
                onPageEnd.run();
            }
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setProgress((int) (Math.min(elapsed, pageMillis) * PROGRESS_MAX / pageMillis));
        }
    }
}
