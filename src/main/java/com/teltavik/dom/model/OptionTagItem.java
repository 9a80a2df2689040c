package com.teltavik.dom.model;

import java.util.List;

/** A tag's page (/book-tag/book-list): the tags to choose from and a page of its books. */
public class OptionTagItem {
    public List<SearchBoxBean> search_box;
    public OptionItem list;

    public List<SearchBoxBean> getSearch_box() {
        return search_box;
    }

    public OptionItem getList() {
        return list;
    }

    /** A tag (or a category: its id and name). */
    public static class SearchBoxBean {
        public String tag_id;
        public String title;

        public SearchBoxBean(String tag_id, String title) {
            this.tag_id = tag_id;
            this.title = title;
        }

        public String getTag_id() {
            return tag_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
