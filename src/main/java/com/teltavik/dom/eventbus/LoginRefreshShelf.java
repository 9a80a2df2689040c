/*
 * Event carrying a single boolean, isFinish, set at construction.
 */
package com.teltavik.dom.eventbus;

public class LoginRefreshShelf {

    public boolean isFinish;

    public LoginRefreshShelf(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
