/*
 * Event recording productType, scrollY and isChangeBg from its constructor. The status and
 * textView fields are not set there, so they start as false and null.
 */
package com.teltavik.dom.eventbus;

import android.widget.TextView;

public class StoreScrollStatus {
    public int productType ;
    public int scrollY ;
    public boolean status ;
    public TextView textView ;
    public boolean  isChangeBg;
    public  StoreScrollStatus(int productType ,boolean isChangeBg ,int scrollY){
        this.productType = productType ;
        this.scrollY = scrollY ;
        this.isChangeBg = isChangeBg;

    }

}
