/*
 * Content observer holding a ReadLaterAdapter that also receives change notices caused by its own
 * process.
 */
package com.qihoo360.browser.readlater;

import android.database.ContentObserver;
import android.os.Handler;

class AdapterObserver extends ContentObserver {

    final ReadLaterAdapter adapter;

    public AdapterObserver(ReadLaterAdapter adapter) {
        // Handler() binds to the constructing thread's Looper, so callbacks run there and a Looper
        // thread is required.
        super(new Handler());
        this.adapter = adapter;
    }

    @Override
    public boolean deliverSelfNotifications() {
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
    }
}
