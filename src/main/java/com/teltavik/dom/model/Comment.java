package com.teltavik.dom.model;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a book (book_id) or comic (comic_id, book_id 0), with its first replies. comment_id
 * "-1" is the client's own status row. Two comments are equal when their comment_id is.
 */
public class Comment implements Serializable {
    public String comment_id;
    public long book_id;
    public long comic_id;
    public String book_name;
    public String uid;
    public String nickname;
    public String avatar;
    public int is_vip;
    public String content;
    public String time;
    public int reply_num;
    public List<Comment> replay_commons;
    /** In the answer to a new comment: the number of comments now. */
    public int comment_num;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getReply_num() {
        return reply_num;
    }

    public List<Comment> getReplay_commons() {
        return replay_commons;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Comment && comment_id != null && comment_id.equals(((Comment) other).comment_id);
    }

    @Override
    public int hashCode() {
        return comment_id == null ? 0 : comment_id.hashCode();
    }
}
