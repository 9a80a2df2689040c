package com.teltavik.dom.ui.read.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.teltavik.dom.base.BWNApplication;

/**
 * Unit conversion for the reader's page layout, on the application's display metrics.
 */
public class ScreenUtils {

    public static int dpToPx(int dp) {
        DisplayMetrics metrics = BWNApplication.applicationContext != null
                ? BWNApplication.applicationContext.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }
}
