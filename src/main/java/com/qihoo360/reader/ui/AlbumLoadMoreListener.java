/*
 * Handles each outcome of loading older albums. Every callback clears loadingMore so another load
 * can be asked for.
 */
package com.qihoo360.reader.ui;

import com.qihoo360.reader.listener.ReadListener;

/** Ends a load of older albums: new rows go to the gallery; none or a failure stops loading more. */
class AlbumLoadMoreListener implements ReadListener {
    final AlbumGallaryActivity activity;

    AlbumLoadMoreListener(AlbumGallaryActivity activity) {
        this.activity = activity;
    }

    public void onProgress(long pageIndex, long pageSize, int count, boolean isSample) {
        activity.loadingMore = false;
        // The new cursor goes to the gallery at its current position before the old one is closed,
        // so the view never reads a closed cursor.
        android.database.Cursor old = activity.cursor;
        activity.cursor = activity.albumSource.queryPending(activity.getContentResolver());
        activity.gallaryView.setCursor(activity.cursor, activity.gallaryView.getCurrentPosition());
        if (old != null) {
            old.close();
        }
    }

    public void onIndexChanged(int count) {
        activity.loadingMore = false;
    }

    public void onVisibleChanged(boolean state) {
        activity.loadingMore = false;
        // Once set, loadMoreDisabled stops further load-more requests.
        activity.loadMoreDisabled = true;
        activity.gallaryView.showNoMoreAlbums();
    }
}
