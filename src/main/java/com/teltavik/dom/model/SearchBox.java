package com.teltavik.dom.model;

import java.util.List;

/** A filter row: the request parameter (field) and the values to choose from. */
public class SearchBox {
    public String field;
    public List<SearchBoxLabe> list;

    /** A value of a filter row; checked 1 marks the chosen one. */
    public static class SearchBoxLabe {
        public String display;
        public String value;
        public int checked;

        public String getDisplay() {
            return display;
        }
    }
}
