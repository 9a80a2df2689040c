/*
 * Event carrying one int type, set by its single constructor.
 */
package com.teltavik.dom.eventbus;

/**
 * 刷新我的页面
 **/
public class RefreshMine {

    public int type;

    public RefreshMine(int type) {
        this.type = type;
    }
}
