package com.teltavik.dom.net;

import android.app.Activity;

import com.teltavik.dom.utils.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the main screens' data (my page, the two shelves, the store channels) and keeps the last
 * answer of each, per user, in memory. The first load of a screen is served from that cache when it holds
 * an answer; a refresh asks the server and falls back to the cache when the request fails, and to
 * "" when there is none.
 */
public class MainHttpTask {

    public interface GetHttpData {
        void getHttpData(String result);
    }

    private static MainHttpTask instance;
    private static final Map<String, String> PATHS = new HashMap<>();

    static {
        PATHS.put("Mine", "/user/index");
        PATHS.put("ShelfBook", "/user/book-collect");
        PATHS.put("ShelfComic", "/fav/index");
        PATHS.put("storeChannel", "/book/store-channel");
    }

    private final Map<String, String> cache = new HashMap<>();

    private MainHttpTask() {
    }

    public static synchronized MainHttpTask getInstance() {
        if (instance == null) {
            instance = new MainHttpTask();
        }
        return instance;
    }

    public void getResultString(Activity activity, boolean isRefresh, String key, final GetHttpData getHttpData) {
        // Answers depend on the user (whom the server knows by the token), so each user's are kept apart.
        final String cacheKey = key + "#" + UserUtils.getToken(activity);
        String cached = cache.get(cacheKey);
        if (!isRefresh && cached != null) {
            getHttpData.getHttpData(cached);
            return;
        }
        String path = PATHS.get(key);
        if (path == null) {
            getHttpData.getHttpData(cached != null ? cached : "");
            return;
        }
        HttpUtils.getInstance().sendRequestRequestParams(activity, path, new ReaderParams(activity).generateParamsJson(),
                new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        cache.put(cacheKey, response);
                        getHttpData.getHttpData(response);
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        String last = cache.get(cacheKey);
                        getHttpData.getHttpData(last != null ? last : "");
                    }
                });
    }

    public void clean() {
        cache.clear();
    }
}
