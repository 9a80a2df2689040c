package com.teltavik.dom.model;

import java.io.Serializable;

/**
 * A comic chapter, stored in ObjectBox (ComicChapter_, ComicChapterCursor) with chapter_id as its
 * assignable id, and parsed by Gson from the comic catalogue. Two chapters are equal when their
 * chapter_id is.
 */
public class ComicChapter implements Serializable {
    public long chapter_id;
    public long comic_id;
    public String chapter_title;
    public String subtitle;
    public String small_cover;
    public int display_order;
    public int is_vip;
    /** 1: locked until the chapter is bought. */
    public int is_preview;
    public String updated_at;
    public long last_chapter;
    public long next_chapter;
    public String display_label;
    public String ComicChapterPath;
    public boolean IsRead;
    public String ImagesText;
    public int current_read_img_order;
    public String current_read_img_image_id;
    public int downStatus;
    public int can_read;

    @Override
    public boolean equals(Object other) {
        return other instanceof ComicChapter && ((ComicChapter) other).chapter_id == chapter_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(chapter_id);
    }
}
