package com.teltavik.dom.ui.utils;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Keeps the app alive through uncaught exceptions: each is handed to the ExceptionHandler (which
 * ends the current screen) instead of ending the process. On the main thread the message loop is
 * run inside a catch, and started again after each exception.
 */
public class Cockroach {

    public interface ExceptionHandler {
        void handlerException(Thread thread, Throwable throwable);
    }

    /**
     * Called once, when the application starts.
     */
    public static void install(final ExceptionHandler exceptionHandler) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Under Robolectric the test drives the main looper itself and a nested loop would never
        // return, so there only other threads are covered.
        if (!"robolectric".equals(Build.FINGERPRINT)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable e) {
                            exceptionHandler.handlerException(Looper.getMainLooper().getThread(), e);
                        }
                    }
                }
            });
        }
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        exceptionHandler.handlerException(thread, e);
                    }
                });
            }
        });
    }
}
