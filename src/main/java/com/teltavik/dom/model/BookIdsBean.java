/*
 * Carries a book id, an optional cover string and a public height value, and can be passed through
 * an Android Parcel. Two beans are equal when their book ids match, whatever their cover or
 * height.
 */
package com.teltavik.dom.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class BookIdsBean implements Parcelable {
    private long book_id;
    private String cover;
    public int height;

    public BookIdsBean(long book_id) {
        this.book_id = book_id;
    }

    public BookIdsBean(long book_id, String cover) {
        this.book_id = book_id;
        this.cover = cover;
    }

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Reads in the same order writeToParcel writes, a long and then a string. height is not in the
     * parcel, so a bean read back this way has height 0.
     */
    protected BookIdsBean(Parcel in) {
        book_id = in.readLong();
        cover = in.readString();
    }

    /**
     * Lets Android rebuild single beans and bean arrays from a Parcel.
     */
    public static final Creator<BookIdsBean> CREATOR = new Creator<BookIdsBean>() {
        @Override
        public BookIdsBean createFromParcel(Parcel in) {
            return new BookIdsBean(in);
        }

        @Override
        public BookIdsBean[] newArray(int size) {
            return new BookIdsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(book_id);
        dest.writeString(cover);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BookIdsBean)) {
            return false;
        }
        BookIdsBean bookEntity = (BookIdsBean) o;
        return this.getBook_id() == bookEntity.getBook_id();

    }

    @Override
    public int hashCode() {
        // Must agree with equals, which compares only the book id
        return Objects.hash(getBook_id());
    }
}
