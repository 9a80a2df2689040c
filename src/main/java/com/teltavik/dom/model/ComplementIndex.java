/*
 * Plain data holder for a payment account, its holder name, an int flag and a list of text lines.
 */
package com.teltavik.dom.model;

import java.util.List;

public class ComplementIndex {
    public String alipay_account;
    public String alipay_name;
    public int code_is_set;
    public List<String> about;
}
