/*
 * Runs SplashManager.updateSplash in the background so its downloads and file writes stay off the
 * calling thread.
 */
package com.qihoo360.browser.hijack;

import android.os.AsyncTask;

class SplashUpdateTask extends AsyncTask<Void, Void, Void> {
    final SplashManager manager;

    SplashUpdateTask(SplashManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.updateSplash();
        return null;
    }

}
