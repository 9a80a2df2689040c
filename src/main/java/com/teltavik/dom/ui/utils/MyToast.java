package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.dialog.ZToast;
import com.teltavik.dom.utils.LanguageUtil;

/**
 * Short messages to the user: on an activity through ZToast (a bar at the top of the screen),
 * elsewhere as a system toast; plus the app's log line and delayed work on the main thread.
 */
public class MyToast {

    private static final long SHOW_TIME = 2000;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface DelayedHandle {
        void handle();
    }

    public interface ToastDismissListener {
        void onDismiss();
    }

    public static void ToashSuccess(Context context, String message) {
        show(context, message, android.R.drawable.ic_dialog_info);
    }

    public static void ToashSuccess(Context context, int resId) {
        ToashSuccess(context, text(context, resId));
    }

    public static void ToashError(Context context, String message) {
        show(context, message, android.R.drawable.ic_dialog_alert);
    }

    public static void ToashError(Context context, int resId) {
        ToashError(context, text(context, resId));
    }

    private static String text(Context context, int resId) {
        return LanguageUtil.getString(context, resId);
    }

    private static void show(final Context context, final String message, final int icon) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(context, message, icon);
                }
            });
            return;
        }
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                ZToast.getInstance().MakeText((Activity) context, message, SHOW_TIME, icon, null).show();
                return;
            } catch (RuntimeException e) {
                // The activity's window cannot take the bar now; the system toast shows it.
            }
        }
        Context c = context != null ? context : BWNApplication.applicationContext;
        if (c != null) {
            Toast.makeText(c.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void Log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    /**
     * Shows the message, then closes the activity once it has been read.
     */
    public static void setDelayedFinash(final Activity activity, int resId) {
        ToashSuccess(activity, resId);
        setDelayedHandle((int) SHOW_TIME, new DelayedHandle() {
            @Override
            public void handle() {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Runs the work on the main thread after the delay (ms).
     */
    public static void setDelayedHandle(int delay, final DelayedHandle delayedHandle) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayedHandle.handle();
            }
        }, delay);
    }
}
