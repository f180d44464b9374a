package com.qihoo360.reader.util;

import android.os.Environment;

/**
 * State of the external storage (sdcard).
 */
public class StorageUtil {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
