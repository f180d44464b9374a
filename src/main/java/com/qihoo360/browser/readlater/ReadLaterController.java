/*
 * Runs read-later operations against the API client, each as its own AsyncTask, and passes results
 * to registered listeners. state is 0 at construction, 1 while the cache loads, 2 once it has
 * loaded and 3 while FetchListTask runs. The syncing flag makes sync start only one load or fetch
 * until a finishing task clears it. The add, delete and status tasks also clear syncing when they
 * finish.
 */
package com.qihoo360.browser.readlater;

import com.qihoo.appstore.core.DebugLog;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.readlater.api.ReadLaterApiClient;

import java.util.ArrayList;

public class ReadLaterController {
	ReadLaterApiClient cache;
	int state;
	boolean syncing = false;
	ArrayList listeners;

	public ReadLaterController(ReadLaterApiClient api) {
		cache = api;
		state = 0;
		listeners = new ArrayList();
	}

	// show cache first if there is any, sync from server then
	public void refresh() {
		// Setting state 1 first means a sync() that arrives before CacheLoadTask finishes takes
		// the load-then-fetch path instead of fetching from an unloaded cache.
		state = 1;
		CacheLoadTask task = new CacheLoadTask(this);
		task.execute(new Void[0]);

	}

	public void addListener(ReadLaterListener mylistener) {
		// Duplicates are ignored, so each listener is notified once per event.
		if (!listeners.contains(mylistener)) {
			listeners.add(mylistener);
		}
	}
    public void deleteItem(String url) {
        DeleteItemTask task = new DeleteItemTask(this, new ReadLaterItem(null, url, 0));
        task.execute(new Void[0]);
    }
	public void addItem(String title, String url) {
        AddItemTask task = new AddItemTask(this, new ReadLaterItem(title, url, 0));
        task.execute(new Void[0]);
    }

    public boolean updateStatus(String url, boolean isRemove) {
        // true maps to status 1 and false to 0.
        int status = (isRemove == true)? 1 : 0;
        UpdateStatusTask task = new UpdateStatusTask(this, new ReadLaterItem(null, url, status));
        task.execute(new Void[0]);
        return false;
    }

	public void sync() {
		if (syncing) {
			return;
		}

		// Recorded only when a sync really starts, after the early return for a sync already
		// running.
		StatsManager.getInstance().add(StatCodes.refreshButton, 1);

		syncing = true;
		FetchListTask task;
		// When the cache is loaded, fetch straight away; otherwise CacheLoadFetchTask loads the
		// cache first and then fetches.
		if (state == 2) {
			task = new FetchListTask(this);
			if (task != null) {
                try {
                    task.execute(new Void[0]);
                } catch (Exception e) {
                    syncing = false;
                    DebugLog.debug("ReadLater", "ReadLaterUpdate error:" + e.getMessage());
                    e.printStackTrace();
                }
			} else {
				syncing = false;
			}
		} else {
			state = 1;
			CacheLoadFetchTask ltask = new CacheLoadFetchTask(this);
			ltask.execute(new Void[0]);
			state = 1;
		}
	}

	public void removeListener(ReadLaterListener mylistener) {
		if (listeners.contains(mylistener)) {
			listeners.remove(mylistener);
		}
	}

}
