/*
 * Clipboard helpers and a "/service/report-active" request. clear leaves an empty plain-text clip
 * as the primary clip. paste always returns an empty string. getHttpData can send copied text to
 * the server, and it acts on the JSON reply by opening a book detail page and storing returned
 * text.
 */
package com.teltavik.dom.ui.link;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.ui.activity.BookInfoActivity;
import com.teltavik.dom.utils.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ClipBoardUtil {

    public static int tryCount = 3;

    public static void clear() {
        // The manager comes from the application context, so clear works without an activity. Any
        // exception from the clipboard calls is printed and swallowed.
        ClipboardManager clipboardManager = (ClipboardManager) BWNApplication.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            try {
                ClipData clipData = clipboardManager.getPrimaryClip();
                // The current clip is first written back unchanged, then replaced by a clip with
                // an empty label and empty text, so afterwards the primary clip holds "" rather
                // than being absent.
                clipboardManager.setPrimaryClip(clipData);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The activity is ignored and the result is always "", so callers see no copied text.
     */
    public static String paste(Activity activity) {
        return "";
    }

    private static void getHttpData(Activity activity, CharSequence copy) {
        ReaderParams params = new ReaderParams(activity);
        // The "copy" parameter is added only for non-empty text; otherwise the request carries
        // just the ReaderParams defaults.
        if (copy != null && !TextUtils.isEmpty(copy.toString())) {
            params.putExtraParams("copy", copy.toString());
        }
        HttpUtils.getInstance().sendRequestRequestParams(activity, "/service/report-active", params.generateParamsJson(), new HttpUtils.ResponseListener() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("book_id")) {
                        long book_id = jsonObject.getLong("book_id");
                        // A book_id of 0 counts as no book. For example, {"book_id":57} opens
                        // BookInfoActivity with the long extra "book_id"=57, while {"book_id":0}
                        // opens nothing.
                        if (book_id != 0) {
                            Intent intent = new Intent(activity, BookInfoActivity.class);
                            intent.putExtra("book_id", book_id);
                            activity.startActivity(intent);
                        }
                    }
                    // "copy" is stored under "addedTextString" whether or not a book was opened. A
                    // JSONException while reading book_id skips this step as well, and network
                    // errors are ignored.
                    if (jsonObject.has("copy")) {
                        String copy = jsonObject.getString("copy");
                        ShareUtils.putString(activity, "addedTextString", copy);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onErrorResponse(String volleyError) {
            }
        });
    }
}
