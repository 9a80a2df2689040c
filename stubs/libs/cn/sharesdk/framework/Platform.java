// Stand-in for ShareSDK (not served by the registry; a social sharing service is not rebuilt): a
// platform that content is shared to. Nothing leaves the device: share() calls back onComplete on
// the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 1;
    public static final int ACTION_SHARE = 1;

    /** What to share. */
    public static class ShareParams {
        private String hashtag;
        private String quote;
        private String url;
        private int shareType;

        public void setHashtag(String hashtag) {
            this.hashtag = hashtag;
        }

        public void setQuote(String quote) {
            this.quote = quote;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }
}
