package com.teltavik.dom.ui.view.screcyclerview;

/**
 * Item click callbacks of the app's lists. What the two positions mean is up to each adapter:
 * mostly an action flag or the item's position, then the position inside it.
 */
public interface SCOnItemClickListener<T> {
    void OnItemClickListener(int position, int relevantPosition, T data);

    void OnItemLongClickListener(int position, int relevantPosition, T data);
}
