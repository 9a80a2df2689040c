// Stand-in for MobPush (not served by the registry; a push service is not rebuilt): no message
// comes from outside. It hands out a registration id made once and kept for the process, keeps
// the receivers added, and calls them with each message handed to deliverCustomMessage or
// deliverNotifyMessage. A notify message is shown as a notification, as the service shows it;
// opening it calls the receivers' onNotifyMessageOpenedReceive. Callbacks come on the main thread.
package com.mob.pushsdk;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MobPush {

    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static String registrationId;
    private static final String CHANNEL = "mobpush", OPENED = "com.mob.push.OPENED";
    private static int lastId;

    private MobPush() {
    }

    public static void getRegistrationId(final MobPushCallback<String> callback) {
        synchronized (MobPush.class) {
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "");
            }
        }
        final String id = registrationId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(id);
            }
        });
    }

    public static synchronized void addPushReceiver(MobPushReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /** Hands a message for the app to every receiver. */
    public static void deliverCustomMessage(Context context, MobPushCustomMessage message) {
        for (MobPushReceiver receiver : copyReceivers()) {
            receiver.onCustomMessageReceive(context, message);
        }
    }

    /** Hands a notification to every receiver: as shown, or as opened by the user when opened is true. */
    public static void deliverNotifyMessage(Context context, MobPushNotifyMessage message, boolean opened) {
        for (MobPushReceiver receiver : copyReceivers()) {
            if (opened) {
                receiver.onNotifyMessageOpenedReceive(context, message);
            } else {
                receiver.onNotifyMessageReceive(context, message);
            }
        }
        if (!opened) {
            show(context.getApplicationContext(), message);
        }
    }

    /** Posts the notification; its tap comes back through a broadcast to this process. */
    private static void show(final Context context, final MobPushNotifyMessage message) {
        int id = ++lastId;
        String action = OPENED + id;
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                context.unregisterReceiver(this);
                deliverNotifyMessage(context, message, true);
            }
        }, new IntentFilter(action));
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        manager.createNotificationChannel(new NotificationChannelCompat.Builder(CHANNEL, NotificationManagerCompat.IMPORTANCE_DEFAULT).setName("Push messages").build());
        Intent open = new Intent(action).setPackage(context.getPackageName());
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build());
    }

    private static synchronized List<MobPushReceiver> copyReceivers() {
        return new ArrayList<>(receivers);
    }
}
