/*
 * Runs NavPageManager.applyUpdate on an AsyncTask worker thread, so its network download and file
 * writes stay off the UI thread.
 */
package com.qihoo360.browser.hijack;

import android.os.AsyncTask;

import org.json.JSONObject;

class NavUpdateTask extends AsyncTask<Void, Integer, Void> {
	final NavPageManager owner;
	final JSONObject json;

	NavUpdateTask(NavPageManager owner, JSONObject json) {
		super();
		this.owner = owner;
		this.json = json;
	}

	@Override
	protected Void doInBackground(Void... params) {
		this.owner.applyUpdate(this.json);
		return null;
	}

}
