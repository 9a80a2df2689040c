/*
 * Holds no fields; posting an instance is the whole signal.
 */
package com.teltavik.dom.eventbus;

public class WebPageRefresh {

    public WebPageRefresh() {

    }
}
