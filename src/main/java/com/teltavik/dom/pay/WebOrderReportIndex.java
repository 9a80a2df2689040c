package com.teltavik.dom.pay;

import java.util.List;

/** The web-pay orders completed since the last report (/pay/report-order). */
public class WebOrderReportIndex {
    public List<WebOrderReport> list;
}
