package com.teltavik.dom.model;

/**
 * A chapter purchase option: buy_num chapters for total_price. A null actual_cost marks the option
 * whose number (etNum) the user types.
 */
public class PurchaseItem {
    public String label;
    public String discount;
    public String actual_cost;
    public int buy_num;
    public int total_price;
    public String price_label;
    public int etNum = 1;

    public PurchaseItem() {
    }

    public String getLabel() {
        return label;
    }

    public int getEtNum() {
        return etNum;
    }

    public int getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(int buy_num) {
        this.buy_num = buy_num;
    }

    public int getTotal_price() {
        return total_price;
    }

    public void setTotal_price(int total_price) {
        this.total_price = total_price;
    }

    public String getPrice_label() {
        return price_label;
    }
}
