package com.teltavik.dom.net;

import android.app.Activity;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.teltavik.dom.model.AppUpdate;
import com.teltavik.dom.model.PublicIntent;
import com.teltavik.dom.utils.FileManager;

import java.io.File;

/**
 * Downloads that run beside the screens.
 */
public class DownLoadUtils {

    public static class AppDownloadService {

        /**
         * Fetches the start page image named by the update answer into its local file
         * (FileManager.getLocalPathFile), on a background thread, so that the next start can show
         * it. Nothing happens when there is no image or it is already stored.
         */
        public static void downLordSplashImage(AppUpdate appUpdate, Activity activity) {
            if (appUpdate == null || activity == null) {
                return;
            }
            final PublicIntent pi = appUpdate.start_page;
            if (pi == null || TextUtils.isEmpty(pi.image)) {
                return;
            }
            final File localPathFile = FileManager.getLocalPathFile(pi.image);
            if (localPathFile == null || localPathFile.exists()) {
                return;
            }
            final android.content.Context context = activity.getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = Glide.with(context).load(pi.image)
                                .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        FileManager.createFile(localPathFile, FileManager.getBytesByFile(file));
                    } catch (Exception e) {
                        // No image this time; the next start tries again.
                    }
                }
            }).start();
        }
    }
}
