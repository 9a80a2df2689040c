/*
 * Wraps a list of FeedBackAnswerNameBean entries, exposed both as a public field and through a
 * getter and setter.
 */
package com.teltavik.dom.model;

import java.util.List;

public class FeedBackAnswerBean {


    public List<FeedBackAnswerNameBean> help_list;

    public List<FeedBackAnswerNameBean> getHelp_list() {
        return help_list;
    }

    public void setHelp_list(List<FeedBackAnswerNameBean> help_list) {
        this.help_list = help_list;
    }


}
