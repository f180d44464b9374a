/*
 * Queries the ordered favourites on a background thread, then hands the cursor to the owner's
 * adapter on the main thread through onPostExecute. The first delivery also posts a
 * splash-finished callback.
 */
package com.qihoo360.browser.view.navigation;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

class LoadSitesTask extends AsyncTask<Context, Object, Cursor> {
    final FrequentSitesManager owner;
    LoadSitesTask(FrequentSitesManager owner) {
        this.owner = owner;
    }
    protected Cursor queryCursor(Context... params) {
        return NavigationDatabase.queryOrderedItems(params[0]);
    }

    protected void deliverCursor(Cursor cursor) {
        owner.adapter.attachGrid(owner.gridView, cursor);
        // The shared flag makes only the first delivery post the callback, 300 ms later on the
        // grid view.
        if (owner.needsRefresh) {
            owner.needsRefresh = false;
            owner.gridView.postDelayed(new RefreshSitesRunnable(this), 300L);
        }
    }

    @Override
    protected Cursor doInBackground(Context... params) {
        return queryCursor(params);
    }

    @Override
    protected void onPostExecute(Cursor result) {
        deliverCursor(result);
    }

}
