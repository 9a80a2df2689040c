package com.teltavik.dom.eventbus;

/** A comment was posted on the book (productType 0) or comic (1) with id currentId. */
public class CommentRefresh {
    public int productType;
    public long currentId;

    public CommentRefresh(int productType, long currentId) {
        this.productType = productType;
        this.currentId = currentId;
    }
}
