/*
 * Event carrying one int product value, fixed by its constructor.
 */
package com.teltavik.dom.eventbus;

/**
 * 下载完毕
 */
public class DownOver {
    public int product ;

    public DownOver(int product) {
        this.product = product;
    }
}
