/*
 * Sends a status change for one URL through the API client off the main thread.
 * ReadLaterController.updateStatus builds the item with status 1 for removal and 0 otherwise. The
 * main-thread step only drops the item and clears the controller's syncing flag, and no listener
 * is notified.
 */
package com.qihoo360.browser.readlater;

import android.os.AsyncTask;

class UpdateStatusTask extends AsyncTask<Void, Void, Void> {
    private ReadLaterItem item;
    final ReadLaterController owner;

    public UpdateStatusTask(ReadLaterController controller, ReadLaterItem myitem) {
        owner = controller;
        item = myitem;
    }

    protected Void updateItemStatus(Void... arg0) {
        owner.cache.setStatus(item.url, item.status);
        return null;
    }

    protected void onStatusUpdated(Void result) {
        item = null;
        owner.syncing = false;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        return updateItemStatus(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        onStatusUpdated(result);
    }

}
