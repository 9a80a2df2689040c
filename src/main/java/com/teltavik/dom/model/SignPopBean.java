package com.teltavik.dom.model;

/** The popup after signing in: the award, and an optional button to watch an ad for more. */
public class SignPopBean {
    public String title;
    public String award;
    public String ad_button;
    public String action;
}
