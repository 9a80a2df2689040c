/*
 * Holds no fields; only its class distinguishes it from other events.
 */
package com.teltavik.dom.eventbus;

public class DiscoverExpierTimeEnd {

    public DiscoverExpierTimeEnd() {
    }
}
