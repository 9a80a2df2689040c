/*
 * Holds one process-wide LRU cache of bitmaps keyed by string, created lazily under a lock;
 * clearCache empties it.
 */
package com.teltavik.dom.utils.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app's in-memory bitmap cache (an eighth of the heap, counted in bytes).
 */
public class BitmapCache {

    private static BitmapCache instance;
    private final LruCache<String, Bitmap> cache;

    private BitmapCache() {
        // The limit is counted in bytes: a 256 MB heap gives 32 MB, and the min keeps the int cast
        // from overflowing.
        int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public void clearCache() {
        cache.evictAll();
    }
}
