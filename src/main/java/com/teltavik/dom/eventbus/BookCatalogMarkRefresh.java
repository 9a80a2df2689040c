package com.teltavik.dom.eventbus;

/** isFinish true closes the catalogue and bookmark dialog opened from the reader. */
public class BookCatalogMarkRefresh {
    public boolean isFinish;

    public BookCatalogMarkRefresh(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
