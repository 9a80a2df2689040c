package com.teltavik.dom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.teltavik.dom.BuildConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * The logged-in user (token and uid, as the server hands them out) and the device id.
 */
public class UserUtils {

    /**
     * Logged in once the server has handed out a token and a uid.
     */
    public static boolean isLogin(Context context) {
        return !TextUtils.isEmpty(getToken(context)) && !TextUtils.isEmpty(getUID(context));
    }

    public static String getToken(Context context) {
        return ShareUtils.getString(context, "token", "");
    }

    public static void putToken(Context context, String token) {
        ShareUtils.putString(context, "token", token);
    }

    public static String getUID(Context context) {
        return ShareUtils.getString(context, "uid", "");
    }

    public static void putUID(Context context, String uid) {
        ShareUtils.putString(context, "uid", uid);
    }

    /**
     * A device id made once and kept, so the device keeps its identity across starts.
     */
    public static synchronized String getUUID(Context context) {
        String uuid = ShareUtils.getString(context, "udid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            ShareUtils.putString(context, "udid", uuid);
        }
        return uuid;
    }

    public static String getAppVersionName(Context context) {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes ("" for null).
     */
    public static String MD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
