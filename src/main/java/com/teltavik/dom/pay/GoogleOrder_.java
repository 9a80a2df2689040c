/*
 * Describes GoogleOrder to ObjectBox. Each stored field gets a Property with its position and
 * property id, and order_id is marked as the id, which GoogleOrderIdGetter reads.
 * GoogleOrderCursor.Factory supplies the cursor that reads and writes rows. The store takes all of
 * this through the EntityInfo methods below, and queries on GoogleOrder name fields through the
 * static Property constants.
 */
package com.teltavik.dom.pay;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "GoogleOrder". Can be used for QueryBuilder and for referencing DB names.
 */
public final class GoogleOrder_ implements EntityInfo<GoogleOrder> {

    public final static GoogleOrder_ __INSTANCE = new GoogleOrder_();

    // @formatter:off
    public static final Property<GoogleOrder> order_id = new Property<>(__INSTANCE, 0, 1, long.class, "order_id", true, "order_id");
    /**
     * After the instance, each Property takes its position in __ALL_PROPERTIES, then its property
     * id, its Java type and its name. Here novel_type is at position 1 with id 2, and in every
     * field of this class the id is one more than the position.
     */
    public static final Property<GoogleOrder> novel_type = new Property<>(__INSTANCE, 1, 2, int.class, "novel_type");
    public static final Property<GoogleOrder> novel_id = new Property<>(__INSTANCE, 2, 3, long.class, "novel_id");
    public static final Property<GoogleOrder> productId = new Property<>(__INSTANCE, 3, 4, String.class, "productId");
    public static final Property<GoogleOrder> productToken = new Property<>(__INSTANCE, 4, 5, String.class, "productToken");
    public static final Property<GoogleOrder> goods_id = new Property<>(__INSTANCE, 5, 6, String.class, "goods_id");
    public static final Property<GoogleOrder> uid = new Property<>(__INSTANCE, 6, 7, String.class, "uid");
    public static final Property<GoogleOrder> pay_time = new Property<>(__INSTANCE, 7, 8, String.class, "pay_time");
    public static final Property<GoogleOrder> OriginalJson = new Property<>(__INSTANCE, 8, 9, String.class, "OriginalJson");
    /**
     * httpHisOrder has no Property, so it is never stored.
     */
    public static final Property<GoogleOrder> price = new Property<>(__INSTANCE, 9, 10, double.class, "price");
    // @formatter:on

    @SuppressWarnings("unchecked") // Suppress warning for new Property[] { ... };
    public final static Property<GoogleOrder>[] __ALL_PROPERTIES = new Property[]{
            order_id,
            novel_type,
            novel_id,
            productId,
            productToken,
            goods_id,
            uid,
            pay_time,
            OriginalJson,
            price
    };

    /**
     * order_id is both the first property and the id, so the box keys each GoogleOrder by that
     * value.
     */
    public final static Property<GoogleOrder> __ID_PROPERTY = order_id;

    static final class GoogleOrderIdGetter implements IdGetter<GoogleOrder> {
        @Override
        public long getId(GoogleOrder object) {
            return object.order_id;
        }
    }

    final static GoogleOrderIdGetter __ID_GETTER = new GoogleOrderIdGetter();

    public final static Class<GoogleOrder> __ENTITY_CLASS = GoogleOrder.class;

    public static final String __DB_NAME = "GoogleOrder";

    /**
     * Must agree with the id the store's model gives GoogleOrder.
     */
    public static final int __ENTITY_ID = 9;

    public static final String __ENTITY_NAME = "GoogleOrder";

    /**
     * One factory serves the whole class; the store asks for it through getCursorFactory whenever
     * it needs a cursor on GoogleOrder rows.
     */
    public final static CursorFactory<GoogleOrder> __CURSOR_FACTORY = new GoogleOrderCursor.Factory();

    @Override
    public Class<GoogleOrder> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<GoogleOrder>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<GoogleOrder> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<GoogleOrder> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<GoogleOrder> getCursorFactory() {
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
