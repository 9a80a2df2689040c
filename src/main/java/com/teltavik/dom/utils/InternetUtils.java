/*
 * Reports whether a network is connected by asking the system's connectivity service through the
 * application context. internett runs the same check and also shows an error toast when it finds
 * no network.
 */
package com.teltavik.dom.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.teltavik.dom.R;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.utils.MyToast;

/**
 * Whether the device has a connected network.
 */
public class InternetUtils {

    public static boolean internet(Context context) {
        // A null context falls back to the application, so callers without an activity can still
        // check.
        Context c = context != null ? context : BWNApplication.applicationContext;
        ConnectivityManager manager = (ConnectivityManager) c.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Same check; without a network the user is told so.
     */
    public static boolean internett(Context context) {
        boolean connected = internet(context);
        if (!connected) {
            MyToast.ToashError(context, LanguageUtil.getString(context, R.string.splashactivity_nonet));
        }
        return connected;
    }
}
