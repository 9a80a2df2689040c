package com.teltavik.dom.model;

import java.util.List;

/** The user's shelf as the server keeps it (/user/all-collect), in shelf order. */
public class ShelfCollectBean {
    public List<Book> book;
    public List<Comic> comic;

    public List<Book> getBook() {
        return book;
    }

    public List<Comic> getComic() {
        return comic;
    }
}
