// Stand-in for MobPush (not served by the registry): receives the answer of an asynchronous call.
package com.mob.pushsdk;

public interface MobPushCallback<T> {
    void onCallback(T result);
}
