// Stand-in for MobPush (not served by the registry): a message for the app itself, not shown as a
// notification.
package com.mob.pushsdk;

public class MobPushCustomMessage {

    private final String content;

    public MobPushCustomMessage(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MobPushCustomMessage{content=" + content + "}";
    }
}
