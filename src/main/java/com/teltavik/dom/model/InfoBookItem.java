package com.teltavik.dom.model;

import java.util.List;

/** A book's detail page (/book/info). */
public class InfoBookItem {
    public InfoBook book;
    public List<TopFansUser> top_fans;
    /** The batch-purchase discount badge; empty for none. */
    public String batch_buy_off;
    public List<Comment> comment;
    public List<BaseLabelBean> label;
}
