package com.teltavik.dom.model;

/** A book or comic the user read, as the read history lists it (or an ad row). */
public class BaseReadHistory extends BaseListAd {
    public long book_id;
    public long comic_id;
    public long chapter_id;
    public String name;
    public String cover;
    public String vertical_cover;
    public String chapter_title;
    public String last_chapter;
    public String last_chapter_time;
}
