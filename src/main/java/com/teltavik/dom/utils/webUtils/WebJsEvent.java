package com.teltavik.dom.utils.webUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up the WebView of WebViewActivity: JavaScript and DOM storage on, links opened inside the
 * view (other schemes handed to the system), and file choosing for upload forms through
 * {@link #myWebChromeClient}. isdown, novel_type, pay_gateway and novel_id, which describe the page
 * opened (a web payment for a book, for instance), are not needed for that.
 */
public class WebJsEvent {

    private static final int FILE_CHOOSER_REQUEST = 1079;

    private final Activity activity;
    public final MyWebChromeClient myWebChromeClient = new MyWebChromeClient();

    @SuppressLint("SetJavaScriptEnabled")
    public WebJsEvent(Activity activity, WebView webView, boolean isdown, int novel_type, int pay_gateway, long novel_id) {
        this.activity = activity;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                openOutWeb(WebJsEvent.this.activity, url, false);
                return true;
            }
        });
        webView.setWebChromeClient(myWebChromeClient);
    }

    /**
     * Opens the URL outside the app (a browser or the app that handles it); with finish, the
     * calling activity closes afterwards.
     */
    public static void openOutWeb(Context context, String url, boolean finish) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device opens this URL.
        }
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        private ValueCallback<Uri[]> filePathCallback;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;
            try {
                activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                return true;
            } catch (ActivityNotFoundException e) {
                filePathCallback = null;
                return false;
            }
        }

        /**
         * Hands the chosen files back to the page (forwarded by WebViewActivity).
         */
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
                return;
            }
            filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }
}
