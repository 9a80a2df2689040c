package com.teltavik.dom.model;

import java.io.Serializable;

/** A question of the help list; isClick marks the one the user chose. */
public class FeedBackAnswerListBean implements Serializable {
    public String title;
    public boolean isClick;
}
