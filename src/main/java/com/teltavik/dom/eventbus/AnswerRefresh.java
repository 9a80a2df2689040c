/*
 * Carries no data; receivers can tell it apart only by its class.
 */
package com.teltavik.dom.eventbus;

public class AnswerRefresh {
    public AnswerRefresh() {

    }
}
