package com.teltavik.dom.model;

import java.util.List;

/** The coin recharge page (/pay/center): the tiers on sale and the notes below them. */
public class PayBeen {
    public List<ItemsBean> items;
    public List<String> about;
    public CardCenter cardCenter;

    /** The entry to the month card page. */
    public static class CardCenter {
        public String title;

        public String getTitle() {
            return title;
        }
    }

    /** A tier on sale: coins, VIP or a month card (is_sub 1: a subscription). */
    public static class ItemsBean {
        public String goods_id;
        /** The Play product id. */
        public String google_id;
        public String price;
        public String fat_price;
        public String report_price;
        public boolean is_limit;
        public int is_sub;
        public String title;
        public String sub_title;
        public String note;
        public List<BaseTag> tag;
        public String gold_num;
        public String giving;
        public String unit;
        public String total_get;
        public String bg_image;
        public String bg_color;
        public String text_color;
        public String money_unit;
        public String days;
        public List<MonthCardBean.DetailBean> detail;
        public List<PalChannelBean> pal_channel;
        /** Set by the app: the book or comic being read when the purchase starts. */
        public long novel_id;
        public int novel_type;

        public String getPrice() {
            return price;
        }

        public String getFat_price() {
            return fat_price;
        }

        public String getTitle() {
            return title;
        }

        public String getSub_title() {
            return sub_title;
        }

        public List<BaseTag> getTag() {
            return tag;
        }

        public List<PalChannelBean> getPal_channel() {
            return pal_channel;
        }

        /**
         * A way to pay: pay_type 1 Google billing, 2 a web page in the browser, 4 a web page in the
         * app (gateway: its address).
         */
        public static class PalChannelBean {
            public int pay_type;
            public String gateway;
            public String title;
            public String icon;
            public boolean choose;

            public PalChannelBean() {
            }

            public int getPay_type() {
                return pay_type;
            }

            public void setPay_type(int pay_type) {
                this.pay_type = pay_type;
            }

            public String getGateway() {
                return gateway;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
