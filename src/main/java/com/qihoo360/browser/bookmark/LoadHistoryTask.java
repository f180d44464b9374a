/*
 * Subclass that shows the downloaded backup list in the recovery adapter. It closes the progress
 * dialog, then either shows the empty view for a null or empty result, or replaces the adapter's
 * items, rebinds the list view and refreshes it.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;

import java.util.ArrayList;

class LoadHistoryTask extends FavHistoryTask {

	final RecoverAdapter owner;

	LoadHistoryTask(RecoverAdapter adapter, Context context) {
		super(context);
		owner = adapter;
	}

	@Override
	protected void showResult(ArrayList list) {
		owner.progressDialog.dismiss();
		if (list == null || list.size() <= 0) {
			owner.activity.setEmptyVisible(true);
		} else {
			owner.items.clear();
			owner.items.addAll(list);
			owner.listView.setAdapter(owner);
			owner.notifyDataSetChanged();
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((ArrayList) result);
	}
}
