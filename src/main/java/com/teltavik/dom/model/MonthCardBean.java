package com.teltavik.dom.model;

import java.util.List;

/** The month card page (/pay/card-center): the cards on sale and the user's card. */
public class MonthCardBean {
    public List<PayBeen.ItemsBean> items;
    public List<String> about;
    public UserBean user;

    public List<PayBeen.ItemsBean> getItems() {
        return items;
    }

    public List<String> getAbout() {
        return about;
    }

    public UserBean getUser() {
        return user;
    }

    /** One line of what a card gives: gold coins per title (day, total...). */
    public static class DetailBean {
        public double gold;
        public String title;
    }

    public static class UserBean {
        public String avatar;
        public String nickname;
        public ReceiveBean receive;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public ReceiveBean getReceive() {
            return receive;
        }
    }

    /** What the user's card has given so far. */
    public static class ReceiveBean {
        public String desc;
        public String icon;
        public int num;

        public String getDesc() {
            return desc;
        }

        public String getIcon() {
            return icon;
        }

        public int getNum() {
            return num;
        }
    }
}
