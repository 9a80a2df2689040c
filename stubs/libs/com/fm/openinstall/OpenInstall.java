// Stand-in for OpenInstall (not served by the registry; an install attribution service is not
// rebuilt): there is no service to say where an install came from, so the install data is empty;
// the wake-up data is read from the link that opened the app, the Intent's data: its query
// parameters as a JSON object (e.g. ...?invite_code=AB12 gives {"invite_code":"AB12"}).
// Callbacks come on the main thread.
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenInstall {

    private OpenInstall() {
    }

    /** Nothing to set up: the stand-in talks to no service. */
    public static void init(Context context) {
    }

    public static void getInstall(final AppInstallAdapter adapter) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onInstall(new AppData(""));
            }
        });
    }

    public static void getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        final AppData appData = new AppData(readData(intent));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adapter.onWakeUp(appData);
            }
        });
    }

    private static String readData(Intent intent) {
        Uri link = intent != null ? intent.getData() : null;
        if (link == null || !link.isHierarchical() || link.getQueryParameterNames().isEmpty()) {
            return "";
        }
        JSONObject data = new JSONObject();
        try {
            for (String name : link.getQueryParameterNames()) {
                data.put(name, link.getQueryParameter(name));
            }
        } catch (JSONException e) {
            return "";
        }
        return data.toString();
    }
}
