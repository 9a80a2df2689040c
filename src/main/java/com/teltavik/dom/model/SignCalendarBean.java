package com.teltavik.dom.model;

/** A day of the sign-in calendar: its award and sign_status. */
public class SignCalendarBean {
    public String days;
    public String award;
    public int sign_status;
}
