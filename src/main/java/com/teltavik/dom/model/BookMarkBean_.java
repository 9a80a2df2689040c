/*
 * Describes the BookMarkBean entity to ObjectBox. It gives one Property per stored field, the id
 * property and how to read it, the entity's names and id, and the factory for BookMarkBeanCursor.
 * The interface methods only return these static values, so cursor and query code read the same
 * definitions.
 */
package com.teltavik.dom.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "BookMarkBean". Can be used for QueryBuilder and for referencing DB names.
 */
public final class BookMarkBean_ implements EntityInfo<BookMarkBean> {

    /**
     * Must be created before the Property fields, which all take it as their owner. Static fields
     * initialise in textual order, so moving it below them would hand them null.
     */
    public final static BookMarkBean_ __INSTANCE = new BookMarkBean_();

    // @formatter:off
    public static final Property<BookMarkBean> mark_id = new Property<>(__INSTANCE, 0, 1, long.class, "mark_id", true, "mark_id");
    /**
     * The arguments are the ordinal within __ALL_PROPERTIES, the property id used when writing,
     * the Java type and the name. mark_id's extra true argument marks it as the id property.
     */
    public static final Property<BookMarkBean> book_id = new Property<>(__INSTANCE, 1, 2, long.class, "book_id");
    public static final Property<BookMarkBean> chapter_id = new Property<>(__INSTANCE, 2, 3, long.class, "chapter_id");
    public static final Property<BookMarkBean> addTime = new Property<>(__INSTANCE, 3, 4, long.class, "addTime");
    public static final Property<BookMarkBean> title = new Property<>(__INSTANCE, 4, 5, String.class, "title");
    public static final Property<BookMarkBean> content = new Property<>(__INSTANCE, 5, 6, String.class, "content");
    public static final Property<BookMarkBean> position = new Property<>(__INSTANCE, 6, 7, int.class, "position");
    public static final Property<BookMarkBean> coordinate = new Property<>(__INSTANCE, 7, 8, int.class, "coordinate");
    // @formatter:on

    @SuppressWarnings("unchecked") // Suppress warning for new Property[] { ... };
    public final static Property<BookMarkBean>[] __ALL_PROPERTIES = new Property[]{
            mark_id,
            book_id,
            chapter_id,
            addTime,
            title,
            content,
            position,
            coordinate
    };
    /**
     * Must be the same property that BookMarkBeanIdGetter reads.
     */
    public final static Property<BookMarkBean> __ID_PROPERTY = mark_id;

    static final class BookMarkBeanIdGetter implements IdGetter<BookMarkBean> {
        @Override
        public long getId(BookMarkBean object) {
            // Reads the id through the getter, and BookMarkBeanCursor.getId returns this value.
            return object.getMark_id();
        }
    }

    final static BookMarkBeanIdGetter __ID_GETTER = new BookMarkBeanIdGetter();

    public final static Class<BookMarkBean> __ENTITY_CLASS = BookMarkBean.class;

    public static final String __DB_NAME = "BookMarkBean";

    /**
     * This is the entity id in the model; Book_ uses 12.
     */
    public static final int __ENTITY_ID = 11;

    public static final String __ENTITY_NAME = "BookMarkBean";

    /**
     * Returned by getCursorFactory to create a BookMarkBeanCursor for each transaction.
     */
    public final static CursorFactory<BookMarkBean> __CURSOR_FACTORY = new BookMarkBeanCursor.Factory();

    @Override
    public Class<BookMarkBean> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<BookMarkBean>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<BookMarkBean> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<BookMarkBean> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<BookMarkBean> getCursorFactory() {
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
