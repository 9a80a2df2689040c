/*
 * Checks and opens the system notification setting, and registers a MobPush receiver that turns a
 * tapped notification's extras into an in-app jump. The enable check picks a path by API level.
 * From Android O it calls areNotificationsEnabledForPackage on the notification manager's service
 * by reflection. Below that it asks AppOpsManager about the post-notification op. Any reflection
 * failure yields false. On a tapped notification, handleHashMap reads skip_type, skip_content and
 * content_type. When skip_type is numeric, it sets IsPushSkipIntent and starts the Intent built by
 * IntentClickSkipUtils from the current activity.
 */
package com.teltavik.dom.ui.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.ui.utils.IntentClickSkipUtils;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.RegularUtlis;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ReaderMessageReceiver {

    /**
     * Set to true by handleHashMap when a tapped notification carries a numeric skip_type, and
     * nothing in this class sets it back to false.
     */
    public static boolean IsPushSkipIntent = false;

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    /*
     * 检测是否已经打开通知开关
     * (true) -> open	(false) -> close
     * */
    public static boolean isNotificationEnabled(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return isEnableV26(ctx);
        } else {
            return isEnableV19(ctx);
        }
    }
    /**
     * Reads the int value of the OP_POST_NOTIFICATION constant and passes it, with the app uid and
     * package, to checkOpNoThrow. Only MODE_ALLOWED counts as enabled, so ignored, errored or
     * default modes all return false.
     */
    public static boolean isEnableV19(Context ctx) {
        AppOpsManager mAppOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        String pkg = ctx.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the argument given to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException ignore) {
        }

        return false;
    }

    /**
     * Reaches the notification manager's backing service through its private getService method,
     * then asks that service about this package and uid. Any exception, including a method missing
     * on a given platform build, returns false.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static boolean isEnableV26(Context ctx) {
        try {
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            String pkg = ctx.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            NotificationManager man = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            Method getService = man.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object mService = getService.invoke(man);

            Method m = mService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
            m.setAccessible(true);

            return (boolean) m.invoke(mService, pkg, uid);
        } catch (Exception e) {
            return false;
        }
    }

    /*
     * 前往通知开关页面
     * */
    public static void gotoNotificationSetting(Activity ctx) {
        // Sends both the standard settings extras and the app_package and app_uid extras. If
        // starting the app notification settings screen throws, the general settings screen opens
        // instead. Both use request code 1, so the calling activity's result handler sees the same
        // code either way.
        ApplicationInfo appInfo = ctx.getApplicationInfo();
        String pkg = ctx.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", pkg);
            intent.putExtra("android.provider.extra.CHANNEL_ID", uid);
            intent.putExtra("app_package", pkg);
            intent.putExtra("app_uid", uid);
            ctx.startActivityForResult(intent,1);

        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            ctx.startActivityForResult(intent,1);

        }
    }
    /**
     * Custom and arriving notification messages are only logged, and the alias and tag callbacks
     * are empty. Only a tapped notification leads to navigation.
     */
    public static void initMobPush() {
        MobPushReceiver receiver = new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
                MyToast.Log("hyper_push",mobPushCustomMessage.toString());
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                MyToast.Log("hyper_push",mobPushNotifyMessage.toString());
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                ReaderMessageReceiver.handleHashMap(context, mobPushNotifyMessage.getTitle(), mobPushNotifyMessage.getExtrasMap());
            }

            @Override
            public void onAliasCallback(Context context, String s, int i, int i1) {

            }

            @Override
            public void onTagsCallback(Context context, String[] strings, int i, int i1) {

            }
        };
        MobPush.addPushReceiver(receiver);
    }

    /**
     * 处理点击通知时附带的跳转数据
     */
    public static void handleHashMap(Context context,String title, HashMap<String, String> map) {
        // A missing or empty skip_type returns at once, and a non-numeric one is ignored.
        // content_type falls back to 0 when absent or not numeric. Example: skip_type "2" with
        // content_type "x" gives skipType 2 and contentType 0.
        if (map != null && map.containsKey("skip_type")) {
            String skip_type = map.get("skip_type");
            String skip_content = map.get("skip_content");
            String content_type = map.get("content_type");
            if (TextUtils.isEmpty(skip_type)) {
                return;
            }
            if (RegularUtlis.isNumber(skip_type)) {
                IsPushSkipIntent = true;
                int skipType = Integer.parseInt(skip_type);
                int contentType = 0;
                if (RegularUtlis.isNumber(content_type)) {
                    contentType = Integer.parseInt(content_type);
                }
                // The application's current activity, not the receiver's context, both builds and
                // starts the intent. Nothing starts when BannerPushSkip returns null.
                Intent intent = IntentClickSkipUtils.BannerPushSkip(BWNApplication.applicationContext.getActivity(), skipType, skip_content, contentType,title);
                if (intent != null) {
                    BWNApplication.applicationContext.getActivity().startActivity(intent);
                }
            }
        }
    }

}
