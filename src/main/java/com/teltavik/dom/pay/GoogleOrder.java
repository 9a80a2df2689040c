package com.teltavik.dom.pay;

/**
 * A Google Play purchase not yet confirmed by the server, stored in ObjectBox (GoogleOrder_,
 * GoogleOrderCursor) under order_id, the time it was made, so that GoPay can send it again.
 */
public class GoogleOrder {
    public long order_id;
    public int novel_type;
    public long novel_id;
    public String productId;
    public String productToken;
    public String goods_id;
    public String uid;
    public String pay_time;
    public String OriginalJson;
    public double price;

    /** Not stored: set when the order is sent again from the store (autocommit). */
    public boolean httpHisOrder;

    public GoogleOrder() {
    }

    public GoogleOrder(String uid, long order_id, String productId, String productToken, String goods_id,
                       String OriginalJson, double price, String pay_time) {
        this.uid = uid;
        this.order_id = order_id;
        this.productId = productId;
        this.productToken = productToken;
        this.goods_id = goods_id;
        this.OriginalJson = OriginalJson;
        this.price = price;
        this.pay_time = pay_time;
    }

    public String getOriginalJson() {
        return OriginalJson;
    }

    public String getPay_time() {
        return pay_time;
    }
}
