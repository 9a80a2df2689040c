/*
 * Plain holder with public fields only: two SignExtraAwardBean parts, a SignDateBean, rule
 * strings, calendar entries and a SignPopBean, all null until assigned.
 */
package com.teltavik.dom.model;

import java.util.List;

public class SignBean {

    public SignExtraAwardBean sign_extra_award;
    public SignExtraAwardBean repair_info;

    public SignDateBean sign;

    public List<String> sign_rule;
    public List<SignCalendarBean> sign_calendar;



    public SignPopBean sign_pop;
}
