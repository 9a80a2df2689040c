/*
 * Declares callbacks with no implementation shown; onTouch returns a boolean, and purchase,
 * onComment and onReward each receive the affected BookChapter.
 */
package com.teltavik.dom.ui.read.manager;

import com.teltavik.dom.model.BookChapter;

public interface TouchListener {
    boolean onTouch();

    void center(boolean isTawKPop);

    void prePage();

    void nextPage(boolean isSeeAd, boolean isForwardClickNextPage);

    void cancel(boolean isCancelable);

    void purchase(int mType, BookChapter mBookChapter);

    void onComment(BookChapter mBookChapter);

    void onReward(BookChapter mBookChapter);

    void lookVideo();
}
