/*
 * Pairs a description string with a list of SignExtraAwardListBean entries, both null until
 * assigned.
 */
package com.teltavik.dom.model;

import java.util.List;

public class SignExtraAwardBean {

    public String desc;

    public List<SignExtraAwardListBean> items;

}
