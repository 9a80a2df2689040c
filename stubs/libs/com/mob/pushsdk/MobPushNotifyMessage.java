// Stand-in for MobPush (not served by the registry): a message shown as a notification, with the
// extra key/value pairs it carries.
package com.mob.pushsdk;

import java.util.HashMap;

public class MobPushNotifyMessage {

    private final String title;
    private final String content;
    private final HashMap<String, String> extras;

    public MobPushNotifyMessage(String title, String content, HashMap<String, String> extras) {
        this.title = title;
        this.content = content;
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public HashMap<String, String> getExtrasMap() {
        return extras;
    }

    @Override
    public String toString() {
        return "MobPushNotifyMessage{title=" + title + ", content=" + content + ", extras=" + extras + "}";
    }
}
