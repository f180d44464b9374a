package com.qihoo360.browser.downloads;

import android.os.Environment;

import java.io.File;

/**
 * Where downloads go and whether they can be stored now.
 */
public class DownloadPolicy {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The folder the page's file info names: external storage/qihoo_browser/download. */
    static File getDownloadDir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "qihoo_browser/download");
        dir.mkdirs();
        return dir;
    }
}
