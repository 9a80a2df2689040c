package com.teltavik.dom.ui.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds and fills the view of one banner page; the banner makes one holder per page.
 */
public interface Holder<T> {
    View createView(Context context, int position);

    void UpdateUI(Context context, int position, T data);
}
