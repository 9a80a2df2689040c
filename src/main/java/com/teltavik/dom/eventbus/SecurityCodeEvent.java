/*
 * Carries no data; the constructor only calls Object's constructor explicitly.
 */
package com.teltavik.dom.eventbus;

/***
 * 消息实体类
 */
public class SecurityCodeEvent {


    public SecurityCodeEvent() {
        super();
    }

}
