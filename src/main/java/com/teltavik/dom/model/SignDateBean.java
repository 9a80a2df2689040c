/*
 * Holds one integer status and two strings, reachable both as public fields and through matching
 * getters and setters, so either route reads and writes the same field.
 */
package com.teltavik.dom.model;

public class SignDateBean {
    /**
     * Defaults to 0 until set, and no range is checked here.
     */
    public int sign_status;


    public String sign_word;
    public String sign_tips;

    public int getSign_status() {
        return sign_status;
    }

    public void setSign_status(int sign_status) {
        this.sign_status = sign_status;
    }

    public String getSign_word() {
        return sign_word;
    }

    public void setSign_word(String sign_word) {
        this.sign_word = sign_word;
    }

    public String getSign_tips() {
        return sign_tips;
    }

    public void setSign_tips(String sign_tips) {
        this.sign_tips = sign_tips;
    }
}
