/*
 * Adds one page to the remote read-later list off the main thread, then reports the result to the
 * controller's listeners. The background step calls the API client's addPage and keeps the
 * returned id. The post-execute step runs on the main thread: it notifies every listener with
 * result 0 when the id is nonzero and -1 when it is zero, then clears the controller's syncing
 * flag.
 */
package com.qihoo360.browser.readlater;

import android.os.AsyncTask;

class AddItemTask extends AsyncTask<Void, Void, Void> {
    private ReadLaterItem item;
    /**
     * Id returned by addPage; onItemInserted treats zero as failure.
     */
    private long insertedId;
    final ReadLaterController owner;

    public AddItemTask(ReadLaterController controller, ReadLaterItem myitem) {
        owner = controller;
        item = myitem;
    }

    protected Void insertItem(Void... arg0) {
        insertedId = owner.cache.addPage(item.url, item.title);
        return null;
    }

    /**
     * The action type passed to listeners is 0 on both branches; only the result code differs.
     */
    protected void onItemInserted(Void result) {
        if (insertedId != 0) {
            int length = owner.listeners.size();
            for (int i = 0; i < length; i++) {
                ReadLaterListener listener = (ReadLaterListener) owner.listeners.get(i);
                listener.onItemUpdated(item, 0, 0);
            }
        } else {
            int length = owner.listeners.size();
            for (int i = 0; i < length; i++) {
                ReadLaterListener listener = (ReadLaterListener) owner.listeners.get(i);
                listener.onItemUpdated(item, 0,
                        -1);
            }
        }
        // Clearing syncing lets a later sync() on the controller start a new fetch.
        item = null;
        owner.syncing = false;
    }

    @Override
    protected Void doInBackground(Void... arg0) {
        return insertItem(arg0);
    }

    @Override
    protected void onPostExecute(Void result) {
        onItemInserted(result);
    }

}
