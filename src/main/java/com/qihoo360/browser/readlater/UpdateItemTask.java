/*
 * saveReadLater uses this background task when tryLock fails. Its arguments are the ContentValues
 * and the row id as an Integer, in that order. It waits for the manager's write lock, updates the
 * row at the contract URI with that id appended and releases the lock. Then, on the main thread,
 * it signals a change so observers reload.
 */
package com.qihoo360.browser.readlater;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.AsyncTask;

class UpdateItemTask extends AsyncTask {
    final ReadLaterManager owner;
    UpdateItemTask(ReadLaterManager manager) {
        owner = manager;
    }

    protected Void updateValues(Object... arg0) {
        owner.writeLock.lock();
        try {
            ContentValues values = (ContentValues) arg0[0];
            // The cast to Integer throws ClassCastException for a Long argument; after the cast
            // the value widens to long for withAppendedId.
            long id = (Integer) arg0[1];
            owner.context.getContentResolver().update(ContentUris.withAppendedId(ReadLaterContract.CONTENT_URI, id), values, null, null);
        } finally {
            owner.writeLock.unlock();
        }
        return null;
    }

    protected void notifyUpdated(Void result) {
        owner.context.getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return updateValues(arg0);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyUpdated((Void) result);
    }

}
