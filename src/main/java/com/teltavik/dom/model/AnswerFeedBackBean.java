package com.teltavik.dom.model;

import java.util.List;

/** The replies to a feedback (/answer/reply-list). */
public class AnswerFeedBackBean {
    public List<AnswerFeedBackListBean> list;
}
