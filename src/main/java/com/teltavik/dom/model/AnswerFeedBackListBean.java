package com.teltavik.dom.model;

import java.io.Serializable;
import java.util.List;

/** A feedback the user sent, or a reply to it (/answer/reply-list). */
public class AnswerFeedBackListBean implements Serializable {
    public long id;
    public String content;
    public String avatar;
    public String created_at;
    public List<String> images;
}
