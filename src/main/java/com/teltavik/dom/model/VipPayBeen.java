/*
 * Carries the VIP page's answer as public fields with plain getters: the user's state, and the
 * plans as PayBeen.ItemsBean, the type the coin and month card pages also use.
 */
package com.teltavik.dom.model;

import java.util.List;

/** The VIP page (/pay/baoyue-center): the user's VIP state and the plans on sale. */
public class VipPayBeen {
    public UserBean user;
    /**
     * Plans reuse the coin page's tier type, so each plan's is_sub and pal_channel mean the same
     * as on that page.
     */
    public List<PayBeen.ItemsBean> list;
    public List<String> about;

    public UserBean getUser() {
        return user;
    }

    public List<PayBeen.ItemsBean> getList() {
        return list;
    }

    public List<String> getAbout() {
        return about;
    }

    /** baoyue_status 0: not VIP. */
    public static class UserBean {
        public String nickname;
        public String avatar;
        public int baoyue_status;
        public String vip_desc;
        /**
         * Held as text, as the server sends it; nothing here parses it.
         */
        public String expiry_date;
        public String vip_library;
        public String vip_library_desc;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getBaoyue_status() {
            return baoyue_status;
        }

        public String getVip_desc() {
            return vip_desc;
        }

        public String getExpiry_date() {
            return expiry_date;
        }
    }
}
