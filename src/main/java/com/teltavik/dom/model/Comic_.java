/*
 * Describes the Comic entity to ObjectBox: 19 Property objects, the key property comic_id, an id
 * getter, the cursor factory, and the entity's name and numeric id. ComicCursor reads its property
 * ids from these Property objects and passes __INSTANCE to its base class. A property renumbered
 * or removed here therefore has to change in the cursor as well.
 */
package com.teltavik.dom.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Comic". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Comic_ implements EntityInfo<Comic> {

    /**
     * Must stay above the Property fields, which receive it as their owner during static
     * initialization; placed after them, they would get null.
     */
    public final static Comic_ __INSTANCE = new Comic_();

    // @formatter:off
    public static final Property<Comic> comic_id = new Property<>(__INSTANCE, 0, 1, long.class, "comic_id", true, "comic_id");
    /**
     * The arguments are owner, ordinal, property id, Java type and name. Ordinals follow
     * __ALL_PROPERTIES and ids run one higher, so name is ordinal 1 with id 2. The comic_id line
     * above also passes true and a db name, which marks it as the key.
     */
    public static final Property<Comic> name = new Property<>(__INSTANCE, 1, 2, String.class, "name");
    public static final Property<Comic> vertical_cover = new Property<>(__INSTANCE, 2, 3, String.class, "vertical_cover");
    public static final Property<Comic> total_chapter = new Property<>(__INSTANCE, 3, 4, int.class, "total_chapter");
    public static final Property<Comic> description = new Property<>(__INSTANCE, 4, 5, String.class, "description");
    public static final Property<Comic> is_collect = new Property<>(__INSTANCE, 5, 6, int.class, "is_collect");
    public static final Property<Comic> author = new Property<>(__INSTANCE, 6, 7, String.class, "author");
    public static final Property<Comic> current_chapter_id = new Property<>(__INSTANCE, 7, 8, long.class, "current_chapter_id");
    /**
     * chapter_id is a plain long property here (ordinal 8, id 9); the key is comic_id.
     */
    public static final Property<Comic> chapter_id = new Property<>(__INSTANCE, 8, 9, long.class, "chapter_id");
    public static final Property<Comic> is_read = new Property<>(__INSTANCE, 9, 10, int.class, "is_read");
    public static final Property<Comic> current_display_order = new Property<>(__INSTANCE, 10, 11, int.class, "current_display_order");
    public static final Property<Comic> current_chapter_name = new Property<>(__INSTANCE, 11, 12, String.class, "current_chapter_name");
    public static final Property<Comic> Chapter_text = new Property<>(__INSTANCE, 12, 13, String.class, "Chapter_text");
    public static final Property<Comic> last_chapter_time = new Property<>(__INSTANCE, 13, 14, String.class, "last_chapter_time");
    public static final Property<Comic> down_chapters = new Property<>(__INSTANCE, 14, 15, int.class, "down_chapters");
    /**
     * Stored as an int; Comic.compareTo sorts by it with the highest value first.
     */
    public static final Property<Comic> BookselfPosition = new Property<>(__INSTANCE, 15, 16, int.class, "BookselfPosition");
    /**
     * A boolean property, which ComicCursor writes as 1 or 0 in its last collect call.
     */
    public static final Property<Comic> isRecommend = new Property<>(__INSTANCE, 16, 17, boolean.class, "isRecommend");
    public static final Property<Comic> is_update = new Property<>(__INSTANCE, 17, 18, int.class, "is_update");
    /**
     * The last property: ordinal 18, id 19, the same count as ComicChapter_.
     */
    public static final Property<Comic> update_time = new Property<>(__INSTANCE, 18, 19, long.class, "update_time");
    // @formatter:on

    @SuppressWarnings("unchecked") // Suppress warning for new Property[] { ... };
    public final static Property<Comic>[] __ALL_PROPERTIES = new Property[]{
            comic_id,
            name,
            vertical_cover,
            total_chapter,
            description,
            is_collect,
            author,
            current_chapter_id,
            chapter_id,
            is_read,
            current_display_order,
            current_chapter_name,
            Chapter_text,
            last_chapter_time,
            down_chapters,
            BookselfPosition,
            isRecommend,
            is_update,
            update_time
    };

    /**
     * The same object as comic_id; getIdProperty returns it.
     */
    public final static Property<Comic> __ID_PROPERTY = comic_id;

    /**
     * Reads comic_id directly. As a primitive long it is 0 for a comic that has not been given an
     * id.
     */
    static final class ComicIdGetter implements IdGetter<Comic> {
        @Override
        public long getId(Comic object) {
            return object.comic_id;
        }
    }

    final static ComicIdGetter __ID_GETTER = new ComicIdGetter();

    public final static Class<Comic> __ENTITY_CLASS = Comic.class;

    /**
     * The entity's name in the store, equal to __ENTITY_NAME.
     */
    public static final String __DB_NAME = "Comic";

    /**
     * The entity's numeric id in the store model, 13 here against 10 for ComicChapter_;
     * getEntityId returns it.
     */
    public static final int __ENTITY_ID = 13;

    public static final String __ENTITY_NAME = "Comic";

    /**
     * One factory for the class, handed out by getCursorFactory.
     */
    public final static CursorFactory<Comic> __CURSOR_FACTORY = new ComicCursor.Factory();

    /**
     * These overrides only return the static fields above, so every instance reports the same
     * model.
     */
    @Override
    public Class<Comic> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<Comic>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Comic> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Comic> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Comic> getCursorFactory() {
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
