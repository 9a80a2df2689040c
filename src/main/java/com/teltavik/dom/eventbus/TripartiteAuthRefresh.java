/*
 * Holds no fields; subscribers distinguish it by class only.
 */
package com.teltavik.dom.eventbus;

public class TripartiteAuthRefresh {

    public TripartiteAuthRefresh() {
    }
}
