/*
 * Writes BookMarkBean objects into ObjectBox with a single collect call per put, reading the
 * fields through the bean's getters. Property ids come from BookMarkBean_, and Factory is what
 * that class returns as its cursor factory.
 */
package com.teltavik.dom.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BookMarkBeanCursor extends Cursor<BookMarkBean> {
    private static final BookMarkBean_.BookMarkBeanIdGetter ID_GETTER = BookMarkBean_.__ID_GETTER;

    private static final int __ID_book_id = BookMarkBean_.book_id.id;
    private static final int __ID_chapter_id = BookMarkBean_.chapter_id.id;
    private static final int __ID_addTime = BookMarkBean_.addTime.id;
    private static final int __ID_title = BookMarkBean_.title.id;
    private static final int __ID_content = BookMarkBean_.content.id;
    private static final int __ID_position = BookMarkBean_.position.id;
    private static final int __ID_coordinate = BookMarkBean_.coordinate.id;

    public BookMarkBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BookMarkBean_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BookMarkBean entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(BookMarkBean entity) {
        // A null title or content is paired with id 0, so that slot is skipped and nothing is
        // written for it.
        String title = entity.getTitle();
        int __id5 = title != null ? __ID_title : 0;
        String content = entity.getContent();
        int __id6 = content != null ? __ID_content : 0;

        // Flags 3 mark this as both the first and the last chunk, so the existing mark_id is
        // passed here and the call returns the stored id. The values sent are two strings, then
        // three longs (book id, chapter id, add time), then two ints (position, coordinate).
        long __id1 = collect313311(cursor, entity.getMark_id(), 3,
                __id5, title, __id6, content, 0, null, 0, null,
                __ID_book_id, entity.getBook_id(),
                __ID_chapter_id, entity.getChapter_id(),
                __ID_addTime, entity.getAddTime(),
                __ID_position, entity.getPosition(),
                __ID_coordinate, entity.getCoordinate(),
                0, 0,
                0, 0,
                0, 0);
        // Writes the returned id back, so a bookmark put with mark_id 0 holds its new id
        // afterwards.
        entity.setMark_id(__id1);
        return __id1;
    }

    static final class Factory implements CursorFactory<BookMarkBean> {
        @Override
        public Cursor<BookMarkBean> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookMarkBeanCursor(tx, cursor, boxStore);
        }
    }
}
