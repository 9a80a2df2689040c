/*
 * One selectable option with a title, a count, an int enabled value and a boolean selection flag.
 */
package com.teltavik.dom.model;

public class MonthTicketListBean {
    public String title;
    public int num;
    public int enabled;

    public boolean isChose;
}
