package com.teltavik.dom.ui.view.screcyclerview;

import android.content.Context;

/**
 * The reader's vertical page list: a vertical MyContentLinearLayoutManager, whose guarded layout
 * matters there because pages are added around the current one while reading.
 */
public class SCContentLinearLayoutManager extends MyContentLinearLayoutManager {

    public SCContentLinearLayoutManager(Context context) {
        super(context);
    }
}
