package com.teltavik.dom.ui.view;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

/**
 * Load-more footer for the reader's scroll mode: the same loading indicator as ReadRefreshHeader,
 * uncovered as the content is pulled up.
 */
public class ReadRefreshFooter extends ReadRefreshHeader implements RefreshFooter {

    public ReadRefreshFooter(@NonNull Context context) {
        super(context);
    }
}
