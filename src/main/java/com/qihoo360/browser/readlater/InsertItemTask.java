/*
 * ReadLaterManager.saveReadLater uses this background task when tryLock fails. It waits for the
 * manager's write lock, inserts the single ContentValues argument into the read-later provider and
 * releases the lock. Then, on the main thread, it signals a change on the contract URI so
 * observers reload.
 */
package com.qihoo360.browser.readlater;

import android.content.ContentValues;
import android.os.AsyncTask;

class InsertItemTask extends AsyncTask {
    final ReadLaterManager owner;
    InsertItemTask(ReadLaterManager manager) {
        owner = manager;
    }

    protected Void insertValues(Object... arg0) {
        owner.writeLock.lock();
        try {
            ContentValues values = (ContentValues) arg0[0];
            owner.context.getContentResolver().insert(ReadLaterContract.CONTENT_URI, values);
        } finally {
            owner.writeLock.unlock();
        }
        return null;
    }

    protected void notifyInserted(Void result) {
        owner.context.getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return insertValues(arg0);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyInserted((Void) result);
    }

}
