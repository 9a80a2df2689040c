package com.teltavik.dom.model;

import java.util.List;

/** A category or VIP-library page: its filter rows and a page of books or comics. */
public class CategoryItem {
    public List<SearchBox> search_box;
    public OptionItem list;
}
