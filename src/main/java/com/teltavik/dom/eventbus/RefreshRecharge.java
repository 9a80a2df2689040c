/*
 * Event carrying one int resp value, set at construction.
 */
package com.teltavik.dom.eventbus;

public class RefreshRecharge {

    public int resp;
    public RefreshRecharge(int resp){
        this.resp = resp;
    }
}
