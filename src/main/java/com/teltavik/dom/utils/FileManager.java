package com.teltavik.dom.utils;

import android.text.TextUtils;

import com.teltavik.dom.base.BWNApplication;
import com.teltavik.dom.model.BaseComicImage;
import com.teltavik.dom.model.BookChapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app keeps under its files folder: downloaded comic pages (comic/), the start page
 * image (splash/), each named by the MD5 of its URL.
 */
public class FileManager {

    private static File folder(String name) {
        return new File(BWNApplication.applicationContext.getFilesDir(), name);
    }

    /**
     * Where a comic page is stored when downloaded; null when the page has no image URL.
     */
    public static File getLocalComicImageFile(BaseComicImage image) {
        if (image == null || TextUtils.isEmpty(image.image)) {
            return null;
        }
        return new File(folder("comic"), UserUtils.MD5(image.image));
    }

    /**
     * Where the image at this URL is stored locally.
     */
    public static File getLocalPathFile(String url) {
        return new File(folder("splash"), UserUtils.MD5(url));
    }

    public static boolean isExistLocalBookTxtPath(BookChapter bookChapter) {
        return bookChapter != null && !TextUtils.isEmpty(bookChapter.chapter_path)
                && new File(bookChapter.chapter_path).isFile();
    }

    /**
     * The whole file, or null when it cannot be read.
     */
    public static byte[] readFile(String path) {
        return getBytesByFile(new File(path));
    }

    public static byte[] getBytesByFile(File file) {
        if (file == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Writes the bytes to the file (its folders made as needed); false when that fails.
     */
    public static boolean createFile(File file, byte[] data) {
        if (file == null || data == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
