/*
 * Event holding an int product type and the long id of the affected item, both set by its single
 * constructor.
 */
package com.teltavik.dom.eventbus;

/**
 * 被赞了,评论被删除了
 */
public class CommentInfoEventbus {

    public int productType ;
    public long currentId ;

    public  CommentInfoEventbus(int productType ,long  currentId){
        this.productType = productType ;
        this.currentId = currentId ;
    }

}
