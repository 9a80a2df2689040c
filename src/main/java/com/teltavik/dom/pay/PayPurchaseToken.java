package com.teltavik.dom.pay;

/**
 * A purchase token whose consume (isSubscription false) or acknowledge (true) failed, stored in
 * ObjectBox (PayPurchaseToken_, PayPurchaseTokenCursor) so that GooglePayActivity retries it.
 */
public class PayPurchaseToken {
    public long token_id;
    public String purchaseToken;
    public boolean isSubscription;

    public PayPurchaseToken() {
    }

    public PayPurchaseToken(String purchaseToken, boolean isSubscription) {
        this.purchaseToken = purchaseToken;
        this.isSubscription = isSubscription;
    }
}
