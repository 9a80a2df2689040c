/*
 * Mutable event whose int flag starts at 0 until setFlag or direct field access changes it.
 */
package com.teltavik.dom.eventbus;

/**
 * 夜间模式状态设置
 */
public class DarkEvent {
    public int flag;
    public DarkEvent(){
    }
    public void setFlag(int flag){
        this.flag=flag;
    }
}
