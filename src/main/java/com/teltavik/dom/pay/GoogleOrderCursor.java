/*
 * Writes GoogleOrder entities into an ObjectBox store, using the property ids taken from the
 * GoogleOrder_ metadata. put() sends the fields in two native collect calls: the first is marked
 * PUT_FLAG_FIRST and the second PUT_FLAG_COMPLETE. The id the store assigns is written back into
 * order_id. The nested Factory lets ObjectBox create these cursors for a transaction.
 */
package com.teltavik.dom.pay;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class GoogleOrderCursor extends Cursor<GoogleOrder> {
    /**
     * Reads the order_id key from an entity for getId().
     */
    private static final GoogleOrder_.GoogleOrderIdGetter ID_GETTER = GoogleOrder_.__ID_GETTER;

    private static final int __ID_productId = GoogleOrder_.productId.id;
    private static final int __ID_productToken = GoogleOrder_.productToken.id;
    private static final int __ID_goods_id = GoogleOrder_.goods_id.id;
    private static final int __ID_uid = GoogleOrder_.uid.id;
    private static final int __ID_pay_time = GoogleOrder_.pay_time.id;
    private static final int __ID_OriginalJson = GoogleOrder_.OriginalJson.id;
    private static final int __ID_novel_id = GoogleOrder_.novel_id.id;
    private static final int __ID_novel_type = GoogleOrder_.novel_type.id;
    private static final int __ID_price = GoogleOrder_.price.id;


    public GoogleOrderCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, GoogleOrder_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(GoogleOrder entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(GoogleOrder entity) {
        String productId = entity.productId;
        // A null string gets property id 0, which makes the collect call skip that field instead
        // of writing a null value.
        int __id2 = productId != null ? __ID_productId : 0;
        String productToken = entity.productToken;
        int __id5 = productToken != null ? __ID_productToken : 0;
        String goods_id = entity.goods_id;
        int __id6 = goods_id != null ? __ID_goods_id : 0;
        String uid = entity.uid;
        int __id7 = uid != null ? __ID_uid : 0;

        // Sends the first four strings and opens the put. No key is passed yet; the key goes with
        // the completing call.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id2, productId, __id5, productToken,
                __id6, goods_id, __id7, uid);

        String pay_time = entity.pay_time;
        int __id3 = pay_time != null ? __ID_pay_time : 0;
        String OriginalJson = entity.OriginalJson;
        int __id8 = OriginalJson != null ? __ID_OriginalJson : 0;

        // Completes the put with order_id as the key, the remaining two strings, novel_id and
        // novel_type as number fields, and price. Unused slots are filled with id 0. The returned
        // id is the one the store keeps for this record.
        long __assignedId = collect313311(cursor, entity.order_id, PUT_FLAG_COMPLETE,
                __id3, pay_time, __id8, OriginalJson,
                0, null, 0, null,
                __ID_novel_id, entity.novel_id, __ID_novel_type, entity.novel_type,
                0, 0L, 0, 0, 0, 0, 0, 0,
                0, 0.0F, __ID_price, entity.price);
        // Writing the id back means that a later put of the same object updates this record
        // instead of adding a new one.
        entity.order_id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<GoogleOrder> {
        @Override
        public Cursor<GoogleOrder> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new GoogleOrderCursor(tx, cursor, boxStore);
        }
    }
}
