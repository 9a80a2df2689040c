/*
 * Holds the settings answer, filled by field name from the JSON keys. A key missing from the
 * answer leaves the object field null and the number field 0, so callers must check the nested
 * beans before reading them. The getters return the raw fields unchanged.
 */
package com.teltavik.dom.model;

import java.util.List;

/** The app's settings from /service/check-setting. */
public class AppUpdate {
    public String facebook_award;
    public boolean clear_deeplink;
    public boolean is_up;
    public String online_service;
    public int read_circle_time;
    public PublicIntent start_page;
    public VersionUpdateBean version_update;
    public SystemSettingBean system_setting;
    public SwitchInfoBean switch_info;
    public AdStatusSettingBean ad_status_setting;
    public ProtocolBean protocol_list;

    /**
     * The JavaBean boolean getter name for the field is_up.
     */
    public boolean isIs_up() {
        return is_up;
    }

    public SystemSettingBean getSystem_setting() {
        return system_setting;
    }

    public ProtocolBean getProtocol_list() {
        return protocol_list;
    }

    /** status 0: no update to offer. */
    public static class VersionUpdateBean {
        /**
         * Any value other than 0 means an update is offered, and msg carries its text.
         */
        public int status;
        public String msg;

        public String getMsg() {
            return msg;
        }
    }

    public static class SystemSettingBean {
        /** 1: store review mode. */
        public int check_status;
        public int email_login_switch;
        public String currencyUnit;
        public String subUnit;
        public int novel_reward_switch;
        /** The enabled content types: "1" novels, "2" comics. */
        public List<String> site_type;

        public int getCheck_status() {
            return check_status;
        }

        /**
         * May be null when the key is absent; the entries are strings, so they are compared
         * against "1" and "2" and not against numbers.
         */
        public List<String> getSite_type() {
            return site_type;
        }
    }

    /** 1 = on. */
    public static class SwitchInfoBean {
        public int vip_switch;
        public int recharge_switch;
        public int unit_switch;
    }

    public static class AdStatusSettingBean {
        public int chapter_read_bottom;
        public int chapter_read_end;
        public int book_read_gap;

        /**
         * Each getter returns the ad switch exactly as sent, and a missing key reads as 0.
         */
        public int getChapter_read_bottom() {
            return chapter_read_bottom;
        }

        public int getChapter_read_end() {
            return chapter_read_end;
        }

        public int getBook_read_gap() {
            return book_read_gap;
        }
    }

    /** The addresses of the app's notices and agreements. */
    public static class ProtocolBean {
        public String notify;
        public String privacy;
        public String logoff;
        public String user;
        public String vip_service;

        /**
         * Each address getter returns null when the answer lacks that entry.
         */
        public String getNotify() {
            return notify;
        }

        public String getPrivacy() {
            return privacy;
        }

        public String getLogoff() {
            return logoff;
        }

        public String getUser() {
            return user;
        }

        public String getVip_service() {
            return vip_service;
        }
    }
}
