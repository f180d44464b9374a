/*
 * Watches one download's URI and reacts to each change. onChange queries only the status column
 * and enables the page's delete action unless the page cursor exists and is empty. When the first
 * row's status counts as completed, it unregisters the page's menuObserver and posts a
 * CloseContextMenuRunnable to the list view. An IllegalStateException is logged, and the query
 * cursor is closed in every case.
 */
package com.qihoo360.browser.downloads;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.qihoo.log.Logger;

class DownloadStatusObserver extends ContentObserver {
        final BrowserDownloadPage page;
        private final Uri uri;

        public DownloadStatusObserver(BrowserDownloadPage browserDownloadPage, Uri uri) {
            // new Handler() binds to the constructing thread's looper, so onChange calls are
            // delivered on that thread.
            super(new Handler());
            this.page = browserDownloadPage;
            this.uri = uri;
        }

        public boolean deliverSelfNotifications() {
            return false;
        }

        public void onChange(boolean selfChange) {
            Cursor cursor = null;
            try {
                cursor = this.page.getContentResolver().query(this.uri, new String[] { "status" }, null, null, null);
                // A null page cursor still enables delete; only an existing empty cursor disables
                // it. For example, getCount() 0 disables delete and 3 enables it.
                if (this.page.cursor == null || this.page.cursor.getCount() != 0) {
                    this.page.setDeleteEnabled(true);
                } else {
                    this.page.setDeleteEnabled(false);
                }
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(0);
                    if (DownloadsUris.isStatusCompleted(status)) {
                        if (this.page.menuObserver != null) {
                            // Once the download is complete the menu observer is dropped. The
                            // follow-up runnable goes through listView.post, so it runs on the
                            // view's UI thread queue.
                            this.page.getContentResolver().unregisterContentObserver(this.page.menuObserver);
                        }
                        this.page.listView.post(new CloseContextMenuRunnable(this));
                    }
                }
            } catch (IllegalStateException e) {
                Logger.debugError("BrowserDownloadPage", "onChange", e);
            } finally {
                // Closed in finally so the query cursor is released even after a logged exception.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
