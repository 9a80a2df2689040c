/*
 * Event built from either a boolean or an int. Whichever constructor is used, the other field
 * keeps its default of false or 0.
 */
package com.teltavik.dom.eventbus;

public class ShelfBackupRefresh {

    public boolean isOtherSynchronization;//处理其他端同步

    public int userChooseType ;

    public ShelfBackupRefresh(boolean isOtherSynchronization){
        this.isOtherSynchronization = isOtherSynchronization;
    }
    public ShelfBackupRefresh(int userChooseType){
        this.userChooseType =userChooseType;
    }

}
