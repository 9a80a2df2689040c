package com.teltavik.dom.model;

/** A gift the reader can give a book (/reward/gift-option); chose marks the selected one. */
public class GiftListBean {
    public int gift_id;
    public String title;
    public String icon;
    public String price;
    public boolean chose;
}
