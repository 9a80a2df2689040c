/*
 * Wraps the ObjectBox store for the app's entities. Each call fetches the store from the
 * application and takes the box for one entity class, then puts, gets, removes or queries. When no
 * store exists, single-entity reads return null and list reads return a new empty list, so callers
 * need no checks. List queries filter on one property, and some sort by display_order or addTime
 * inside the query itself.
 */
package com.teltavik.dom.utils;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.Book;
import com.teltavik.dom.model.BookChapter;
import com.teltavik.dom.model.BookChapter_;
import com.teltavik.dom.model.BookMarkBean;
import com.teltavik.dom.model.BookMarkBean_;
import com.teltavik.dom.model.Book_;
import com.teltavik.dom.model.Comic;
import com.teltavik.dom.model.ComicChapter;
import com.teltavik.dom.model.ComicChapter_;
import com.teltavik.dom.model.Comic_;
import com.teltavik.dom.pay.GoogleOrder;
import com.teltavik.dom.pay.PayPurchaseToken;
import com.teltavik.dom.pay.PayPurchaseToken_;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;

/**
 * The app's local storage: the ObjectBox store that BWNApplication builds. Without a store (its
 * build failed) a write does nothing and a read finds nothing.
 */
public class ObjectBoxUtils {

    private static <T> Box<T> box(Class<T> entityClass) {
        // The application object may not exist yet, and getBoxStore may return null when the store
        // could not be built; either way the caller gets no box.
        BoxStore boxStore = BWNApplication.applicationContext == null ? null
                : BWNApplication.applicationContext.getBoxStore();
        return boxStore == null ? null : boxStore.boxFor(entityClass);
    }

    /** Stores the entity, or updates the stored one with the same id. */
    public static <T> void addData(T data, Class<T> entityClass) {
        Box<T> box = box(entityClass);
        if (box != null && data != null) {
            box.put(data);
        }
    }

    public static <T> void addListData(List<T> data, Class<T> entityClass) {
        Box<T> box = box(entityClass);
        // The whole list is written in one put call rather than item by item.
        if (box != null && data != null) {
            box.put(data);
        }
    }

    private static <T> T get(Class<T> entityClass, long id) {
        Box<T> box = box(entityClass);
        // ObjectBox never stores an entity under id 0, so that id returns null without a lookup;
        // an id that isn't stored also gives null from box.get.
        return box == null || id == 0 ? null : box.get(id);
    }

    private static void remove(Class<?> entityClass, long id) {
        Box<?> box = box(entityClass);
        if (box != null) {
            // Removing an id that isn't stored leaves the box unchanged.
            box.remove(id);
        }
    }

    public static Book getBook(long bookId) {
        return get(Book.class, bookId);
    }

    public static Comic getComic(long comicId) {
        return get(Comic.class, comicId);
    }

    /** The books on the shelf (is_collect 1), in stored order; callers sort them. */
    public static List<Book> getBookShelfData() {
        Box<Book> box = box(Book.class);
        return box == null ? new ArrayList<>() : box.query().equal(Book_.is_collect, 1).build().find();
    }

    /** The comics on the shelf (is_collect 1), in stored order; callers sort them. */
    public static List<Comic> getComicShelfData() {
        Box<Comic> box = box(Comic.class);
        return box == null ? new ArrayList<>() : box.query().equal(Comic_.is_collect, 1).build().find();
    }

    public static BookChapter getBookChapter(long chapterId) {
        return get(BookChapter.class, chapterId);
    }

    /** The stored chapters of a novel, in reading order. */
    public static List<BookChapter> getBookChapterList(long bookId) {
        Box<BookChapter> box = box(BookChapter.class);
        // The filter on book_id and the sort on display_order both run in the database, so the
        // list needs no sorting afterwards. An unknown bookId gives an empty list.
        return box == null ? new ArrayList<>() : box.query().equal(BookChapter_.book_id, bookId)
                .order(BookChapter_.display_order).build().find();
    }

    public static ComicChapter getComicChapter(long chapterId) {
        return get(ComicChapter.class, chapterId);
    }

    /** The stored chapters of a comic, in reading order. */
    public static List<ComicChapter> getComicChapterList(long comicId) {
        Box<ComicChapter> box = box(ComicChapter.class);
        return box == null ? new ArrayList<>() : box.query().equal(ComicChapter_.comic_id, comicId)
                .order(ComicChapter_.display_order).build().find();
    }

    public static BookMarkBean getBookMarkBean(long markId) {
        return get(BookMarkBean.class, markId);
    }

    /** The bookmarks of a novel, newest first. */
    public static List<BookMarkBean> getBookMarkBeanList(long bookId) {
        Box<BookMarkBean> box = box(BookMarkBean.class);
        return box == null ? new ArrayList<>() : box.query().equal(BookMarkBean_.book_id, bookId)
                .orderDesc(BookMarkBean_.addTime).build().find();
    }

    public static void removeMarkBean(long markId) {
        remove(BookMarkBean.class, markId);
    }

    public static List<GoogleOrder> getGoogleOrderList() {
        Box<GoogleOrder> box = box(GoogleOrder.class);
        // Every stored order is returned with no filter; getPayPurchaseTokenList does the same for
        // tokens.
        return box == null ? new ArrayList<>() : box.getAll();
    }

    public static void removeGoogleOrder(long orderId) {
        // The id here is the order's local ObjectBox id, the same one its entity carries in the
        // box.
        remove(GoogleOrder.class, orderId);
    }

    public static PayPurchaseToken getPayPurchaseToken(String purchaseToken) {
        Box<PayPurchaseToken> box = box(PayPurchaseToken.class);
        // When several rows share the token, only the first match is returned; the result is null
        // when none matches or no store exists.
        return box == null ? null : box.query().equal(PayPurchaseToken_.purchaseToken, purchaseToken).build().findFirst();
    }

    public static List<PayPurchaseToken> getPayPurchaseTokenList() {
        Box<PayPurchaseToken> box = box(PayPurchaseToken.class);
        return box == null ? new ArrayList<>() : box.getAll();
    }
}
