/*
 * Background job that parses its stored JSON through the owner and downloads icons. Only when both
 * succeed does it write deletions, then insertions, into NavigationDatabase.
 */
package com.qihoo360.browser.hijack;

import android.os.AsyncTask;
import android.util.Log;

import com.qihoo360.browser.view.navigation.NavigationDatabase;

import org.json.JSONObject;

class HijackParseTask extends AsyncTask<Void, Integer, Void> {
    final HijackManager owner;
	final JSONObject json;
	
	HijackParseTask(HijackManager owner, JSONObject json) {
		super();
		this.owner = owner;
		this.json = json;
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean hasData = false;
		boolean isSuccess = false;
		// Runs on the AsyncTask worker thread, which keeps the network downloads in applyChanges
		// off the UI thread.
		HijackData data = owner.parseChanges(this.json);
		if(data != null) {
			Log.d("HijackFrontPager", "parse succeed ..");
			hasData = true;
			isSuccess = owner.applyChanges(data);
		}
		// A null parse or any failed icon download leaves the database untouched, deletes
		// included.
		if(hasData && isSuccess) {
			Log.d("HijackFrontPager", "parse and downlowd icon succeed ..");
			for(int i =0; i< data.deletes.size(); i++) {
			    NavigationDatabase.deleteByUrl(owner.context,
			            (String)data.deletes.get(i));
			}
			for(int i =0; i< data.inserts.size(); i++) {
				HijackItem item = (HijackItem) data.inserts.get(i);
				NavigationDatabase.addItem(owner.context,
				        owner.toNavItem(item));
			}
		}
		return null;
	}
	
}
