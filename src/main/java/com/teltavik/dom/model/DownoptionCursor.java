/*
 * ObjectBox cursor that writes Downoption entities to the store. put reads each field, pairs it
 * with a property id cached from Downoption_, and sends the values through three native collect
 * calls that make up one chained write. The last call returns the stored id, and put copies it
 * back into the entity. The nested Factory lets the library build this cursor inside a
 * transaction.
 */
package com.teltavik.dom.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for DB entity "Downoption".
 */
public final class DownoptionCursor extends Cursor<Downoption> {
    /**
     * Shared id reader from Downoption_, used by getId below.
     */
    private static final Downoption_.DownoptionIdGetter ID_GETTER = Downoption_.__ID_GETTER;

    /**
     * These are property ids, not ordinals, because the collect calls address fields by id; for
     * example, chapterText resolves to 18 and total_size to 19.
     */
    private final static int __ID_label = Downoption_.label.id;
    private final static int __ID_s_chapter = Downoption_.s_chapter.id;
    private final static int __ID_down_num = Downoption_.down_num.id;
    private final static int __ID_down_cunrrent_num = Downoption_.down_cunrrent_num.id;
    private final static int __ID_file_name = Downoption_.file_name.id;
    private final static int __ID_isdown = Downoption_.isdown.id;
    private final static int __ID_book_id = Downoption_.book_id.id;
    private final static int __ID_cover = Downoption_.cover.id;
    private final static int __ID_bookname = Downoption_.bookname.id;
    private final static int __ID_chapterText = Downoption_.chapterText.id;
    private final static int __ID_description = Downoption_.description.id;
    private final static int __ID_downoption_size = Downoption_.downoption_size.id;
    private final static int __ID_total_size = Downoption_.total_size.id;
    private final static int __ID_downoption_date = Downoption_.downoption_date.id;
    private final static int __ID_start_order = Downoption_.start_order.id;
    private final static int __ID_end_order = Downoption_.end_order.id;
    private final static int __ID_showHead = Downoption_.showHead.id;
    private final static int __ID_downTime = Downoption_.downTime.id;


    public DownoptionCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Downoption_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(Downoption entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(Downoption entity) {
        String label = entity.label;
        // A property id of 0 makes the collect call skip that slot, so a null string is left out
        // rather than written.
        int __id1 = label != null ? __ID_label : 0;
        String file_name = entity.file_name;
        int __id5 = file_name != null ? __ID_file_name : 0;
        String cover = entity.cover;
        int __id9 = cover != null ? __ID_cover : 0;
        String bookname = entity.bookname;
        int __id10 = bookname != null ? __ID_bookname : 0;

        // Opens the chained write (flag 1) with four string slots; the key argument of 0 only
        // matters on the final call.
        collect400000(cursor, 0, 1,
                __id1, label, __id5, file_name, __id9, cover, __id10, bookname);

        String chapterText = entity.chapterText;
        int __id11 = chapterText != null ? __ID_chapterText : 0;
        String description = entity.description;
        int __id12 = description != null ? __ID_description : 0;
        String downoption_size = entity.downoption_size;
        int __id13 = downoption_size != null ? __ID_downoption_size : 0;


        // Middle call (flag 0) carrying three strings, an unused byte-array slot (0, null), three
        // longs, three ints, an unused float slot (0, 0) and one double.
        collect313311(cursor, 0, 0,
                __id11, chapterText,
                __id12, description,
                __id13, downoption_size,
                0, null, __ID_s_chapter, entity.s_chapter,
                __ID_book_id, entity.book_id,
                __ID_downoption_date,
                entity.downoption_date, __ID_down_num,
                entity.down_num, __ID_down_cunrrent_num, entity.down_cunrrent_num,
                __ID_start_order, entity.start_order,
                0, 0, __ID_total_size, entity.total_size);

        // Closing call (flag 2) with four long slots, so the ints are widened and the booleans
        // become 1 or 0. entity.id is passed as the key: an existing id targets that record, and 0
        // lets the store assign a new one.
        long id = collect004000(cursor, entity.id, 2, __ID_downTime, entity.downTime,
                __ID_end_order, entity.end_order, __ID_isdown, entity.isdown ? 1 : 0,
                __ID_showHead, entity.showHead ? 1 : 0);
        // Writing the returned id back lets the caller see the id assigned on insert.
        entity.id = id;
        return id;
    }

    /**
     * Exposed through Downoption_.__CURSOR_FACTORY so the library can open a cursor per
     * transaction.
     */
    static final class Factory implements CursorFactory<Downoption> {
        @Override
        public Cursor<Downoption> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new DownoptionCursor(tx, cursor, boxStore);
        }
    }


}
