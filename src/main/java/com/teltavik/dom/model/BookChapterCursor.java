/*
 * Writes BookChapter objects into an ObjectBox store by packing their fields into native collect
 * calls. The nested Factory lets the store create a cursor for a transaction, and the property ids
 * are read once from BookChapter_ into static constants. put sends the fields in four batches that
 * must start with PUT_FLAG_FIRST and end with PUT_FLAG_COMPLETE, and that last batch returns the
 * stored ID.
 */
package com.teltavik.dom.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

@SuppressWarnings("unused")
public final class BookChapterCursor extends Cursor<BookChapter> {
    /**
     * Registered through BookChapter_.__CURSOR_FACTORY; the store calls createCursor with the
     * transaction and native handle whenever it needs a BookChapter cursor.
     */
    static final class Factory implements CursorFactory<BookChapter> {
        @Override
        public Cursor<BookChapter> createCursor(Transaction tx,long cursorHandle,BoxStore boxStoreForEntities) {
            return new BookChapterCursor(tx,cursorHandle,boxStoreForEntities);
        }
    }

    /**
     * Reads chapter_id, the property that BookChapter_ marks as the ID, so getId and put agree on
     * which field is the key.
     */
    private static final BookChapter_.BookChapterIdGetter ID_GETTER = BookChapter_.__ID_GETTER;

    /**
     * Each constant copies the property id that BookChapter_ gives the field, e.g. chapter_title
     * is 2; every value in the collect calls is tagged with one of these ids.
     */
    private static final int __ID_chapter_title = BookChapter_.chapter_title.id;
    private static final int __ID_is_vip = BookChapter_.is_vip.id;
    private static final int __ID_display_order = BookChapter_.display_order.id;
    private static final int __ID_is_preview = BookChapter_.is_preview.id;
    private static final int __ID_is_read = BookChapter_.is_read.id;
    private static final int __ID_update_time = BookChapter_.update_time.id;
    private static final int __ID_next_chapter = BookChapter_.next_chapter.id;
    private static final int __ID_last_chapter = BookChapter_.last_chapter.id;
    private static final int __ID_book_id = BookChapter_.book_id.id;
    private static final int __ID_chapteritem_begin = BookChapter_.chapteritem_begin.id;
    private static final int __ID_chapter_path = BookChapter_.chapter_path.id;
    private static final int __ID_chapter_text = BookChapter_.chapter_text.id;
    private static final int __ID_PagePos = BookChapter_.PagePos.id;
    private static final int __ID_author_note = BookChapter_.author_note.id;
    private static final int __ID_comment_num = BookChapter_.comment_num.id;
    private static final int __ID_ticket_num = BookChapter_.ticket_num.id;
    private static final int __ID_reward_num = BookChapter_.reward_num.id;
    private static final int __ID_chapter_price = BookChapter_.chapter_price.id;
    private static final int __ID_chapter_coin_price = BookChapter_.chapter_coin_price.id;

    public BookChapterCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, BookChapter_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(BookChapter entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Writes all properties of the chapter; a null string is skipped by passing property id 0.
     *
     * @return the ID of the stored chapter, also written back to {@code chapter_id}
     */
    @Override
    public long put(BookChapter entity) {
        String chapter_title = entity.chapter_title;
        int __id1 = chapter_title != null ? __ID_chapter_title : 0;
        String update_time = entity.update_time;
        int __id7 = update_time != null ? __ID_update_time : 0;
        String chapter_path = entity.chapter_path;
        int __id12 = chapter_path != null ? __ID_chapter_path : 0;
        String chapter_text = entity.chapter_text;
        int __id13 = chapter_text != null ? __ID_chapter_text : 0;
        String author_note = entity.author_note;
        int __id15 = author_note != null ? __ID_author_note : 0;
        String comment_num = entity.comment_num;
        int __id16 = comment_num != null ? __ID_comment_num : 0;
        String ticket_num = entity.ticket_num;
        int __id17 = ticket_num != null ? __ID_ticket_num : 0;
        String reward_num = entity.reward_num;
        int __id18 = reward_num != null ? __ID_reward_num : 0;
        String chapter_price = entity.chapter_price;
        int __id19 = chapter_price != null ? __ID_chapter_price : 0;

        // The first batch carries four strings with PUT_FLAG_FIRST and key 0; only the final batch
        // passes the real key.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id1, chapter_title, __id7, update_time, __id12, chapter_path, __id13, chapter_text);
        collect400000(cursor, 0, 0, __id15, author_note, __id16, comment_num, __id17, ticket_num, __id18, reward_num);
        // After chapter_price and the unused slots passed as 0 with null, the values go in as
        // three longs, three ints and one float, and the trailing 0, 0 pair is left empty.
        collect313311(cursor, 0, 0, __id19, chapter_price, 0, null, 0, null, 0, null, __ID_next_chapter, entity.next_chapter, __ID_last_chapter, entity.last_chapter, __ID_book_id, entity.book_id, __ID_is_vip, entity.is_vip, __ID_display_order, entity.display_order, __ID_is_preview, entity.is_preview, __ID_chapter_coin_price, entity.chapter_coin_price, 0, 0);
        // This last batch takes chapteritem_begin, is_read and PagePos and leaves one slot empty.
        // PUT_FLAG_COMPLETE ends the put, and a chapter_id of 0 makes the store assign a new ID.
        long __insertedId = collect004000(cursor, entity.chapter_id, PUT_FLAG_COMPLETE, __ID_chapteritem_begin, entity.chapteritem_begin, __ID_is_read, entity.is_read, __ID_PagePos, entity.PagePos, 0, 0);
        // Writing the ID back means a later put of the same object updates that record instead of
        // inserting another.
        entity.chapter_id = __insertedId;
        return __insertedId;
    }
}
