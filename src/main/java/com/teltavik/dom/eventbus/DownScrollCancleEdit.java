/*
 * Event pairing an int productType with a long id, both supplied to its constructor.
 */
package com.teltavik.dom.eventbus;

/**
 * 刷新下载列表内容编辑状态
 */
public class DownScrollCancleEdit {

    public int  productType;
    public long id ;



    public DownScrollCancleEdit(int productType, long  id){
        this.productType = productType ;
        this.id = id ;


    }

}
