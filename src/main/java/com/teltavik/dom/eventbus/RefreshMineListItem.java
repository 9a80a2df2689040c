/*
 * Event carrying one String, kept in mCutUri exactly as passed.
 */
package com.teltavik.dom.eventbus;

/**
 * 刷新我的页
 */
public class RefreshMineListItem {
    public String mCutUri;

    public RefreshMineListItem(String cutUri) {
        mCutUri = cutUri;
    }
}
