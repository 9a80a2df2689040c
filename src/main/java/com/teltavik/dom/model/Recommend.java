/*
 * Recommendation response holding separate book and comic lists that share one item type.
 */
package com.teltavik.dom.model;

import java.util.List;

public class Recommend {

    public List<RecommendProduc> book;
    public List<RecommendProduc> comic;

    /**
     * A non-static inner item class that carries both book_id and comic_id, plus a boolean
     * isChoose selection flag.
     */
    public class RecommendProduc {
        public long book_id;
        public long comic_id;
        public String  name;
        public String  description;
        public String  cover;
        public String  author;
        public String  hot_num;
        public int  total_chapter;
        public boolean isChoose;
    }
}
