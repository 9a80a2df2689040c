/*
 * Describes the BookChapter entity to ObjectBox: its name, its entity id, and its twenty
 * properties with their ordinals and ids. It also names the ID property, how to read that ID, and
 * which factory builds the entity's cursor. Queries and BookChapterCursor take property ids from
 * the static Property fields here, and the EntityInfo methods at the end return the same static
 * values.
 */
package com.teltavik.dom.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BookChapter". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BookChapter_ implements EntityInfo<BookChapter> {
    /**
     * Filled in the static block only after every Property field exists, so it never holds a null
     * entry.
     */
    public static final Property<BookChapter>[] __ALL_PROPERTIES;
    public static final Property<BookChapter> __ID_PROPERTY;
    /**
     * Declared before the Property fields because each Property constructor receives __INSTANCE;
     * if it were placed after them, those constructors would get null.
     */
    public static final BookChapter_ __INSTANCE = new BookChapter_();

    public static final String __DB_NAME = "BookChapter";

    /**
     * getEntityId returns the literal 14 instead of this constant, so the two must be changed
     * together.
     */
    public static final int __ENTITY_ID = 14;

    public static final String __ENTITY_NAME = "BookChapter";

    public static final Class<BookChapter> __ENTITY_CLASS = BookChapter.class;

    /**
     * Connects this metadata to BookChapterCursor.Factory, which the store uses to build cursors
     * for puts.
     */
    public static final CursorFactory<BookChapter> __CURSOR_FACTORY = new BookChapterCursor.Factory();

    /**
     * Package-private so that BookChapterCursor can cache it as its ID_GETTER.
     */
    static final BookChapterIdGetter __ID_GETTER = new BookChapterIdGetter();

    /**
     * The arguments are the entity info, the ordinal (its index in __ALL_PROPERTIES), the property
     * id, the Java type and the name. The extra true marks chapter_id as the ID property, and its
     * database name is given last.
     */
    public static final Property<BookChapter> chapter_id = new Property<>(__INSTANCE, 0, 1, long.class, "chapter_id", true, "chapter_id");

    /**
     * Ordinal and id differ by one for every property, e.g. chapter_title has ordinal 1 and id 2.
     */
    public static final Property<BookChapter> chapter_title = new Property<>(__INSTANCE, 1, 2, String.class, "chapter_title");

    public static final Property<BookChapter> is_vip = new Property<>(__INSTANCE, 2, 3, int.class, "is_vip");

    public static final Property<BookChapter> display_order = new Property<>(__INSTANCE, 3, 4, int.class, "display_order");

    public static final Property<BookChapter> is_preview = new Property<>(__INSTANCE, 4, 5, int.class, "is_preview");

    public static final Property<BookChapter> is_read = new Property<>(__INSTANCE, 5, 6, int.class, "is_read");

    public static final Property<BookChapter> update_time = new Property<>(__INSTANCE, 6, 7, String.class, "update_time");

    public static final Property<BookChapter> next_chapter = new Property<>(__INSTANCE, 7, 8, long.class, "next_chapter");

    public static final Property<BookChapter> last_chapter = new Property<>(__INSTANCE, 8, 9, long.class, "last_chapter");

    public static final Property<BookChapter> book_id = new Property<>(__INSTANCE, 9, 10, long.class, "book_id");

    public static final Property<BookChapter> chapteritem_begin = new Property<>(__INSTANCE, 10, 11, long.class, "chapteritem_begin");

    public static final Property<BookChapter> chapter_path = new Property<>(__INSTANCE, 11, 12, String.class, "chapter_path");

    public static final Property<BookChapter> chapter_text = new Property<>(__INSTANCE, 12, 13, String.class, "chapter_text");

    public static final Property<BookChapter> PagePos = new Property<>(__INSTANCE, 13, 14, int.class, "PagePos");

    public static final Property<BookChapter> author_note = new Property<>(__INSTANCE, 14, 15, String.class, "author_note");

    public static final Property<BookChapter> comment_num = new Property<>(__INSTANCE, 15, 16, String.class, "comment_num");

    public static final Property<BookChapter> ticket_num = new Property<>(__INSTANCE, 16, 17, String.class, "ticket_num");

    public static final Property<BookChapter> reward_num = new Property<>(__INSTANCE, 17, 18, String.class, "reward_num");

    public static final Property<BookChapter> chapter_price = new Property<>(__INSTANCE, 18, 19, String.class, "chapter_price");

    /**
     * Stored as a float, unlike chapter_price, which is a String.
     */
    public static final Property<BookChapter> chapter_coin_price = new Property<>(__INSTANCE, 19, 20, float.class, "chapter_coin_price");
    static {
        // The array order must follow the ordinals, so getAllProperties()[k] is the property with
        // ordinal k, e.g. index 2 is is_vip.
        __ALL_PROPERTIES = new Property[]{
                chapter_id,
                chapter_title,
                is_vip,
                display_order,
                is_preview,
                is_read,
                update_time,
                next_chapter,
                last_chapter,
                book_id,
                chapteritem_begin,
                chapter_path,
                chapter_text,
                PagePos,
                author_note,
                comment_num,
                ticket_num,
                reward_num,
                chapter_price,
                chapter_coin_price
        };
        __ID_PROPERTY = chapter_id;
    }

    static final class BookChapterIdGetter implements IdGetter<BookChapter> {
        @Override
        public long getId(BookChapter object) {
            // Returns the raw chapter_id; because it is a primitive long, an unset ID reads as 0.
            return object.chapter_id;
        }
    }

    @Override
    public Property<BookChapter>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookChapter> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<BookChapter> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return 14;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public IdGetter<BookChapter> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookChapter> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
