package com.teltavik.dom.model;

/**
 * A bookmark in a novel, stored in ObjectBox (BookMarkBean_, BookMarkBeanCursor) with mark_id as
 * its assignable id; the cursor reads and writes it through the getters and setMark_id.
 */
public class BookMarkBean {
    private long mark_id;
    private long book_id;
    private long chapter_id;
    private long addTime;
    private String title;
    private String content;
    /** The chapter's display order. */
    private int position;
    /** The page within the chapter. */
    private int coordinate;

    public long getMark_id() {
        return mark_id;
    }

    public void setMark_id(long mark_id) {
        this.mark_id = mark_id;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(int coordinate) {
        this.coordinate = coordinate;
    }
}
