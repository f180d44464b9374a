/*
 * Runs StatsManager.cleanup with the stored context on the AsyncTask background thread and returns
 * nothing to the UI thread.
 */
package com.qihoo.hip;

import android.content.Context;
import android.os.AsyncTask;

class CleanupTask extends AsyncTask<Void, Void, Void> {
    final StatsManager store;
    final Context context;

    CleanupTask(StatsManager store, Context context) {
        this.store = store;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        store.cleanup(context);
        return null;
    }
}
