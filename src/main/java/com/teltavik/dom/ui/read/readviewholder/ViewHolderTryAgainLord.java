/*
 * Holds the retry prompt's tip and button views and handles taps on the button. A tap, limited to
 * one per 400 ms, reopens the page loader's current chapter through ChapterManager when the device
 * has a connection. Without a connection it shows a no-network error toast.
 */
package com.teltavik.dom.ui.read.readviewholder;

import android.view.View;
import android.widget.TextView;

import com.teltavik.dom.R;
import com.teltavik.dom.ui.read.ReadActivity;
import com.teltavik.dom.ui.read.manager.ChapterManager;
import com.teltavik.dom.ui.read.page.PageLoader;
import com.teltavik.dom.ui.utils.MyToast;
import com.teltavik.dom.utils.InternetUtils;
import com.teltavik.dom.utils.LanguageUtil;

public class ViewHolderTryAgainLord {
    public TextView tips ,btn ;
    private View mBookReadAgainTry;
    private ReadActivity activity;
    private PageLoader mPageLoader;
    private long ClickTime;
    /**
     * The chapter id is read from the page loader at tap time, not at construction, so a retry
     * targets whatever chapter the loader holds then. ClickTime starts at 0, so the first tap
     * always passes.
     */
    private void onAudioInfoClick(View v) {
        long clickTime = System.currentTimeMillis();
        if (clickTime - ClickTime > 400) {
            ClickTime = clickTime;
            switch (v.getId()){
                case R.id.book_read_again_try:
                    if (InternetUtils.internet(activity)) {
                        ChapterManager.getInstance().openCurrentChapter(activity, false, mPageLoader.bookChapter.chapter_id, mPageLoader);
                    }else {
                        MyToast.ToashError(activity, LanguageUtil.getString(activity,R.string.splashactivity_nonet));
                    }
                    break;

            }
        }
    }
    public ViewHolderTryAgainLord(View view, PageLoader pageLoader, ReadActivity readActivity){
        activity=readActivity;
        mPageLoader=pageLoader;
        bindView(view);
    }
    private void bindView(View view) {
        tips=view.findViewById(R.id.book_read_try_tips);
        btn=view.findViewById(R.id.book_read_again_try);
        // btn and mBookReadAgainTry are the same view, found twice; the listener is attached
        // through the private field.
        mBookReadAgainTry=view.findViewById(R.id.book_read_again_try);
        mBookReadAgainTry.setOnClickListener(v -> onAudioInfoClick(v));

    }
}
