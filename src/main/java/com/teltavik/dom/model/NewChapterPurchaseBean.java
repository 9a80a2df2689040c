package com.teltavik.dom.model;

/** The price of a chosen number of chapters (/book-tag/computed-discount). */
public class NewChapterPurchaseBean {
    public String label;
    public String total_price;

    public String getLabel() {
        return label;
    }

    public String getTotal_price() {
        return total_price;
    }
}
