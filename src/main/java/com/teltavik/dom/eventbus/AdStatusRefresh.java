/*
 * Event carrying one flag, StartAutoBuy, which stays false when built with the no-argument
 * constructor.
 */
package com.teltavik.dom.eventbus;

public class AdStatusRefresh {
    public boolean StartAutoBuy;

    public AdStatusRefresh(boolean startAutoBuy) {
        StartAutoBuy = startAutoBuy;
    }

    public AdStatusRefresh() {
    }
}
