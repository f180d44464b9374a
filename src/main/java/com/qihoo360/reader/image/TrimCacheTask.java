/*
 * Trims three image cache directories off the main thread, started by ImageCache.trimCachesAsync.
 * Each directory is trimmed only when it grows past its maximum, and then down to its lower safe
 * size.
 */
package com.qihoo360.reader.image;

import android.os.AsyncTask;

final class TrimCacheTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected Void doInBackground(Void... objects) {
        // Limits: article images are cut from over 32 MB down to 8 MB, full-size images from over
        // 128 MB to 32 MB, and author photos from over 4 MB to 512 KB.
        ImageCache.trimDirectory("/sdcard/qihoo_browser/reader/images/articles",
                32 * 1024 * 1024,
                8 * 1024 * 1024);

        ImageCache.trimDirectory("/sdcard/qihoo_browser/reader/images/full_size_images",
                128 * 1024 * 1024,
                32 * 1024 * 1024);

        ImageCache.trimDirectory("/sdcard/qihoo_browser/reader/images/ilike_author_photo/",
                4 * 1024 * 1024,
                512 * 1024);

        return null;
    }
}
