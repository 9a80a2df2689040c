package com.teltavik.dom.model;

import java.io.Serializable;
import java.util.List;

/** A group of the help list with its questions; isClick marks the group the user chose. */
public class FeedBackAnswerNameBean implements Serializable {
    public String name;
    public boolean isClick;
    public List<FeedBackAnswerListBean> list;
}
