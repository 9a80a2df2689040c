// Stand-in for MobPush (not served by the registry): reads the push payload that an Intent opened
// from a notification carries, as a JSON array of objects (empty when it carries none).
package com.mob.pushsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MobPushUtils {

    private MobPushUtils() {
    }

    /** The query parameters of the Intent's data link (a notification that opens a link), as one object. */
    public static JSONArray parseSchemePluginPushIntent(Intent intent) throws JSONException {
        JSONArray result = new JSONArray();
        Uri data = intent.getData();
        if (data == null || !data.isHierarchical() || data.getQueryParameterNames().isEmpty()) {
            return result;
        }
        JSONObject payload = new JSONObject();
        for (String name : data.getQueryParameterNames()) {
            payload.put(name, data.getQueryParameter(name));
        }
        return result.put(payload);
    }

    /** The Intent's extras (a notification that opens the app's main screen), as one object. */
    public static JSONArray parseMainPluginPushIntent(Intent intent) throws JSONException {
        JSONArray result = new JSONArray();
        Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return result;
        }
        JSONObject payload = new JSONObject();
        for (String key : extras.keySet()) {
            payload.put(key, JSONObject.wrap(extras.get(key)));
        }
        return result.put(payload);
    }
}
