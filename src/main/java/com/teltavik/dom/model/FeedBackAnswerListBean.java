package com.teltavik.dom.model;

import java.io.Serializable;

/** A question of the help list with its answer; isClick marks the one the user chose. */
public class FeedBackAnswerListBean implements Serializable {
    public String title;
    public String content;
    public boolean isClick;
}
