/*
 * Reads and writes typed values in the private preferences file share_data, opening it through the
 * application context on each call. Setting keys get a setting_ prefix and user keys a uid suffix.
 * Lists are stored as a JSON array string and read back element by element with Gson.
 */
package com.teltavik.dom.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.teltavik.dom.base.BWNApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored settings, in one SharedPreferences file. A null context falls back to the
 * application.
 */
public class ShareUtils {

    /**
     * Every key of the app lives in this one file; renaming it would make all stored values look
     * missing.
     */
    private static final String FILE_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        Context c = context != null ? context : BWNApplication.applicationContext;
        return c.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply returns without waiting for the disk write, and later reads in the process already
        // see the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return preferences(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return preferences(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        preferences(context).edit().putLong(key, value).apply();
    }

    /**
     * A user setting (such as AUTOBUY), kept apart from the other values.
     */
    public static boolean getSetBoolean(Context context, String key, boolean defValue) {
        // For example, key AUTOBUY is stored as setting_AUTOBUY, so it cannot clash with a plain
        // AUTOBUY key.
        return preferences(context).getBoolean("setting_" + key, defValue);
    }

    public static void putSetBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean("setting_" + key, value).apply();
    }

    /**
     * A value that belongs to the logged-in user: stored under the user's uid.
     */
    public static void putUserString(Context context, String key, String value) {
        // With uid 42, the key token becomes token_42; when nobody is logged in the uid is empty,
        // giving token_.
        putString(context, key + "_" + UserUtils.getUID(context), value);
    }

    /**
     * The list stored by setDataList, as a new list (empty when nothing is stored).
     */
    public static <T> List<T> getDataList(Context context, String key, Class<T> cls) {
        List<T> list = new ArrayList<>();
        String json = getString(context, key, null);
        if (json == null) {
            return list;
        }
        try {
            Gson gson = new Gson();
            // Each element is parsed on its own with the given class, since List<T> loses T at
            // runtime. A value that is not a JSON array gives an empty list, and a failure midway
            // keeps the items parsed before it.
            for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
                list.add(gson.fromJson(element, cls));
            }
        } catch (Exception e) {
            // An unreadable value counts as no list.
        }
        return list;
    }

    public static <T> void setDataList(Context context, String key, List<T> list) {
        // A null list stores null, which SharedPreferences treats as removing the key, so
        // getDataList then returns an empty list.
        putString(context, key, list == null ? null : new Gson().toJson(list));
    }
}
