/*
 * One page of comments: the comment list plus the paging counters inherited from PublicPage.
 */
package com.teltavik.dom.model;

import java.util.List;

public class CommentItem extends PublicPage {
    public List<Comment> list;

}
