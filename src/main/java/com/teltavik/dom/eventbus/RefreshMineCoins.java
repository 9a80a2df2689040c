/*
 * Holds no fields; sending an instance is the entire signal.
 */
package com.teltavik.dom.eventbus;

/**
 * 刷新我的书币
 */
public class RefreshMineCoins {
    public RefreshMineCoins(){

    }
}
