package com.teltavik.dom.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;

/**
 * Device facts and the app's day/dark mode. darkMode is the user's choice ("dark_mode": 0 follow
 * the system, 1 day, 2 dark); isDarkMode is whether the system is in night mode.
 */
public class SystemUtil {

    public static int darkMode;
    public static boolean isDarkMode;
    private static boolean darkModeRead;

    /**
     * Reads the stored choice and the system's night mode again.
     */
    public static void initDarkMode() {
        Context context = BWNApplication.applicationContext;
        if (context == null) {
            return;
        }
        darkMode = ShareUtils.getInt(context, "dark_mode", 0);
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        isDarkMode = night == Configuration.UI_MODE_NIGHT_YES;
        darkModeRead = true;
    }

    public static boolean isAppDarkMode(Context context) {
        if (!darkModeRead) {
            initDarkMode();
        }
        return darkMode == 2 || (darkMode == 0 && isDarkMode);
    }

    public static int getDarkModeType(Context context) {
        if (!darkModeRead) {
            initDarkMode();
        }
        return darkMode;
    }

    /**
     * The activity theme for the current mode.
     */
    public static int getTheme(Context context) {
        return isAppDarkMode(context) ? R.style.NightTheme : R.style.DayTheme;
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Opens a mail app to write to the address; without one, the address is copied instead.
     */
    public static void sendEmail(Activity activity, String email, String title) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        try {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                throw new ActivityNotFoundException();
            }
            activity.startActivity(Intent.createChooser(intent, title));
        } catch (ActivityNotFoundException e) {
            ScreenSizeUtils.getInstance(activity).copy(activity, email, true);
        }
    }

    /**
     * Whether the activity the app shows now is of that class.
     */
    public static boolean isForeground(Context context, String className) {
        BWNApplication application = BWNApplication.applicationContext;
        Activity current = application == null ? null : application.getActivity();
        return current != null && !current.isFinishing() && current.getClass().getName().equals(className);
    }
}
