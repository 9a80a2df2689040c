/*
 * Pairs a tag_id with a tab label, both set through the only constructor. toString prints them in
 * a fixed form, e.g. tag_id "3" and tab "x" give BaseBookTag{tag_id='3', tab='x'}.
 */
package com.teltavik.dom.model;

public class BaseBookTag {

    private String tag_id;
    private String tab;

    @Override
    public String toString() {
        return "BaseBookTag{" +
                "tag_id='" + tag_id + '\'' +
                ", tab='" + tab + '\'' +
                '}';
    }

    public BaseBookTag(String tag_id, String tab) {
        this.tag_id = tag_id;
        this.tab = tab;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }
}
