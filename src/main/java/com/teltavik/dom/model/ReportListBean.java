package com.teltavik.dom.model;

import java.util.List;

/** The reasons a comment may be reported for (/comment/report-popup). */
public class ReportListBean {
    public List<OptionsBean> options;

    public static class OptionsBean {
        public int reason_type;
        public String reason;
    }
}
