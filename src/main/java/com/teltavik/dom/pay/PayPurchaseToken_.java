/*
 * Describes PayPurchaseToken to ObjectBox: three properties, with token_id marked as the id and
 * read by PayPurchaseTokenIdGetter, plus the factory that builds PayPurchaseTokenCursor.
 * PayPurchaseTokenCursor reads its property ids and its id getter from here, so its writes follow
 * these definitions.
 */
package com.teltavik.dom.pay;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "PayPurchaseToken". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PayPurchaseToken_ implements EntityInfo<PayPurchaseToken> {

    public final static PayPurchaseToken_ __INSTANCE = new PayPurchaseToken_();

    // @formatter:off
    public static final Property<PayPurchaseToken> token_id = new Property<>(__INSTANCE, 0, 1, long.class, "token_id", true, "token_id");
    public static final Property<PayPurchaseToken> purchaseToken = new Property<>(__INSTANCE, 1, 2, String.class, "purchaseToken");
    /**
     * The arguments after the instance are the position in __ALL_PROPERTIES, the property id, the
     * type and the name; isSubscription is at position 2 with id 3.
     */
    public static final Property<PayPurchaseToken> isSubscription = new Property<>(__INSTANCE, 2, 3, boolean.class, "isSubscription");
    // @formatter:on

    @SuppressWarnings("unchecked") // Suppress warning for new Property[] { ... };
    public final static Property<PayPurchaseToken>[] __ALL_PROPERTIES = new Property[]{
            token_id,
            purchaseToken,
            isSubscription
    };

    /**
     * token_id is the key of every stored token; getId below returns it, and the cursor writes the
     * assigned value back into it.
     */
    public final static Property<PayPurchaseToken> __ID_PROPERTY = token_id;

    static final class PayPurchaseTokenIdGetter implements IdGetter<PayPurchaseToken> {
        @Override
        public long getId(PayPurchaseToken object) {
            // A value of 0 here means the object has not been stored yet.
            return object.token_id;
        }
    }

    final static PayPurchaseTokenIdGetter __ID_GETTER = new PayPurchaseTokenIdGetter();

    public final static Class<PayPurchaseToken> __ENTITY_CLASS = PayPurchaseToken.class;

    public static final String __DB_NAME = "PayPurchaseToken";

    /**
     * Must agree with the id the store's model gives PayPurchaseToken.
     */
    public static final int __ENTITY_ID = 8;

    public static final String __ENTITY_NAME = "PayPurchaseToken";

    /**
     * Built once when the class loads; getCursorFactory returns this same factory each time.
     */
    public final static CursorFactory<PayPurchaseToken> __CURSOR_FACTORY = new PayPurchaseTokenCursor.Factory();

    @Override
    public Class<PayPurchaseToken> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<PayPurchaseToken>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<PayPurchaseToken> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PayPurchaseToken> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PayPurchaseToken> getCursorFactory() {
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
