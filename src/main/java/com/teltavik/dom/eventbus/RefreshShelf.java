package com.teltavik.dom.eventbus;

/**
 * Refreshes the shelf of productType (0 novels, 1 comics) with the books or comics of the payload;
 * without a payload the shelf reloads from the server.
 */
public class RefreshShelf {
    public int productType;
    public RefreshBookSelf refreshBookSelf;
    public RefreshComicShelf refreshComicShelf;

    public RefreshShelf(int productType, RefreshBookSelf refreshBookSelf) {
        this.productType = productType;
        this.refreshBookSelf = refreshBookSelf;
    }

    public RefreshShelf(int productType, RefreshComicShelf refreshComicShelf) {
        this.productType = productType;
        this.refreshComicShelf = refreshComicShelf;
    }
}
