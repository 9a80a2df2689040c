package com.teltavik.dom.model;

/**
 * A banner, popup or push entry: the tappable action of ActionSkipModel, with the popup kind
 * (type 1 a centre dialog, 2 the floating icon on the Mine tab) and a description.
 */
public class PublicIntent extends ActionSkipModel {
    public int type;
    public String desc;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
