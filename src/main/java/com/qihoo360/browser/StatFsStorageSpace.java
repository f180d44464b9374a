/*
 * Reports a directory's file-system size and free bytes from a StatFs snapshot taken at
 * construction.
 */
package com.qihoo360.browser;

import android.os.StatFs;

public class StatFsStorageSpace implements StorageSpace {
    private StatFs stat;

    public StatFsStorageSpace(String dir) {
        stat = new StatFs(dir);
    }

    public long getAvailableBytes() {
        // Casting to long first avoids int overflow.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }

    public long getTotalBytes() {
        return (long) stat.getBlockCount() * stat.getBlockSize();
    }
}
