package com.teltavik.dom.model;

/** One page of the user's own comments: a CommentItem. */
public class MyCommentItem extends CommentItem {
}
