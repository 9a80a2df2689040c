/*
 * Adds coin and cash balances, history totals and two detail sections on top of PublicPage.
 * CoinDataBean pairs a title with a list of PayGoldDetail.
 */
package com.teltavik.dom.model;

import java.util.List;

public class CoinBean extends PublicPage {
    public String coinUnit;
    public String coinExchangeRate;
    public int coin_today;
    public int availableCoin;
    public String availableCash;
    public String historyCoin;
    public String historyCash;
    public CoinDataBean coin_detail;
    public CoinDataBean cash_detail;
    public List<String> coin_explain;

    /**
     * An inner class, so each instance needs an enclosing CoinBean.
     */
    public class CoinDataBean {
        public String title;
        public List<PayGoldDetail> list;
    }
}
