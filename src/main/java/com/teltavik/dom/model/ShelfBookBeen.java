/*
 * Shelf contents: the user's books plus recommended BaseBookComic items.
 */
package com.teltavik.dom.model;

import java.util.List;

public class ShelfBookBeen  {
       public List<Book> list;
       public List<BaseBookComic> recommend_list;

    /**
     * Prints only recommend_list; list is not included in the output.
     */
    @Override
    public String  toString() {
        return "ShelfBookBeen{" +
                ", recommend=" + recommend_list +
                '}';
    }
}
