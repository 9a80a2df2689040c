/*
 * Holds no fields; the instance itself is the whole message.
 */
package com.teltavik.dom.eventbus;

public class ShelfDeleteRefresh {

    public ShelfDeleteRefresh() {
    }
}
