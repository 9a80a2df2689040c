package com.teltavik.dom.model;

import java.util.List;

/** A book (book_id) or comic (comic_id) in a store, search, ranking or shelf-recommendation list. */
public class BaseBookComic extends BaseListAd {
    public long book_id;
    public long comic_id;
    public String name;
    public String cover;
    public String vertical_cover;
    public String author;
    public String description;
    public String hot_num;
    public int is_hot;
    public List<BaseTag> tag;
    public String cat_id;
    public String cat_name;
    public int display_no;
    public String heat_number;
    public int total_chapter;
    public String flag;

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }
}
