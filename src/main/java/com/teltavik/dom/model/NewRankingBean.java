/*
 * Ranking response: a list of rank tabs plus one OptionItem, which is reachable as a field or
 * through a getter and setter.
 */
package com.teltavik.dom.model;

import java.util.List;

public class NewRankingBean{

    public List<Cank_tab> rank_tab;
    public OptionItem list;

    public OptionItem getList() {
        return list;
    }

    public void setList(OptionItem list) {
        this.list = list;
    }

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing NewRankingBean.
     */
    public class Cank_tab {
        public String label;
        public String tips;
        public String rank_type;
        public String update_time;

    }

}
