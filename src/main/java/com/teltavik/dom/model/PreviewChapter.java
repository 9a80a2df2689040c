/*
 * Chapter preview tying a chapter and book id to its purchase options and user base info.
 */
package com.teltavik.dom.model;

import java.util.List;

public class PreviewChapter {
    public long chapter_id;

    public long book_id;

    public   List<PayBeen.ItemsBean> buy_option;

    public PreviewChapterUser base_info;
}
