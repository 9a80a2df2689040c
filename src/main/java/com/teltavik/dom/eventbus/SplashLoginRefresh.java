/*
 * Holds no fields; only its class identifies the event.
 */
package com.teltavik.dom.eventbus;

public class SplashLoginRefresh {
    public SplashLoginRefresh() {

    }
}
