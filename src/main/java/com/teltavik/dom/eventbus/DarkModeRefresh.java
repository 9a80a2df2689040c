/*
 * Event carrying a single int type, chosen by the sender at construction.
 */
package com.teltavik.dom.eventbus;

public class DarkModeRefresh {

    public int type;
    public DarkModeRefresh(int type) {
        this.type = type;
    }

}
