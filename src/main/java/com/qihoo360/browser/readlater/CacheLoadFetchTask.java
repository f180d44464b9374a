/*
 * Loads the API client's cache in the background. Then, on the main thread, it marks the
 * controller as loaded (state 2) and starts a FetchListTask. ReadLaterController.sync uses it when
 * the cache is not yet loaded; sync sets syncing beforehand, and the fetch task clears it when it
 * finishes.
 */
package com.qihoo360.browser.readlater;

import android.os.AsyncTask;

import com.qihoo.appstore.core.DebugLog;

class CacheLoadFetchTask extends AsyncTask<Void, Void, Void> {
	final ReadLaterController owner;

	CacheLoadFetchTask(ReadLaterController controller) {
		owner = controller;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		return loadCache(arg0);

	}

	protected Void loadCache(Void... arg0) {
		owner.cache.init();
		return null;
	}

	protected void onCacheLoadedFetch(Void result) {
		owner.state = 2;
		FetchListTask task = new FetchListTask(owner);
		if (task != null) {
            try {
                task.execute(new Void[0]);
            } catch (Exception e) {
                DebugLog.debug("ReadLater", "ReadLaterUpdate error:" + e.getMessage());
                e.printStackTrace();
            }
		} else {
			owner.syncing = false;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		onCacheLoadedFetch(result);
	}
}
