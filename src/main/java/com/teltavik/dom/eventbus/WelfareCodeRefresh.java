/*
 * Event carrying one String, tips, stored unchanged by its constructor.
 */
package com.teltavik.dom.eventbus;

public class WelfareCodeRefresh {
    public String tips;
    public WelfareCodeRefresh(String tips){
        this.tips = tips;
    }
}
