/*
 * Runs ChannelManager.init with the given context on a background thread and returns null, with no
 * listener or result callback.
 */
package com.qihoo360.reader.channel.article;

import android.content.Context;

import com.qihoo360.reader.util.CompatAsyncTask;

final class InitTask extends CompatAsyncTask<Void, Void, Void> {

    final Context context;

    InitTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return initialize(params);
    }

    protected Void initialize(Void... params) {
        ChannelManager.init(context);
        return null;
    }
}
