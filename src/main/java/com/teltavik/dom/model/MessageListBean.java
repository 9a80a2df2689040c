package com.teltavik.dom.model;

/** A message to the user. */
public class MessageListBean {
    public String title;
    public String content;
    public String date;
}
