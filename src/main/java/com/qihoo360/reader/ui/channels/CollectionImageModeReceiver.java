/*
 * Turns image mode on whenever a broadcast arrives, without reading the intent's action or extras.
 */
package com.qihoo360.reader.ui.channels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.reader.image.ImageModeController;

class CollectionImageModeReceiver extends BroadcastReceiver {

    /**
     * Used only as the Context passed to ImageModeController.getInstance.
     */
    final ArticleCollectionActivity activity;

    CollectionImageModeReceiver(ArticleCollectionActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls setModeEnabled(true) on each broadcast, so repeated broadcasts leave the mode on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only marks a sync as needed; no syncing is done here.
        ImageModeController.getInstance(activity).setModeEnabled(true);
    }

}
