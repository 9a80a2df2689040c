/*
 * Event bundling a Book with its BookChapter list. Both references are stored as passed, so later
 * changes to the list are visible to receivers.
 */
package com.teltavik.dom.eventbus;

import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;

import java.util.List;

public class RefreshCatalogChapterList {
    public Book book ;
    public List<BookChapter> bookChapterList;

    public RefreshCatalogChapterList(Book book,List<BookChapter> bookChapterList) {
        this.book = book ;
        this.bookChapterList = bookChapterList;
    }

}
