/*
 * Event carrying one String code, stored as passed, null included.
 */
package com.teltavik.dom.eventbus;

public class WeChatLoginRefresh {
    public String code;
    public WeChatLoginRefresh(String code) {
        this.code = code;
    }
}
