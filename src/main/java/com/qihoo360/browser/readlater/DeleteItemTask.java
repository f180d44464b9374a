/*
 * Removes one page through the API client on a background thread, using only its URL. No listener
 * is told the result; the main-thread step only drops the item and clears the controller's syncing
 * flag.
 */
package com.qihoo360.browser.readlater;

import android.os.AsyncTask;

class DeleteItemTask extends AsyncTask<Void, Void, Void> {
    private ReadLaterItem item;
    final ReadLaterController owner;

    public DeleteItemTask(ReadLaterController controller, ReadLaterItem myitem) {
        owner = controller;
        item = myitem;
    }

    protected Void deleteItem(Void... arg0) {
        owner.cache.deleteItem(item.url);
        return null;
    }

    protected void onItemDeleted(Void result) {
        item = null;
        owner.syncing = false;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        return deleteItem(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        onItemDeleted(result);
    }
}
