package com.teltavik.dom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.eventbus.FinaShActivity;
import com.teltavik.dom.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

/**
 * The app's language: the code the user picked (stored as "Language"), or the one the system
 * locale maps to. Codes: zh (simplified Chinese), tw (traditional Chinese), en, th, es, pt.
 */
public class LanguageUtil {

    public static String getString(Context context, int resId) {
        Context c = context != null ? context : BWNApplication.applicationContext;
        return c.getResources().getString(resId);
    }

    /**
     * The language code sent to the server and used to pick content.
     */
    public static String getLANGUAGE(Context context) {
        String language = ShareUtils.getString(context, "Language", "");
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        return codeOf(Locale.getDefault());
    }

    /**
     * The language of the locale the app's resources use now ("zh" for both Chinese scripts).
     */
    public static String getLanguage(Context context) {
        Context c = context != null ? context : BWNApplication.applicationContext;
        Locale locale = c.getResources().getConfiguration().locale;
        return locale == null ? "en" : locale.getLanguage();
    }

    static String codeOf(Locale locale) {
        switch (locale.getLanguage()) {
            case "zh":
                return "CN".equals(locale.getCountry()) ? "zh" : "tw";
            case "th":
            case "es":
            case "pt":
                return locale.getLanguage();
            default:
                return "en";
        }
    }

    /**
     * Stores the picked language, applies its locale to the app's resources, then restarts the
     * main screen so every screen is built again in that language. cls is the screen asking.
     */
    public static void reFreshLanguage(Locale locale, Activity activity, Class<?> cls) {
        ShareUtils.putString(activity, "Language", codeOf(locale));
        Locale.setDefault(locale);
        applyLocale(activity.getResources(), locale);
        applyLocale(activity.getApplicationContext().getResources(), locale);
        EventBus.getDefault().post(new FinaShActivity());
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("SWITCH", 1);
        activity.startActivity(intent);
    }

    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
