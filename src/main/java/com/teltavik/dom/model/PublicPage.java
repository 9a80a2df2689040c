/*
 * Paging counters inherited by the page beans here, such as CommentItem and RewardHistoryBean.
 */
package com.teltavik.dom.model;

public class PublicPage {
    public int total_page;
    public int total_count;
    public int page_size;
    public int current_page;
}
