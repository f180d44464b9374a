/*
 * Background task started from MainActivity.onCreate that uploads the local app list on a worker
 * thread; doInBackground only forwards to runInit, and nothing happens on completion.
 */
package com.qihoo.appstore.activities;

import android.os.AsyncTask;

import com.qihoo.appstore.core.AppUtils;

class MainActivityInitTask extends AsyncTask<Void, Void, Void> {
    final MainActivity activity;
    
    MainActivityInitTask(MainActivity activity) {
        this.activity = activity;
    }
    
    protected Void runInit(Void... params) {
        AppUtils.uploadLocalAppList(this.activity);

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return runInit(params);
    }
}
