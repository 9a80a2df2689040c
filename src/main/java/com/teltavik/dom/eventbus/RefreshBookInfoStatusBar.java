/*
 * Holds no fields; its class alone is what subscribers receive.
 */
package com.teltavik.dom.eventbus;

public class RefreshBookInfoStatusBar {
    public RefreshBookInfoStatusBar() {

    }
}
