package com.teltavik.dom.model;

/**
 * A download of a range of a novel's chapters, stored in ObjectBox (Downoption_, DownoptionCursor);
 * its id is assigned by the store.
 */
public class Downoption {
    public long id;
    public String label;
    public long s_chapter;
    public int down_num;
    public int down_cunrrent_num;
    public String file_name;
    public boolean isdown;
    public long book_id;
    public String cover;
    public String bookname;
    public String chapterText;
    public String description;
    public String downoption_size;
    public double total_size;
    public long downoption_date;
    public int start_order;
    public int end_order;
    public boolean showHead;
    public long downTime;
}
