/*
 * Paged list of PayGoldDetail entries, with paging counters from PublicPage.
 */
package com.teltavik.dom.model;

import java.util.List;

/**
 * 打赏历史数据
 * */
public class RewardHistoryBean extends PublicPage {
    public List<PayGoldDetail> list;
}
