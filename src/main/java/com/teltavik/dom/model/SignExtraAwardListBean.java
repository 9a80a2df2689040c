/*
 * Holds one entry's fields, all public; only days, award, sign_tips and receive_status also have
 * getters and setters, while title, repair_way and icon_type are reached through the fields alone.
 */
package com.teltavik.dom.model;

public class SignExtraAwardListBean {

    /**
     * Kept as text rather than a number, so any arithmetic on it needs parsing first.
     */
    public String days;
    public String award;
    public String sign_tips;
    public String title;
    public String repair_way;

    public int receive_status;
    public int icon_type;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getSign_tips() {
        return sign_tips;
    }

    public void setSign_tips(String sign_tips) {
        this.sign_tips = sign_tips;
    }

    public int getReceive_status() {
        return receive_status;
    }

    public void setReceive_status(int receive_status) {
        this.receive_status = receive_status;
    }
}
