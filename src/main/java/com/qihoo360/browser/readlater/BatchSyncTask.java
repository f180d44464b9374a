/*
 * Replaces the local read-later rows with a list fetched from the server. ReadLaterManager starts
 * it from onListUpdated and passes the parsed item list as the only argument. In the background it
 * holds the manager's write lock, deletes every row except the default page, and inserts one row
 * per non-null item in a single batch. Back on the main thread it signals a change on the contract
 * URI so observers reload.
 */
package com.qihoo360.browser.readlater;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.qihoo.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

class BatchSyncTask extends AsyncTask {
    final ReadLaterManager owner;
    BatchSyncTask(ReadLaterManager manager){
        owner = manager;
    }


    protected Void syncList(Object... arg0) {
        owner.writeLock.lock();
        try {
            // The half-second sleep happens while the write lock is held, so writers that call
            // lock() wait at least that long, and saveReadLater's tryLock falls back to its
            // background tasks.
            Thread.sleep(500);
            // arg0[0] must be an ArrayList of ReadLaterItem; null entries are skipped in the loop
            // below.
            ArrayList list = (ArrayList) arg0[0];
            int length = list.size();

            // clear all entries except the default page
            owner.context.getContentResolver().delete(ReadLaterContract.CONTENT_URI, "url<>?", new String[]{"http://readlater.example/readlater/index.php"});

            // One timestamp is taken for the whole batch, so every inserted row gets the same
            // changetime, in year-month-day hour:minute:second form with the US locale.
            Date d = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
            for (int i = 0; i < length; i++) {
                ReadLaterItem item = (ReadLaterItem) list.get(i);
                if (item != null) {
                    ContentValues values = new ContentValues();
                    values.put("title", item.title);
                    values.put("url", item.url);
                    values.put("type", 4);
                    values.put("status", item.status);
                    // Rows written here get requestpending 0, unlike rows created by
                    // saveReadLater, which set it to 1.
                    values.put("requestpending", 0);
                    values.put("addtime", item.addTime);
                    values.put("changetime", dateFormat.format(d));

                    operations.add(ContentProviderOperation.newInsert(ReadLaterContract.CONTENT_URI).withValues(values).build());
                }
            }

            // A failing batch is only logged, and the delete above has already been applied, so
            // the table can end up holding only the default page.
            try {
                owner.context.getContentResolver().applyBatch("com.qihoo.padbrowser7.provider.readlater", operations);
            } catch (Exception e) {
                Logger.debug("ReadLaterListActivity", "listUpdateFinished error:" + e.getMessage());
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally releases the lock even if the sleep is interrupted or the
            // delete throws.
            owner.writeLock.unlock();
        }
        return null;
    }

    protected void notifyListChanged(Void result) {
        owner.context.getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return syncList(arg0);
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyListChanged((Void) result);
    }
}
