/*
 * On a refresh broadcast, takes the collection list out of edit mode and redraws it. Nothing
 * happens while the activity has no adapter yet.
 */
package com.qihoo360.reader.ui.channels;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CollectionRefreshReceiver extends BroadcastReceiver {

    final ArticleCollectionActivity activity;

    CollectionRefreshReceiver(ArticleCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.adapter != null) {
            activity.adapter.setEditMode(false);
            activity.adapter.notifyDataSetChanged();
        }
    }

}
