/*
 * Event with two independent boolean flags, isFinish and isFinishAll, both required at
 * construction.
 */
package com.teltavik.dom.eventbus;

public class BookEndRecommendRefresh {

    public boolean isFinish;
    public boolean isFinishAll;

    public BookEndRecommendRefresh(boolean isFinish, boolean isFinishAll) {
        this.isFinish = isFinish;
        this.isFinishAll = isFinishAll;
    }

}
