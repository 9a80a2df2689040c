/*
 * Holds no fields; subscribers react to its class alone.
 */
package com.teltavik.dom.eventbus;

public class RewardRefresh {


    public RewardRefresh() {
    }
}
