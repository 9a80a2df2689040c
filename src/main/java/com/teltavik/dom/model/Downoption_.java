/*
 * ObjectBox metadata for Downoption: the entity name and id, one Property per stored field, the id
 * getter and the cursor factory. QueryBuilder code and DownoptionCursor read these static fields,
 * and the EntityInfo methods return the same objects to the library.
 */
package com.teltavik.dom.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "Downoption". Can be used for QueryBuilder and for referencing DB names.
 */
public final class Downoption_ implements EntityInfo<Downoption> {

    public static final String __DB_NAME = "Downoption";

    /**
     * Must match the entity id recorded in the ObjectBox model.
     */
    public static final int __ENTITY_ID = 15;

    public static final String __ENTITY_NAME = "Downoption";

    public static final Class<Downoption> __ENTITY_CLASS = Downoption.class;

    /**
     * The library calls this factory to create DownoptionCursor instances inside a transaction.
     */
    public static final CursorFactory<Downoption> __CURSOR_FACTORY = new DownoptionCursor.Factory();

    static final DownoptionIdGetter __ID_GETTER = new DownoptionIdGetter();

    /**
     * Declared before the Property fields because each of them takes this instance as its entity.
     */
    public final static Downoption_ __INSTANCE = new Downoption_();

    /**
     * The arguments are entity, ordinal, property id, type, name, an id flag and a database name;
     * only this property sets the id flag.
     */
    public final static Property<Downoption> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static Property<Downoption> label = new Property<>(__INSTANCE, 1, 2, String.class, "label");

    public final static Property<Downoption> s_chapter = new Property<>(__INSTANCE, 2, 3, long.class, "s_chapter");

    public final static Property<Downoption> down_num = new Property<>(__INSTANCE, 3, 4, int.class, "down_num");

    public final static Property<Downoption> down_cunrrent_num = new Property<>(__INSTANCE, 4, 5, int.class, "down_cunrrent_num");

    public final static Property<Downoption> file_name = new Property<>(__INSTANCE, 5, 6, String.class, "file_name");

    public final static Property<Downoption> isdown = new Property<>(__INSTANCE, 6, 7, boolean.class, "isdown");

    public final static Property<Downoption> book_id = new Property<>(__INSTANCE, 7, 8, long.class, "book_id");

    public final static Property<Downoption> cover = new Property<>(__INSTANCE, 8, 9, String.class, "cover");

    public final static Property<Downoption> bookname = new Property<>(__INSTANCE, 9, 10, String.class, "bookname");

    /**
     * Ordinal 10 but property id 18: ordinals follow the position in __ALL_PROPERTIES, while ids
     * stay fixed in the model. DownoptionCursor writes by id, so chapterText goes to slot 18.
     */
    public final static Property<Downoption> chapterText = new Property<>(__INSTANCE, 10, 18, String.class, "chapterText");

    public final static Property<Downoption> description = new Property<>(__INSTANCE, 11, 11, String.class, "description");

    public final static Property<Downoption> downoption_size = new Property<>(__INSTANCE, 12, 12, String.class, "downoption_size");

    /**
     * Likewise, total_size has ordinal 13 but property id 19.
     */
    public final static Property<Downoption> total_size = new Property<>(__INSTANCE, 13, 19, double.class, "total_size");

    public final static Property<Downoption> downoption_date = new Property<>(__INSTANCE, 14, 13, long.class, "downoption_date");

    public final static Property<Downoption> start_order = new Property<>(__INSTANCE, 15, 14, int.class, "start_order");

    public final static Property<Downoption> end_order = new Property<>(__INSTANCE, 16, 15, int.class, "end_order");

    public final static Property<Downoption> showHead = new Property<>(__INSTANCE, 17, 16, boolean.class, "showHead");

    public final static Property<Downoption> downTime = new Property<>(__INSTANCE, 18, 17, long.class, "downTime");

    /**
     * Entries must follow the ordinals above, from index 0 (id) to 18 (downTime), since each
     * ordinal is the property's position in this array.
     */
    @SuppressWarnings("unchecked")
    public final static Property<Downoption>[] __ALL_PROPERTIES = new Property[]{
            id,
            label,
            s_chapter,
            down_num,
            down_cunrrent_num,
            file_name,
            isdown,
            book_id,
            cover,
            bookname,
            chapterText,
            description,
            downoption_size,
            total_size,
            downoption_date,
            start_order,
            end_order,
            showHead,
            downTime
    };

    /**
     * getIdProperty returns this field, which is the same object as id.
     */
    public final static Property<Downoption> __ID_PROPERTY = id;

    @Override
    public Class<Downoption> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property<Downoption>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<Downoption> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Downoption> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Downoption> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    /**
     * Reads the public id field directly; DownoptionCursor.getId delegates here.
     */
    static final class DownoptionIdGetter implements IdGetter<Downoption> {
        @Override
        public long getId(Downoption object) {
            return object.id;
        }
    }


}
