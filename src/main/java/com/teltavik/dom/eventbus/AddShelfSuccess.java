/*
 * Event pairing an int productType with a long productType_id, both set by its single constructor.
 */
package com.teltavik.dom.eventbus;

public class AddShelfSuccess {
    public int productType ;
    public long productType_id ;
  public   AddShelfSuccess(int productType,long productType_id){
        this.productType = productType ;
        this.productType_id = productType_id ;
    }
}
