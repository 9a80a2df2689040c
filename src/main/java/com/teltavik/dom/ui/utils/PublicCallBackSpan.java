package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.teltavik.dom.ui.activity.WebViewActivity;
import com.teltavik.dom.utils.ShareUtils;

/**
 * A tappable part of a text that opens one of the app's agreement pages in WebViewActivity.
 * Types: 1, 3 and 5 user agreement, 2 privacy policy, 4 membership service agreement,
 * 6 notification terms, 7 account cancellation agreement. The page addresses come from the
 * server's settings (stored by UpdateApp).
 */
public class PublicCallBackSpan extends ClickableSpan {

    private final Activity activity;
    private final int type;
    private final boolean underline;
    /** The page's title bar text; none when null. */
    String title;

    public PublicCallBackSpan(Activity activity, int type) {
        this(activity, type, false);
    }

    public PublicCallBackSpan(Activity activity, int type, boolean underline) {
        this.activity = activity;
        this.type = type;
        this.underline = underline;
    }

    public static String getWebUrl(Activity activity, int type) {
        String key;
        switch (type) {
            case 2:
                key = "app_privacy";
                break;
            case 4:
                key = "app_vip_service";
                break;
            case 6:
                key = "app_notify";
                break;
            case 7:
                key = "app_logoff";
                break;
            default:
                key = "app_user";
                break;
        }
        return ShareUtils.getString(activity, key, "");
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, WebViewActivity.class).putExtra("url", getWebUrl(activity, type));
        if (title != null) {
            intent.putExtra("title", title);
        }
        activity.startActivity(intent);
    }

    /**
     * Keeps the text's own colour (set by the caller), underlined only when asked.
     */
    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setUnderlineText(underline);
    }
}
