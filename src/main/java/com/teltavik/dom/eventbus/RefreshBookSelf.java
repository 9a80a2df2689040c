/*
 * Event carrying either a list of books or a single book, plus an ADD code that stays -1 unless a
 * constructor supplies one. The flag field defaults to false and is left for the sender to set.
 */
package com.teltavik.dom.eventbus;

import com.teltavik.dom.model.Book;

import java.util.List;

/**
 * 书架刷新数据
 */
public class RefreshBookSelf {
    public Book Book;
    public List<Book> Books;
    public int ADD = -1;
    public boolean flag;

    public RefreshBookSelf(List<Book> Books) {
        this.Books = Books;
    }

    public RefreshBookSelf(List<Book> Books, int ADD) {
        this.Books = Books;
        this.ADD = ADD;
    }

    public RefreshBookSelf(Book book, int ADD) {
        this.Book = book;
        this.ADD = ADD;
    }
}
