/*
 * Content observer that refreshes the list adapter on its Handler's thread when its data changes,
 * except while a sync is running.
 */
package com.qihoo360.browser.readlater;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

class ReadLaterObserver extends ContentObserver {

    private final Uri uri;
    final ReadLaterListActivity activity;

    public ReadLaterObserver(ReadLaterListActivity activity, Uri uri) {
        super(new Handler());
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Changes caused by this observer's own process are not delivered here.
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        // LoadListTask clears syncing when loading ends; changes that arrive before then are
        // dropped, not queued.
        if (!activity.syncing) {
            activity.adapter.refresh();
        }
    }
}
