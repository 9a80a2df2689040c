/*
 * Sends one named event to Facebook App Events, AppsFlyer and Firebase Analytics with a shared
 * parameter map. EventReport adds common fields to that map and calls the three reporters in the
 * order Facebook, AppsFlyer, Google. Each reporter logs the raw event name, and the first two may
 * also log a standard SDK event derived from it. A Double "price" entry drives the revenue values.
 * The map is one mutable object: keys the AppsFlyer step adds for purchases also reach the
 * Firebase bundle.
 */
package com.teltavik.dom.ui.link;

import android.app.Activity;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltavik.dom.utils.ShareUtils;
import com.teltavik.dom.utils.UserUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EventReportUtils {

    public static void EventReport(Activity activity, String event_str) {
        // Passes a null map, which EventReport replaces with a new HashMap.
        EventReport(activity, event_str, null);
    }

    public static void EventReport(Activity activity, String event_str, Map<String, Object> kvs) {
        try {
            // A map passed in by the caller is changed in place, so after the call it also holds
            // uid, udid, time, channel and any keys the AppsFlyer step added.
            if (kvs == null) {
                kvs = new HashMap<>();
            }
            //通用公共参数
            kvs.put("uid", UserUtils.getUID(activity));
            kvs.put("udid", UserUtils.getUUID(activity));
            // The time uses the device's default time zone, with a dash between the date and the
            // 24-hour time.
            SimpleDateFormat currentTimeBuffer = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");
            kvs.put("time", currentTimeBuffer.format(new Date()));
            // channel is the "media_source" saved by FbUtils.saveMedia_source, or "" before any
            // link has been stored.
            kvs.put("channel", ShareUtils.getString(activity, "media_source", ""));
            // One catch covers all three calls, so an exception in one reporter skips the ones
            // after it. For example, a "price" that is not a Double throws ClassCastException in
            // the Facebook step, and AppsFlyer and Firebase then receive nothing.
            EventReportToFacebook(activity, event_str, kvs);
            EventReportToAf(activity, event_str, kvs);
            EventReportToGoogle(activity, event_str, kvs);
        } catch (Exception e) {
        }
    }

    public static void EventReportToAf(Activity activity, String event_str, Map<String, Object> kvs) {
        AppsFlyerLib af = AppsFlyerLib.getInstance();
        // The raw event is always logged first. registration, login, search, recharge_succeeded
        // and action_recharge can add a second, standard event. first_launch, active and unknown
        // names get only the raw one.
        af.logEvent(activity, event_str, kvs);
        switch (event_str) {
            case "first_launch":
                break;
            case "registration":
                af.logEvent(activity, "af_complete_registration", kvs);
                break;
            case "login"://登录事件
                af.logEvent(activity, "af_login", kvs);
                break;
            case "active":
                break;
            case "search":
                af.logEvent(activity, "af_search", kvs);
                break;
            case "recharge_succeeded":
                try {
                    // The purchase event needs a positive Double price. For example, price 4.99
                    // adds af_purchase_currency "USD" and af_revenue 4.99 to the shared map and
                    // logs af_purchase. A zero price or a cast failure logs nothing extra, and the
                    // failure is caught here rather than by EventReport.
                    if (kvs.containsKey("price")) {
                        double price = (Double) kvs.get("price");
                        if (price > 0) {
                            kvs.put("af_purchase_currency", "USD");
                            kvs.put("af_revenue", price);
                            af.logEvent(activity, "af_purchase", kvs);
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case "action_recharge":
                // Checkout always gets the USD currency key; no price is checked.
                kvs.put("af_purchase_currency", "USD");
                af.logEvent(activity, "af_initiated_checkout", kvs);
                break;
        }
    }

    public static void EventReportToGoogle(Activity activity, String event_str, Map<String, Object> kvs) {
        // The Firebase event name is event_str unchanged, and the bundle is built after the
        // AppsFlyer step, so it can include af_revenue and af_purchase_currency.
        Bundle bundle = getBundle(kvs);

        FirebaseAnalytics.getInstance(activity).logEvent(event_str, bundle);
    }

    public static void EventReportToFacebook(Activity activity, String event_str, Map<String, Object> kvs) {
        Bundle bundle = getBundle(kvs);
        AppEventsLogger logger = AppEventsLogger.newLogger(activity);
        // With no "price" the raw event is logged with value 0.
        double valueToSum = 0L;
        if (kvs.containsKey("price")) {
            valueToSum = (Double) kvs.get("price");
        }
        logger.logEvent(event_str, valueToSum, bundle);

        // The event name is mapped to a code and the code selects the extra event. Codes 2, 4 and
        // 6 (login, first_launch, search) and -1 for unknown names add nothing.
        int event = -1;
        switch (event_str) {
            case "login"://登录事件
                event = 2;
                break;
            case "active":
                event = 3;
                break;
            case "first_launch":
                event = 4;
                break;
            case "registration":
                event = 5;
                break;
            case "search":
                event = 6;
                break;
            case "recharge_succeeded":
                event = 1;
                break;
            case "action_recharge":
                event = 0;
                break;
        }
        switch (event) {
            case 0:
                // The extra keys go into the same bundle the raw event was already logged with, so
                // only the second event carries them.
                bundle.putString("fb_currency", "USD");
                bundle.putString("fb_content_type", "Android");
                logger.logEvent("fb_mobile_initiated_checkout", valueToSum, bundle);
                break;
            case 1:
                // The purchase is logged only for a positive price. fb_price is the price as text
                // (4.99 becomes "4.99"), and CONTENT and CONTENT_ID must be Strings if present.
                if (valueToSum > 0) {
                    bundle.putString("fb_currency", "USD");
                    bundle.putString("fb_content_type", "Android");
                    if (kvs.containsKey("CONTENT")) {
                        bundle.putString("fb_content", (String) kvs.get("CONTENT"));
                    }
                    if (kvs.containsKey("CONTENT_ID")) {
                        bundle.putString("fb_content_id", (String) kvs.get("CONTENT_ID"));
                    }
                    bundle.putString("fb_description", "");
                    bundle.putString("fb_price", valueToSum + "");
                    logger.logEvent("fb_mobile_purchase", valueToSum, bundle);
                }
                break;
            case 2:
                break;
            case 3:
                // The activation event is logged with no value and no parameters.
                logger.logEvent("fb_mobile_activate_app");
                break;
            case 4:
                break;
            case 5:
                bundle.putString("fb_currency", "USD");
                // Registration is logged with value 1 and a bundle that carries only the common
                // fields plus fb_currency.
                logger.logEvent("fb_mobile_complete_registration", 1, bundle);
                break;
            case 6:
                break;
        }
    }

    /**
     * Copies only String, Double, Integer and Long values into the bundle. Entries of any other
     * type, and null values, are dropped without error. For example, {"price":4.99,"ok":true}
     * gives a bundle with only price.
     */
    public static Bundle getBundle(Map<String, Object> map) {
        Bundle bundle = new Bundle();
        for (String k : map.keySet()) {
            Object v = map.get(k);
            if (v instanceof String) {
                bundle.putString(k, (String) map.get(k));
            } else if (v instanceof Double) {
                bundle.putDouble(k, (Double) map.get(k));
            } else if (v instanceof Integer) {
                bundle.putInt(k, (Integer) map.get(k));
            } else if (v instanceof Long) {
                bundle.putLong(k, (Long) map.get(k));
            }
        }
        return bundle;
    }
}
