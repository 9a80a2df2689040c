package com.teltavik.dom.eventbus;

import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.Comic;

/** The book (productType 0) or comic (1) being read changed: the shelf updates its entry. */
public class RefreshShelfCurrent {
    public int productType;
    public Book book;
    public Comic comic;

    public RefreshShelfCurrent(int productType, Book book) {
        this.productType = productType;
        this.book = book;
    }

    public RefreshShelfCurrent(int productType, Comic comic) {
        this.productType = productType;
        this.comic = comic;
    }
}
