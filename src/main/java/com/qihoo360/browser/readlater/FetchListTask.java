/*
 * Fetches the full read-later list from the API client and hands it to every listener of the
 * controller. onPreExecute creates a fresh item list on the main thread. doInBackground sets state
 * 3, asks the client for the list and parses it only when API-RESULT is "1". onPostExecute passes
 * the list and a result code to listeners, where 0 means parsed and -1 means not, then clears
 * syncing and sets state back to 2.
 */
package com.qihoo360.browser.readlater;

import android.os.AsyncTask;

import com.qihoo.appstore.core.DebugLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class FetchListTask extends AsyncTask<Void, Void, Void> {

	/**
	 * Starts at -1, so any path that never reaches a successful parse reports failure.
	 */
	private int resultCode = -1;
	private ArrayList items;
	final ReadLaterController owner;

	FetchListTask(ReadLaterController controller) {
		owner = controller;
	}

	/**
	 * If any element is missing a field, the code becomes -1 and null is returned, but items
	 * already added stay in the list that listeners receive.
	 */
	private ArrayList parseList(JSONObject topObj) {
		try {
			JSONArray arr = topObj.getJSONArray("list");
			if (arr != null) {
				resultCode = 0;
				int length = arr.length();
				for (int i = 0; i < length; i++) {
					JSONObject obj = (JSONObject) arr.opt(i);
					if (obj != null) {
						ReadLaterItem item = new ReadLaterItem();
						item.title = obj.getString("title");
						item.url = obj.getString("url");
						item.textUrl = obj.getString("txturl");
						item.type = obj.getInt("type");
						item.addTime = obj.getString("addtime");
						item.status = obj.getInt("status");
						items.add(item);
					}
				}
				return items;
			}
		} catch (Exception e) {
			resultCode = -1;
			DebugLog.debug("cj", "AppListSimpleParser exception :data " + e.getMessage());
			e.printStackTrace();
		}
		resultCode = -1;
		return null;
	}

	protected Void fetchList(Void... params) {
		owner.state = 3;
		JSONObject topObj = owner.cache.listItems(0, 1, -1, -1, null);
		if (topObj != null) {
			try {
				String code = topObj.getString("API-RESULT");
				if ("1".equals(code)) {
					// The return value is ignored; listeners read the items field, which parseList
					// fills.
					parseList(topObj);
				}
			} catch (Exception e) {
                DebugLog.debug("ReadLater", "ReadLaterUpdate error:" + e.getMessage());
                e.printStackTrace();
			}
		}
		return null;
	}

	protected void onListFetched(Void result) {
		int length = owner.listeners.size();
		for (int i = 0; i < length; i++) {
			ReadLaterListener listener = (ReadLaterListener) owner.listeners.get(i);
			// Listeners always get the same list object, even on failure, when it may be empty or
			// only partly filled.
			listener.onListUpdated(items, resultCode);
		}
		owner.syncing = false;
		owner.state = 2;

	}
    @Override
    protected void onPreExecute() {
        items = new ArrayList();
    }
    @Override
	protected Void doInBackground(Void... arg0) {
		return fetchList(arg0);
	}

	@Override
	protected void onPostExecute(Void result) {
		onListFetched(result);
	}
}
