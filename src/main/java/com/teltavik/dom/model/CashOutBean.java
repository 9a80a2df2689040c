/*
 * Holds the values for a cash-out screen. These are remaining gold, the gold-to-cash value and
 * remaining cash, all kept as strings, plus a list of CashBean options, two lists of rule text and
 * an int safe_info_check. Each field has a plain getter and setter, and nothing here is computed
 * or checked.
 */
package com.teltavik.dom.model;

import java.util.List;

public class CashOutBean {
    private String gold_remain;

    private String gold_to_cash;

    private String cash_remain;

    /**
     * May be null until setList is called, because no constructor fills it.
     */
    private List<CashBean> list;

    private List<String> cash_rule;
    private List<String> coin_rule;
    /**
     * This field is public and also has a getter and setter, so callers can set it either way.
     */
    public int safe_info_check;

    public String getGold_remain() {
        return gold_remain;
    }

    public void setGold_remain(String gold_remain) {
        this.gold_remain = gold_remain;
    }

    public String getGold_to_cash() {
        return gold_to_cash;
    }

    public void setGold_to_cash(String gold_to_cash) {
        this.gold_to_cash = gold_to_cash;
    }

    public String getCash_remain() {
        return cash_remain;
    }

    public void setCash_remain(String cash_remain) {
        this.cash_remain = cash_remain;
    }

    public List<CashBean> getList() {
        return list;
    }

    public void setList(List<CashBean> list) {
        this.list = list;
    }

    public List<String> getCash_rule() {
        return cash_rule;
    }

    public List<String> getCoin_rule() {
        return coin_rule;
    }

    public void setCoin_rule(List<String> coin_rule) {
        this.coin_rule = coin_rule;
    }

    public int getSafe_info_check() {
        return safe_info_check;
    }

    public void setSafe_info_check(int safe_info_check) {
        this.safe_info_check = safe_info_check;
    }

    public void setCash_rule(List<String> cash_rule) {
        this.cash_rule = cash_rule;
    }


    /**
     * An inner, non-static class, so each CashBean made with new needs an enclosing CashOutBean
     * instance.
     */
    public class CashBean {
        public String cash_id;
        public String name;
        public String sub_name;
        /**
         * Kept as an int rather than a boolean, and the bean places no limit on its values.
         */
        public int is_withdrawable;
        /**
         * Neither this field nor isChoose has an accessor, so both are reached only through the
         * public fields.
         */
        public String coin_id;
        private String tips;
        /**
         * Starts false for each new CashBean, and nothing in this class changes it.
         */
        public boolean isChoose;


        public String getCash_id() {
            return cash_id;
        }

        public void setCash_id(String cash_id) {
            this.cash_id = cash_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSub_name() {
            return sub_name;
        }

        public void setSub_name(String sub_name) {
            this.sub_name = sub_name;
        }

        public int getIs_withdrawable() {
            return is_withdrawable;
        }

        public void setIs_withdrawable(int is_withdrawable) {
            this.is_withdrawable = is_withdrawable;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }
    }
}
