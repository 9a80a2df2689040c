package com.teltavik.dom.model;

/** A tag shown on a book or a recharge tier. */
public class BaseTag {
    public String tab;

    public String getTab() {
        return tab;
    }
}
