/*
 * Initialises the API client's cache on a background thread. Then, on the main thread, it sets the
 * controller state to 2 and calls sync(), which sees state 2 and starts a FetchListTask directly.
 */
package com.qihoo360.browser.readlater;

import android.os.AsyncTask;

class CacheLoadTask extends AsyncTask<Void, Void, Void> {
	final ReadLaterController owner;

	CacheLoadTask(ReadLaterController controller) {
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

	protected void onCacheLoaded(Void result) {
		owner.state = 2;
		owner.sync();
	}

	@Override
	protected void onPostExecute(Void result) {
		onCacheLoaded(result);
	}
}
