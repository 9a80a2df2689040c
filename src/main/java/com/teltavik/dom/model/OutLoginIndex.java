package com.teltavik.dom.model;

import java.util.List;

/**
 * The account cancellation page (/cancel/index). status 0: a cancellation may be applied for;
 * otherwise one is pending and may be given up.
 */
public class OutLoginIndex {
    public int status;
    public String title;
    public String notice;
    public List<ListBean> list;
    public String accept_protocol;
    public String accept_title;
    public String give_up_title;
    public String give_up_desc;

    public static class ListBean {
        public String title;
        public String desc;
    }
}
