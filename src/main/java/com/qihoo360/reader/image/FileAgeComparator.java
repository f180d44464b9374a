/*
 * Orders files by last-modified time, oldest first, so that trimDirectory deletes stale entries
 * before recent ones.
 */
package com.qihoo360.reader.image;

import java.io.File;
import java.util.Comparator;

final class FileAgeComparator implements Comparator<File> {
    @Override
    public final int compare(File fileA, File fileB) {
        long diff = fileA.lastModified() - fileB.lastModified();
        // Returns the sign of the difference rather than casting the long to int, which could
        // overflow and flip the order.
        return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
