/*
 * Event with three constructors: a product alone, a product with SHELF_DELETE_OPEN, or the two
 * scroll flags. Any field a constructor skips keeps its default of 0 or false.
 */
package com.teltavik.dom.eventbus;

public class ToStore {

    public int PRODUCT;
    //保存一个开关
    public  boolean  SHELF_DELETE_OPEN ;

    public boolean oneScroll;
    public boolean IsOneScroll;
    public ToStore(int product) {
        this.PRODUCT = product;
    }

    public ToStore(boolean oneScroll, boolean IsOneScroll) {
        this.oneScroll = oneScroll;
        this.IsOneScroll = IsOneScroll;

    }

    public ToStore(int product ,boolean  SHELF_DELETE_OPEN) {
        this.PRODUCT=product ;
        this.SHELF_DELETE_OPEN=SHELF_DELETE_OPEN ;
    }
}
