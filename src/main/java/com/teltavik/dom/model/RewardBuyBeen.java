/*
 * Reward purchase reply pairing a PurchaseOption prompt with an int status.
 */
package com.teltavik.dom.model;

public class RewardBuyBeen {

    public PurchaseOption alter;
    public int status;


}
