package com.teltavik.dom.ui.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

import com.teltavik.dom.R;

/**
 * Asks the system for a photo: a new one from the camera (the result carries the picture as the
 * "data" bitmap extra) or one from the album (the result's data is its Uri). The result reaches
 * the activity's onActivityResult with the request code given.
 */
public class MyOpenCameraAlbum {

    public static void openCamera(Activity activity, int requestCode) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
    }

    public static void openPhotoAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(activity, intent, requestCode);
    }

    private static void start(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            MyToast.ToashError(activity, R.string.net_no_app);
        }
    }
}
