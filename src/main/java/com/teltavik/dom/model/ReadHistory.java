package com.teltavik.dom.model;

import android.app.Activity;
import android.content.Context;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.net.HttpUtils;
import com.teltavik.dom.net.ReaderParams;
import com.teltavik.dom.utils.UserUtils;

/**
 * The user's reading, told to the server: the history entry of a book or comic (its last chapter
 * read, for the reading-history list) and the log of each opening of the reader. productType 0 is
 * a novel and 1 a comic (content_type 1 and 2 on the server). Nothing is sent without a user.
 */
public class ReadHistory {

    /**
     * Records chapterId as the chapter last read in the content (POST /user/read-log-add); the
     * reading-history list (/user/read-log) shows it.
     */
    public static void addReadHistory(Context context, int productType, long bookId, long chapterId) {
        send(context, "/user/read-log-add", productType, bookId, chapterId);
    }

    /**
     * Logs that the reader was opened on the content, at chapterId (0 when not known yet)
     * (POST /book/read-log).
     */
    public static void postReadLog(Activity activity, int productType, long bookId, long chapterId) {
        send(activity, "/book/read-log", productType, bookId, chapterId);
    }

    private static void send(Context context, String path, int productType, long contentId, long chapterId) {
        if (context == null) {
            context = BWNApplication.applicationContext;
        }
        if (context == null || contentId == 0 || !UserUtils.isLogin(context)) {
            return;
        }
        ReaderParams params = new ReaderParams(context);
        params.putExtraParams("content_type", productType + 1);
        params.putExtraParams("content_id", contentId);
        params.putExtraParams("chapter_id", chapterId);
        Activity activity = context instanceof Activity ? (Activity) context : BWNApplication.applicationContext.getActivity();
        HttpUtils.getInstance().sendRequestRequestParams(activity, path, params.generateParamsJson(), null);
    }
}
