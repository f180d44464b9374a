package com.qihoo360.reader.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * State of the external storage (sdcard).
 */
public class StorageUtil {

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Puts an empty .nomedia file in the folder, so that the media scanner leaves it alone. */
    public static void createNoMediaFile(String dir) throws IOException {
        new File(dir, ".nomedia").createNewFile();
    }
}
