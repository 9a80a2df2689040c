/*
 * Event carrying one boolean, isNight, stored after an explicit call to Object's constructor.
 */
package com.teltavik.dom.eventbus;

/**
 * 开启夜间模式
 */

public class UseNightModeEvent {
    public boolean isNight;
    public UseNightModeEvent(boolean isNight) {
        super();
        this.isNight = isNight;
    }
}
