/*
 * Holds public fields: goldRemain, sign_word, title and sign_tips as strings, and sign_status as
 * an int.
 */
package com.teltavik.dom.model;

//用户签到情况
public class WelfareUserSign {
    public String goldRemain;
    public String sign_word;
    public String title;
    public String sign_tips;
    public int sign_status;
}
