package com.teltavik.dom.model;

import android.app.Activity;

import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.utils.ObjectBoxUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A novel, stored in ObjectBox (MyObjectBox, Book_, BookCursor) with book_id as its assignable id,
 * and parsed by Gson from the server's book objects. Two books are equal when their book_id is.
 * Shelf order: the higher BookselfPosition first.
 */
public class Book implements Serializable, Comparable<Book> {
    public long book_id;
    public String name;
    public String batch_buy_off;
    public int is_collect;
    public String cover;
    public String author;
    public String allPercent;
    public int total_chapter;
    public long update_time;
    public int is_update;
    public long current_chapter_id;
    public long chapter_id;
    public long current_chapter_id_hasData;
    public String current_chapter_text;
    public long current_listen_chapter_id;
    public int is_read;
    public int current_chapter_displayOrder;
    public int current_chapter_listen_displayOrder;
    public String Chapter_text;
    public String description;
    public int BookselfPosition;
    public String language;
    public String speed;
    public boolean isRecommend;
    public long author_id;
    public String author_name;
    public String author_avatar;
    public String author_note;
    public boolean isLocal;
    public String hot_num;

    // Not stored (Book_ and BookCursor leave them out).
    public long comic_id;
    public String vertical_cover;
    public int isGetChapterBean;

    public long getbook_id() {
        return book_id;
    }

    public void setbook_id(long book_id) {
        this.book_id = book_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getComic_id() {
        return comic_id;
    }

    public void setBookselfPosition(int bookselfPosition) {
        BookselfPosition = bookselfPosition;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public void setCurrent_chapter_id(long current_chapter_id) {
        this.current_chapter_id = current_chapter_id;
    }

    /**
     * Loads the book's chapter catalogue through ChapterManager and hands it on; when it cannot be
     * had, the chapters stored before. A chapter id other than 0 becomes the chapter the book opens
     * at.
     */
    public void getOpenBookChapterList(Activity activity, long chapterId, GetBookChapterList getBookChapterList) {
        if (chapterId != 0) {
            current_chapter_id = chapterId;
        }
        ChapterManager.downChapter(activity, book_id, new ChapterManager.DownChapter() {
            @Override
            public void success(List<BookChapter> chapterList) {
                getBookChapterList.getBookChapterList(chapterList);
            }

            @Override
            public void fail() {
                getBookChapterList.getBookChapterList(ObjectBoxUtils.getBookChapterList(book_id));
            }
        });
    }

    @Override
    public int compareTo(Book other) {
        return Integer.compare(other.BookselfPosition, BookselfPosition);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Book && ((Book) other).book_id == book_id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(book_id);
    }
}
