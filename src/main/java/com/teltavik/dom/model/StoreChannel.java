/*
 * Serializable holder for one channel's ids, names and content type, plus a selection flag.
 */
package com.teltavik.dom.model;

import java.io.Serializable;

public class StoreChannel implements Serializable {

    public String type;
    public int channel_id;
    public String channel_name;
    public int class_id;
    public String class_name;
    public int content_type;
    public boolean isSelect;

    /**
     * Sets only the name, the flag and content_type from the int argument; the String type field
     * stays null and both ids stay 0.
     */
    public StoreChannel(boolean isSelect, String channel_name, int type) {
        this.channel_name = channel_name;
        this.isSelect = isSelect;
        this.content_type = type;
    }
}
