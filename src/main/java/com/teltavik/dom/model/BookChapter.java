package com.teltavik.dom.model;

import java.io.Serializable;

/**
 * A novel chapter, stored in ObjectBox (BookChapter_, BookChapterCursor) with chapter_id as its
 * assignable id, and parsed by Gson from the chapter catalogue and chapter text answers. Two
 * chapters are equal when their chapter_id is.
 */
public class BookChapter implements Serializable {
    public long chapter_id;
    public String chapter_title;
    public int is_vip;
    public int display_order;
    /** 1: locked, only a preview of the text until the chapter is bought. */
    public int is_preview;
    public int is_read;
    public String update_time;
    public long next_chapter;
    public long last_chapter;
    public long book_id;
    public long chapteritem_begin;
    /** The local file that holds the chapter's text, once fetched. */
    public String chapter_path;
    public String chapter_text;
    public int PagePos;
    public String author_note;
    public String comment_num;
    public String ticket_num;
    public String reward_num;
    public String chapter_price;
    public float chapter_coin_price;

    public void setIs_preview(int is_preview) {
        this.is_preview = is_preview;
    }

    public int getPagePos() {
        return PagePos;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getChapter_path() {
        return chapter_path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BookChapter && ((BookChapter) other).chapter_id == chapter_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(chapter_id);
    }
}
