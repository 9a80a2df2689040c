package com.teltavik.dom.pay;

/** A completed web-pay order: what was paid and its trade number. */
public class WebOrderReport {
    public String total_fee;
    public String trade_no;

    public String getTotal_fee() {
        return total_fee;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
