/*
 * Event carrying a single boolean, isRefresh, set by its constructor.
 */
package com.teltavik.dom.eventbus;

/**
 * 刷新任务列表
 */
public class RefreshTaskCenter {

    public boolean isRefresh;


    public RefreshTaskCenter(boolean isRefresh){
        this.isRefresh = isRefresh;
    }
}
