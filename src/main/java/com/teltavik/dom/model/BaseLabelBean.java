package com.teltavik.dom.model;

import java.util.List;

/** A store section: a titled list of books or comics in a style (or an ad row). */
public class BaseLabelBean extends BaseListAd {
    public int style;
    public String label;
    public List<BaseBookComic> list;
    public int recommend_id;
    /** Seconds left of a free-reading period; 0 for none. */
    public int limit_free;
    public boolean can_more;

    public boolean isCan_more() {
        return can_more;
    }

    public int getLimit_free() {
        return limit_free;
    }

    public int getRecommend_id() {
        return recommend_id;
    }
}
