/*
 * Holds one public isTops flag, set by the constructor or left false by the no-argument one.
 */
package com.teltavik.dom.pay;

public class AutoQueryPurchaseHistory {


    public boolean isTops = false;

    public AutoQueryPurchaseHistory(boolean isTops) {
        this.isTops = isTops;
    }

    public AutoQueryPurchaseHistory() {

    }
}
