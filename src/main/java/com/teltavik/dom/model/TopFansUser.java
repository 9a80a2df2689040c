package com.teltavik.dom.model;

/** A reader among a book's top fans, with what they spent on it. */
public class TopFansUser {
    public String avatar;
    public String nickname;
    public String expend_paid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getExpend_paid() {
        return expend_paid;
    }
}
