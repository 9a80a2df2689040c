package com.teltavik.dom.eventbus;

/**
 * Updates the reader's bottom tab counts: type 1 reward and ticket counts (content,
 * content_ticket), type 3 a chapter's comment count (content, chapterId).
 */
public class BookBottomTabRefresh {
    private final int type;
    private final String content;
    private String content_ticket;
    private long chapterId;

    public BookBottomTabRefresh(int type, String content, String content_ticket) {
        this.type = type;
        this.content = content;
        this.content_ticket = content_ticket;
    }

    public BookBottomTabRefresh(int type, String content, long chapterId) {
        this.type = type;
        this.content = content;
        this.chapterId = chapterId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getContent_ticket() {
        return content_ticket;
    }

    public long getChapterId() {
        return chapterId;
    }
}
