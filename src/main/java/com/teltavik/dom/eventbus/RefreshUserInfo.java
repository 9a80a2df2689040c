/*
 * The constructor unboxes a Boolean into a primitive field, so passing null throws
 * NullPointerException.
 */
package com.teltavik.dom.eventbus;

public class RefreshUserInfo {
    public boolean isRefresh;
    public RefreshUserInfo(Boolean isRefresh){
        this.isRefresh = isRefresh;
    }
}
