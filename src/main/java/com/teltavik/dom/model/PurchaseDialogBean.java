package com.teltavik.dom.model;

import java.util.List;

/** The chapter purchase dialog (/chapter/buy-index): the balance and the options. */
public class PurchaseDialogBean {
    public BaseInfoBean base_info;
    public List<PurchaseItem> buy_option;

    public BaseInfoBean getBase_info() {
        return base_info;
    }

    public List<PurchaseItem> getBuy_option() {
        return buy_option;
    }

    public static class BaseInfoBean {
        public long remain;
        /** 1: the next chapters are bought automatically. */
        public int auto_sub;

        public long getRemain() {
            return remain;
        }

        public int getAuto_sub() {
            return auto_sub;
        }
    }
}
