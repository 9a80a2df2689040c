/*
 * Writes a Comic into the ObjectBox store in four collect calls, each filling typed slots with
 * property ids from Comic_ and the entity's values. The first call opens the put with
 * PUT_FLAG_FIRST. The last closes it with PUT_FLAG_COMPLETE and the comic_id key, and the id it
 * returns is copied back into the entity. Only fields that have a property id here are passed, so
 * only those are stored.
 */
package com.teltavik.dom.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for DB entity "Comic".
 */
public final class ComicCursor extends Cursor<Comic> {
    /**
     * getId reads comic_id through this getter; the chapter_id property is an ordinary field, not
     * the key.
     */
    private static final Comic_.ComicIdGetter ID_GETTER = Comic_.__ID_GETTER;

    private static final int __ID_name = Comic_.name.id;
    private static final int __ID_vertical_cover = Comic_.vertical_cover.id;
    private static final int __ID_total_chapter = Comic_.total_chapter.id;
    private static final int __ID_description = Comic_.description.id;
    private static final int __ID_is_collect = Comic_.is_collect.id;
    private static final int __ID_author = Comic_.author.id;
    private static final int __ID_current_chapter_id = Comic_.current_chapter_id.id;
    private static final int __ID_chapter_id = Comic_.chapter_id.id;
    private static final int __ID_is_read = Comic_.is_read.id;
    private static final int __ID_current_display_order = Comic_.current_display_order.id;
    private static final int __ID_current_chapter_name = Comic_.current_chapter_name.id;
    private static final int __ID_Chapter_text = Comic_.Chapter_text.id;
    private static final int __ID_last_chapter_time = Comic_.last_chapter_time.id;
    private static final int __ID_down_chapters = Comic_.down_chapters.id;
    private static final int __ID_BookselfPosition = Comic_.BookselfPosition.id;
    private static final int __ID_isRecommend = Comic_.isRecommend.id;
    private static final int __ID_is_update = Comic_.is_update.id;
    private static final int __ID_update_time = Comic_.update_time.id;

    public ComicCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Comic_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Comic entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(Comic entity) {
        String name = entity.name;
        // A null string gets id 0 so its slot is skipped; a comic with no author passes 0 and null
        // for __id7.
        int __id2 = name != null ? __ID_name : 0;
        String vertical_cover = entity.vertical_cover;
        int __id3 = vertical_cover != null ? __ID_vertical_cover : 0;
        String description = entity.description;
        int __id5 = description != null ? __ID_description : 0;
        String author = entity.author;
        int __id7 = author != null ? __ID_author : 0;

        // The first batch of four strings starts the put with key 0.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, name, __id3, vertical_cover, __id5, description, __id7, author);

        String current_chapter_name = entity.current_chapter_name;
        int __id12 = current_chapter_name != null ? __ID_current_chapter_name : 0;
        String Chapter_text = entity.Chapter_text;
        int __id13 = Chapter_text != null ? __ID_Chapter_text : 0;
        String last_chapter_time = entity.last_chapter_time;
        int __id14 = last_chapter_time != null ? __ID_last_chapter_time : 0;

        // Carries three more strings with the fourth slot left empty, then the longs
        // current_chapter_id, chapter_id and update_time, then the ints total_chapter, is_collect
        // and is_read. The id-0 pairs at the end are empty slots.
        collect313311(cursor, 0, 0,
                __id12, current_chapter_name, __id13, Chapter_text, __id14, last_chapter_time, 0, null,
                __ID_current_chapter_id, entity.current_chapter_id,
                __ID_chapter_id, entity.chapter_id,
                __ID_update_time, entity.update_time,
                __ID_total_chapter, entity.total_chapter,
                __ID_is_collect, entity.is_collect,
                __ID_is_read, entity.is_read,
                0, 0,
                0, 0);

        // Four ints widened into long slots; key 0 and flags 0 keep the put open.
        collect004000(cursor, 0, 0,
                __ID_current_display_order, entity.current_display_order,
                __ID_down_chapters, entity.down_chapters,
                __ID_BookselfPosition, entity.BookselfPosition,
                __ID_is_update, entity.is_update);

        // Closing batch: isRecommend as 1 or 0 plus three empty slots, with comic_id as the key.
        // The call returns the id the comic was stored under.
        long __assignedId = collect004000(cursor, entity.comic_id, PUT_FLAG_COMPLETE,
                __ID_isRecommend, entity.isRecommend ? 1 : 0,
                0, 0,
                0, 0,
                0, 0);
        // Writes the stored id back, so a comic put with comic_id 0 carries its assigned id
        // afterwards.
        entity.comic_id = __assignedId;
        return __assignedId;
    }

    /**
     * Reached through Comic_.__CURSOR_FACTORY; it makes one cursor for each transaction.
     */
    static final class Factory implements CursorFactory<Comic> {
        @Override
        public Cursor<Comic> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ComicCursor(tx, cursor, boxStore);
        }
    }
}
