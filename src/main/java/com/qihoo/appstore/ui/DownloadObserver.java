/*
 * Content observer that forwards every change to its ChangeCallback on a Handler made by the
 * constructor, and does nothing when the callback is null. DownloadTab uses it both for the
 * download count and for the open long-press menu.
 */
package com.qihoo.appstore.ui;

import android.database.ContentObserver;
import android.os.Handler;

class DownloadObserver extends ContentObserver {
    final DownloadTab tab;
    private ChangeCallback callback = null;

    public DownloadObserver(DownloadTab tab, ChangeCallback callback) {
	super(new Handler());
	this.tab = tab;
	this.callback = callback;
    }

    @Override
    public boolean deliverSelfNotifications() {
	// dont notify self
	return false;
    }

    @Override
    public void onChange(boolean selfChange) {
	if (callback != null) {
	    callback.onDataChanged(selfChange);
	}
    }
}
