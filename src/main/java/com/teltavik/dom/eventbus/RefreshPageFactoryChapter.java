/*
 * Event carrying a BookChapter and an isFromCatalog flag. The one-argument constructor leaves the
 * flag false, so only the two-argument form can set it.
 */
package com.teltavik.dom.eventbus;

import com.teltavik.dom.model.BookChapter;

public class RefreshPageFactoryChapter {
    public BookChapter bookChapter;
    public boolean isFromCatalog;

    public RefreshPageFactoryChapter(BookChapter bookChapter) {
        this.bookChapter = bookChapter;
    }

    public RefreshPageFactoryChapter(BookChapter bookChapter,boolean isFromCatalog) {
        this.bookChapter = bookChapter;
        this.isFromCatalog = isFromCatalog;
    }
}
