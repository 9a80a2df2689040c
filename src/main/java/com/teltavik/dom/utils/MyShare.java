/*
 * Builds a share request with chained setters, then Share or ShareAPP posts it to the server. When
 * a reply arrives while the activity is still open, it is parsed and shown in the share dialog. id
 * and flag are kept between the setter calls and the request. ShareAPP ignores id and sends
 * neither book_id nor content_type.
 */
package com.teltavik.dom.utils;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.teltavik.dom.model.ShareBean;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.dialog.ShareDialogFragment;

/**
 * Shares a book (or comic) or the app: asks the server for the share text and link
 * (/novel/share-novel) and opens the share dialog with them.
 */
public class MyShare {

    private final Activity activity;
    private long id;
    private int flag;

    public MyShare(Activity activity) {
        this.activity = activity;
    }

    /**
     * The product type of the shared item: 0 novel, 1 comic.
     */
    public MyShare setFlag(int flag) {
        this.flag = flag;
        return this;
    }

    public MyShare setId(long id) {
        this.id = id;
        return this;
    }

    public void Share() {
        request(id);
    }

    public void ShareAPP() {
        request(0);
    }

    private void request(final long novelId) {
        // The dialog needs a fragment manager, so a plain Activity gets no share at all and no
        // request is sent.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        ReaderParams params = new ReaderParams(activity);
        if (novelId != 0) {
            params.putExtraParams("book_id", novelId);
            // The server's content type is the flag plus one: flag 0 (novel) sends 1, and flag 1
            // (comic) sends 2.
            params.putExtraParams("content_type", flag + 1);
        }
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/novel/share-novel", params.generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // An empty reply or a closing activity shows nothing, and an error reply
                        // is ignored in the same way.
                        if (TextUtils.isEmpty(response) || activity.isFinishing()) {
                            return;
                        }
                        ShareBean shareBean = HttpUtils.getGson().fromJson(response, ShareBean.class);
                        FragmentActivity fragmentActivity = (FragmentActivity) activity;
                        new ShareDialogFragment(fragmentActivity, shareBean, novelId, flag)
                                .showAllowingStateLoss(fragmentActivity.getSupportFragmentManager(), "ShareDialogFragment");
                    }

                    @Override
                    public void onErrorResponse(String error) {
                    }
                });
    }
}
