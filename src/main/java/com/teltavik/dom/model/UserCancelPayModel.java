package com.teltavik.dom.model;

import java.util.List;

/** Why the user cancelled a payment: the question and its answers (/pay/cancel-popup). */
public class UserCancelPayModel {
    public String title;
    public List<OptionsBean> options;

    public String getTitle() {
        return title;
    }

    public List<OptionsBean> getOptions() {
        return options;
    }

    public static class OptionsBean {
        public int reason_type;
        public String reason;

        public int getReason_type() {
            return reason_type;
        }

        public String getReason() {
            return reason;
        }
    }
}
