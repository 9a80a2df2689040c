package com.teltavik.dom.utils.cache;

import android.content.Context;

import java.io.File;

import io.objectbox.BoxStore;

/**
 * Clears the app's caches: the cache folders (downloaded images and other cached files), and,
 * when the local store cannot be opened, the ObjectBox store's files.
 */
public class ClearCacheManager {

    /** Empties the app's internal and external cache folders. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    /** Deletes the store that MyObjectBox.builder().androidContext(context) opens. */
    public static void clearObjectBoxAllCache(Context context) {
        BoxStore.deleteAllFiles(context, null);
    }

    private static void deleteContents(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
