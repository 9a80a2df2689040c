/*
 * Writes Book objects into an ObjectBox store through a native cursor handle. put reads each
 * stored field of a Book and sends the values in six collect calls. The first call carries the
 * start flag, and the last call carries the completion flag and the object id, so the calls must
 * stay in this order and together form one put. Property ids are read once from Book_ into static
 * fields. The nested Factory is the object Book_ hands out to build this cursor for a transaction.
 */
package com.teltavik.dom.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class BookCursor extends Cursor<Book> {
    /**
     * Reads book_id straight from the entity, which is the value getId returns.
     */
    private static final Book_.BookIdGetter ID_GETTER = Book_.__ID_GETTER;

    /**
     * These are property ids as declared in Book_, not ordinal positions. For example, __ID_name
     * is 2 and __ID_batch_buy_off is 30, and these ids decide where each value is stored.
     */
    private static final int __ID_name = Book_.name.id;
    private static final int __ID_batch_buy_off = Book_.batch_buy_off.id;
    private static final int __ID_is_collect = Book_.is_collect.id;
    private static final int __ID_cover = Book_.cover.id;
    private static final int __ID_author = Book_.author.id;
    private static final int __ID_allPercent = Book_.allPercent.id;
    private static final int __ID_total_chapter = Book_.total_chapter.id;
    private static final int __ID_update_time = Book_.update_time.id;
    private static final int __ID_is_update = Book_.is_update.id;
    private static final int __ID_current_chapter_id = Book_.current_chapter_id.id;
    private static final int __ID_chapter_id = Book_.chapter_id.id;
    private static final int __ID_current_chapter_id_hasData = Book_.current_chapter_id_hasData.id;
    private static final int __ID_current_chapter_text = Book_.current_chapter_text.id;
    private static final int __ID_current_listen_chapter_id = Book_.current_listen_chapter_id.id;
    private static final int __ID_is_read = Book_.is_read.id;
    private static final int __ID_current_chapter_displayOrder = Book_.current_chapter_displayOrder.id;
    private static final int __ID_current_chapter_listen_displayOrder = Book_.current_chapter_listen_displayOrder.id;
    private static final int __ID_Chapter_text = Book_.Chapter_text.id;
    private static final int __ID_description = Book_.description.id;
    private static final int __ID_BookselfPosition = Book_.BookselfPosition.id;
    private static final int __ID_language = Book_.language.id;
    private static final int __ID_speed = Book_.speed.id;
    private static final int __ID_isRecommend = Book_.isRecommend.id;
    private static final int __ID_author_id = Book_.author_id.id;
    private static final int __ID_author_name = Book_.author_name.id;
    private static final int __ID_author_avatar = Book_.author_avatar.id;
    private static final int __ID_author_note = Book_.author_note.id;
    private static final int __ID_isLocal = Book_.isLocal.id;
    private static final int __ID_hot_num = Book_.hot_num.id;

    /**
     * tx and cursor come from the caller's transaction, and Book_.__INSTANCE ties this cursor to
     * the Book entity definition.
     */
    public BookCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Book_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Book entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(Book entity) {
        // A null string is paired with property id 0, which makes the collect call skip that slot,
        // so nothing is written for that property in this put.
        String name = entity.name;
        int __id2 = name != null ? __ID_name : 0;
        String batch_buy_off = entity.batch_buy_off;
        int __id30 = batch_buy_off != null ? __ID_batch_buy_off : 0;
        String cover = entity.cover;
        int __id4 = cover != null ? __ID_cover : 0;
        String author = entity.author;
        int __id5 = author != null ? __ID_author : 0;

        // Flag 1 marks the first chunk of the object. The id argument is 0 here because the object
        // id is only passed with the final chunk.
        collect400000(cursor, 0, 1,
                __id2, name, __id30, batch_buy_off, __id4, cover, __id5, author);

        String allPercent = entity.allPercent;
        int __id6 = allPercent != null ? __ID_allPercent : 0;
        String current_chapter_text = entity.current_chapter_text;
        int __id13 = current_chapter_text != null ? __ID_current_chapter_text : 0;
        String Chapter_text = entity.Chapter_text;
        int __id18 = Chapter_text != null ? __ID_Chapter_text : 0;
        String description = entity.description;
        int __id19 = description != null ? __ID_description : 0;

        // Middle chunks pass flag 0. This one carries four more string properties.
        collect400000(cursor, 0, 0,
                __id6, allPercent, __id13, current_chapter_text, __id18, Chapter_text, __id19, description);

        String language = entity.language;
        int __id21 = language != null ? __ID_language : 0;
        String speed = entity.speed;
        int __id22 = speed != null ? __ID_speed : 0;
        String author_name = entity.author_name;
        int __id25 = author_name != null ? __ID_author_name : 0;
        String author_avatar = entity.author_avatar;
        int __id26 = author_avatar != null ? __ID_author_avatar : 0;

        collect400000(cursor, 0, 0,
                __id21, language, __id22, speed, __id25, author_name, __id26, author_avatar);

        String author_note = entity.author_note;
        int __id27 = author_note != null ? __ID_author_note : 0;
        String hot_num = entity.hot_num;
        int __id29 = hot_num != null ? __ID_hot_num : 0;

        // This mixed chunk puts two strings in the string slots, then three long values and three
        // int values. The unused string, byte-array, float and double slots are given id 0 so they
        // are skipped.
        collect313311(cursor, 0, 0,
                __id27, author_note, __id29, hot_num, 0, null, 0, null,
                __ID_update_time, entity.update_time,
                __ID_current_chapter_id, entity.current_chapter_id,
                __ID_chapter_id, entity.chapter_id,
                __ID_is_collect, entity.is_collect,
                __ID_total_chapter, entity.total_chapter,
                __ID_is_update, entity.is_update,
                0, 0,
                0, 0);

        // Only the numeric slots are used here, with three longs and three ints. Every string slot
        // is passed id 0 and null.
        collect313311(cursor, 0, 0,
                0, null, 0, null, 0, null, 0, null,
                __ID_current_chapter_id_hasData, entity.current_chapter_id_hasData,
                __ID_current_listen_chapter_id, entity.current_listen_chapter_id,
                __ID_author_id, entity.author_id,
                __ID_is_read, entity.is_read,
                __ID_current_chapter_displayOrder, entity.current_chapter_displayOrder,
                __ID_current_chapter_listen_displayOrder, entity.current_chapter_listen_displayOrder,
                0, 0,
                0, 0);

        // The final chunk uses flag 2 to complete the put and carries the current book_id. The id
        // the store returns is written back into the entity, so a Book put with book_id 0 comes
        // back holding its assigned id. BookselfPosition goes into a long slot, and the two
        // booleans are stored as 1 or 0.
        return entity.book_id = collect004000(cursor, entity.book_id, 2,
                __ID_BookselfPosition, entity.BookselfPosition,
                __ID_isRecommend, entity.isRecommend ? 1 : 0,
                __ID_isLocal, entity.isLocal ? 1 : 0,
                0, 0);
    }

    /**
     * Creates a BookCursor for a given transaction. Book_ exposes one instance of this factory as
     * __CURSOR_FACTORY.
     */
    static final class Factory implements CursorFactory<Book> {
        @Override
        public Cursor<Book> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new BookCursor(tx, cursor, boxStore);
        }
    }
}
