/*
 * Event pairing a Book with an isSave flag; the constructor takes the book first and the flag
 * second.
 */
package com.teltavik.dom.eventbus;

import com.teltavik.dom.model.Book;

/**
 * 书架刷新数据，顺便看缓存的是哪一本，好找到地址
 */
public class RefreshBookInfo {
    public boolean isSave ;
    public Book book ;
    public RefreshBookInfo(Book book,boolean isSave) {
        this.isSave = isSave;
        this.book = book ;
    }
}
