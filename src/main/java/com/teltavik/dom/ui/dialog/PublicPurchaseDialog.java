package com.teltavik.dom.ui.dialog;

/**
 * Holder of the purchase-success callback type that purchase dialogs (NewChapterPurchaseDialog)
 * take from their callers.
 */
public class PublicPurchaseDialog {

    /**
     * Told which chapters a purchase unlocked and how many were bought.
     */
    public interface BuySuccess {
        void buySuccess(long[] chapterIds, int num);
    }
}
