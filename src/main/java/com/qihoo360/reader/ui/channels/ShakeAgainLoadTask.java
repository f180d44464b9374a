/*
 * Saves the activity's current channel index to preferences on a background thread. The task has
 * no result and no post-execute step.
 */
package com.qihoo360.reader.ui.channels;

import android.os.AsyncTask;

import com.qihoo360.reader.AppPrefs;

class ShakeAgainLoadTask extends AsyncTask<Void, Void, Void> {

    final ShakeAgainActivity activity;

    ShakeAgainLoadTask(ShakeAgainActivity activity) {
        this.activity = activity;
    }

    protected Void loadData(Void... arg0) {
        AppPrefs.saveChannelIndex(activity.channelIndex);
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadData(params);
    }

}
