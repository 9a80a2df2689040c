/*
 * Gives the screen's width and height from the current display metrics and copies text to the
 * clipboard, with an optional success toast. Each getInstance call builds a new object holding the
 * application context. Nothing is cached, so the sizes follow a rotation or a configuration
 * change.
 */
package com.teltavik.dom.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.utils.MyToast;

/**
 * The screen's size in pixels, read from the display metrics at each call.
 */
public class ScreenSizeUtils {

    private final Context context;

    private ScreenSizeUtils(Context context) {
        // Only the application context is kept, so an instance never keeps an activity alive.
        this.context = context.getApplicationContext();
    }

    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context != null ? context : BWNApplication.applicationContext);
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return getInstance(context).getScreenHeight();
    }

    /**
     * Puts the text on the clipboard; with showToast the user is told.
     */
    public void copy(Activity activity, String text, boolean showToast) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied and no toast is shown.
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        if (showToast) {
            MyToast.ToashSuccess(activity, LanguageUtil.getString(activity, R.string.net_copied));
        }
    }
}
