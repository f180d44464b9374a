/*
 * AsyncTask that reads the size of the list given as its first argument off the main thread. Back
 * on the main thread it marks the refresh successful, closes the loading popup, and clears
 * refreshFlag and syncing.
 */
package com.qihoo360.browser.readlater;

import android.os.AsyncTask;

import java.util.ArrayList;

class LoadListTask extends AsyncTask<Object, Void, Void> {

    final ReadLaterListActivity activity;

    LoadListTask(ReadLaterListActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * args[0] must be an ArrayList; another type throws ClassCastException, and empty args throw
     * ArrayIndexOutOfBoundsException.
     */
    protected Void loadItems(Object... args) {
        ((ArrayList) args[0]).size();
        return null;
    }

    /**
     * Called from onPostExecute, so it runs on the UI thread, where touching the popup and the
     * activity fields is allowed.
     */
    protected void onLoadFinished(Void result) {
        activity.setRefreshState(RefreshState.RLRefreshSuccess);
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            activity.popupWindow = null;
        }
        // Clearing both flags re-enables syncing through SyncClickListener and lets
        // ReadLaterObserver refresh the adapter again.
        activity.refreshFlag = false;
        activity.syncing = false;
    }
    
    @Override
    protected Void doInBackground(Object... args) {
        return loadItems(args);
    }

    @Override
    protected void onPostExecute(Void result) {
        onLoadFinished(result);
    }
}
