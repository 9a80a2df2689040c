/*
 * Book detail record. Counts, flags and times are a mix of strings, ints and longs, so callers
 * must read each field in its own type.
 */
package com.teltavik.dom.model;

import java.util.List;

public class InfoBook  {
    public long book_id;
    public String name;
    public String flag;
    public String description;
    public String cover;
    public String author;
    public String category_text;
    public String hot_num;
    public int total_chapter;
    public String favors;
    public String finished;
    public String chapter_pric;
    public long update_time;
    public String is_finished;
    public int is_vip;
    public int is_vip_show;
    /**
     * Two tag lists of different element types, BaseTag and BaseBookTag, are kept side by side.
     */
    public List<BaseTag> tag;
    public List<BaseBookTag> book_tags;

    public String total_words;
    public String last_chapter;

    public String language;
    public String last_chapter_time;

    public int total_comment;

}
