/*
 * Writes PayPurchaseToken objects into their ObjectBox box. put hands the token text and the
 * isSubscription flag to the store under property ids taken from PayPurchaseToken_, then stores
 * the id it gets back on the object. Factory is how the store creates this cursor.
 */
package com.teltavik.dom.pay;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for DB entity "PayPurchaseToken".
 */
public final class PayPurchaseTokenCursor extends Cursor<PayPurchaseToken> {
    private static final PayPurchaseToken_.PayPurchaseTokenIdGetter ID_GETTER = PayPurchaseToken_.__ID_GETTER;

    private static final int __ID_purchaseToken = PayPurchaseToken_.purchaseToken.id;
    private static final int __ID_isSubscription = PayPurchaseToken_.isSubscription.id;

    public PayPurchaseTokenCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PayPurchaseToken_.__INSTANCE, boxStore);
    }

    @Override
    public long getId(PayPurchaseToken entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(PayPurchaseToken entity) {
        String purchaseToken = entity.purchaseToken;
        // A null token gets property id 0, so its string slot is left out and nothing is written
        // for it.
        int __id2 = purchaseToken != null ? __ID_purchaseToken : 0;

        // token_id 0 marks a new object, which the store gives a fresh id; isSubscription goes in
        // as 1 or 0.
        long __assignedId = collect313311(cursor, entity.token_id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, purchaseToken, 0, null, 0, null, 0, null,
                0, 0, 0, 0, 0, 0,
                __ID_isSubscription, entity.isSubscription ? 1 : 0,
                0, 0, 0, 0,
                0, 0, 0, 0);
        // Writing the id back makes a later put of the same object update its row rather than add
        // another.
        entity.token_id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<PayPurchaseToken> {
        @Override
        public Cursor<PayPurchaseToken> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PayPurchaseTokenCursor(tx, cursor, boxStore);
        }
    }
}
