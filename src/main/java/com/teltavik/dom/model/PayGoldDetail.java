package com.teltavik.dom.model;

/**
 * A row of a coin or reward record (detail, time), also used for the language list (the language,
 * its note, and ChooseLanguage for the chosen one).
 */
public class PayGoldDetail {
    public String detail;
    public String time;
    public boolean ChooseLanguage;

    public PayGoldDetail(String detail, String time, boolean ChooseLanguage) {
        this.detail = detail;
        this.time = time;
        this.ChooseLanguage = ChooseLanguage;
    }
}
