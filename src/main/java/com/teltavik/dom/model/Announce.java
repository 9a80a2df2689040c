package com.teltavik.dom.model;

/** One line of the reward page's announcement marquee. */
public class Announce {
    public String title;

    public Announce(String title) {
        this.title = title;
    }
}
