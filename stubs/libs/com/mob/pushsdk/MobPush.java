// Stand-in for MobPush (not served by the registry; a push service is not rebuilt): no message
// comes from outside. It hands out a registration id made once and kept for the process, keeps
// the receivers added, and calls them with each message handed to deliverCustomMessage or
// deliverNotifyMessage. Callbacks come on the main thread.
package com.mob.pushsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class MobPush {

    private static final List<MobPushReceiver> receivers = new ArrayList<>();
    private static String registrationId;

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
    }

    private static synchronized List<MobPushReceiver> copyReceivers() {
        return new ArrayList<>(receivers);
    }
}
