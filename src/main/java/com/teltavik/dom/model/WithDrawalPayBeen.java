/*
 * Holds two public strings, name and account, both null until assigned.
 */
package com.teltavik.dom.model;

public class WithDrawalPayBeen {
    public String name;
    public String account;
}
