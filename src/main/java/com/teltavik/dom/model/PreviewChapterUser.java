package com.teltavik.dom.model;

/** The reader's side of a locked chapter's purchase page (/chapter/buy-option-data). */
public class PreviewChapterUser {
    /** The chapter's price, as text. */
    public String current_chapter;
    public String gold_remain;
    public String unit;
    public double remain;
    /** 1: the next chapters are bought automatically. */
    public int auto_sub;

    public String getCurrent_chapter() {
        return current_chapter;
    }

    public String getGold_remain() {
        return gold_remain;
    }

    public String getUnit() {
        return unit;
    }
}
