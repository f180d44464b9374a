package com.qihoo360.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.ilike.util.ResponseErrorChecker;

/** Once the log-in that a like asked for succeeds, the like is sent. */
class GalleryLoginReceiver extends BroadcastReceiver {
    final GallaryActivity activity;

    GalleryLoginReceiver(GallaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.loginRequested && ResponseErrorChecker.isLoggedIn(intent)) {
            activity.loginRequested = false;
            activity.doLike();
        }
    }
}
