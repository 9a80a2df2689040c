/*
 * Describes the Book entity to ObjectBox. It holds thirty Property objects, the id property
 * book_id, an id reader, the database and entity names, entity id 12 and a factory for BookCursor.
 * BookCursor copies property ids from here into its own static fields, so changing an id here
 * changes where BookCursor writes that field. The interface methods only return these static
 * values.
 */
package com.teltavik.dom.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Book". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Book_ implements EntityInfo<Book> {

    /**
     * Must stay above the Property fields that take it as owner. Static initialisation runs in
     * textual order, so placing it below them would give them null.
     */
    public final static Book_ __INSTANCE = new Book_();

    // @formatter:off
    public static final Property<Book> book_id = new Property<>(__INSTANCE, 0, 1, long.class, "book_id", true, "book_id");
    /**
     * Each Property takes its ordinal, its property id, its Java type and its name. Ordinals run
     * from 0 to 29 in declaration order, and most ids equal their ordinal.
     */
    public static final Property<Book> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    /**
     * This is the exception to that pattern: ordinal 2 but property id 30. It sits third in
     * __ALL_PROPERTIES, while BookCursor writes it under id 30.
     */
    public static final Property<Book> batch_buy_off = new Property<>(__INSTANCE, 2, 30, String.class, "batch_buy_off");
    public static final Property<Book> is_collect = new Property<>(__INSTANCE, 3, 3, int.class, "is_collect");
    public static final Property<Book> cover = new Property<>(__INSTANCE, 4, 4, String.class, "cover");
    public static final Property<Book> author = new Property<>(__INSTANCE, 5, 5, String.class, "author");
    public static final Property<Book> allPercent = new Property<>(__INSTANCE, 6, 6, String.class, "allPercent");
    public static final Property<Book> total_chapter = new Property<>(__INSTANCE, 7, 7, int.class, "total_chapter");
    public static final Property<Book> update_time = new Property<>(__INSTANCE, 8, 8, long.class, "update_time");
    public static final Property<Book> is_update = new Property<>(__INSTANCE, 9, 9, int.class, "is_update");
    public static final Property<Book> current_chapter_id = new Property<>(__INSTANCE, 10, 10, long.class, "current_chapter_id");
    public static final Property<Book> chapter_id = new Property<>(__INSTANCE, 11, 11, long.class, "chapter_id");
    public static final Property<Book> current_chapter_id_hasData = new Property<>(__INSTANCE, 12, 12, long.class, "current_chapter_id_hasData");
    public static final Property<Book> current_chapter_text = new Property<>(__INSTANCE, 13, 13, String.class, "current_chapter_text");
    public static final Property<Book> current_listen_chapter_id = new Property<>(__INSTANCE, 14, 14, long.class, "current_listen_chapter_id");
    public static final Property<Book> is_read = new Property<>(__INSTANCE, 15, 15, int.class, "is_read");
    public static final Property<Book> current_chapter_displayOrder = new Property<>(__INSTANCE, 16, 16, int.class, "current_chapter_displayOrder");
    public static final Property<Book> current_chapter_listen_displayOrder = new Property<>(__INSTANCE, 17, 17, int.class, "current_chapter_listen_displayOrder");
    public static final Property<Book> Chapter_text = new Property<>(__INSTANCE, 18, 18, String.class, "Chapter_text");
    public static final Property<Book> description = new Property<>(__INSTANCE, 19, 19, String.class, "description");
    /**
     * Declared as int, but BookCursor passes it through a long slot.
     */
    public static final Property<Book> BookselfPosition = new Property<>(__INSTANCE, 20, 20, int.class, "BookselfPosition");
    public static final Property<Book> language = new Property<>(__INSTANCE, 21, 21, String.class, "language");
    public static final Property<Book> speed = new Property<>(__INSTANCE, 22, 22, String.class, "speed");
    /**
     * A boolean property that BookCursor stores as 1 or 0, as it also does for isLocal.
     */
    public static final Property<Book> isRecommend = new Property<>(__INSTANCE, 23, 23, boolean.class, "isRecommend");
    public static final Property<Book> author_id = new Property<>(__INSTANCE, 24, 24, long.class, "author_id");
    public static final Property<Book> author_name = new Property<>(__INSTANCE, 25, 25, String.class, "author_name");
    public static final Property<Book> author_avatar = new Property<>(__INSTANCE, 26, 26, String.class, "author_avatar");
    public static final Property<Book> author_note = new Property<>(__INSTANCE, 27, 27, String.class, "author_note");
    public static final Property<Book> isLocal = new Property<>(__INSTANCE, 28, 28, boolean.class, "isLocal");
    public static final Property<Book> hot_num = new Property<>(__INSTANCE, 29, 29, String.class, "hot_num");
    // @formatter:on

    @SuppressWarnings("unchecked") // Suppress warning for new Property[] { ... };
    public final static Property<Book>[] __ALL_PROPERTIES = new Property[]{
            book_id,
            name,
            batch_buy_off,
            is_collect,
            cover,
            author,
            allPercent,
            total_chapter,
            update_time,
            is_update,
            current_chapter_id,
            chapter_id,
            current_chapter_id_hasData,
            current_chapter_text,
            current_listen_chapter_id,
            is_read,
            current_chapter_displayOrder,
            current_chapter_listen_displayOrder,
            Chapter_text,
            description,
            BookselfPosition,
            language,
            speed,
            isRecommend,
            author_id,
            author_name,
            author_avatar,
            author_note,
            isLocal,
            hot_num
    };
    /**
     * book_id is the key. BookIdGetter reads it, and BookCursor.put writes the id the store
     * returns back into it.
     */
    public final static Property<Book> __ID_PROPERTY = book_id;

    static final class BookIdGetter implements IdGetter<Book> {
        @Override
        public long getId(Book object) {
            // Reads the public field directly rather than through a getter.
            return object.book_id;
        }
    }

    final static BookIdGetter __ID_GETTER = new BookIdGetter();

    public final static Class<Book> __ENTITY_CLASS = Book.class;

    public static final String __DB_NAME = "Book";

    /**
     * This is the entity id within the model; BookMarkBean_ uses 11.
     */
    public static final int __ENTITY_ID = 12;

    public static final String __ENTITY_NAME = "Book";

    /**
     * Returned by getCursorFactory to create a BookCursor for each transaction.
     */
    public final static CursorFactory<Book> __CURSOR_FACTORY = new BookCursor.Factory();

    @Override
    public Class<Book> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Book>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Book> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Book> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Book> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }
}
