/*
 * Background task that writes a server concerns list into local storage through its owner
 * MyFocusCategory, then reports the result to a ReadListener from onPostExecute. doInBackground
 * marks owner.syncing while it runs, makes sure the focus category record exists, and inserts each
 * item whose category id is not already stored. The count of inserted items goes to onPostExecute,
 * which picks the listener call.
 */
package com.qihoo.ilike.focus;

import android.content.ContentResolver;
import android.os.AsyncTask;

import com.qihoo.ilike.model.ConcernsResult;
import com.qihoo.ilike.model.FocusItem;
import com.qihoo360.reader.listener.ReadListener;

import java.util.List;

class FocusSyncTask extends AsyncTask<Integer, Void, Integer> {
	final MyFocusCategory owner;
	final ContentResolver resolver;
	final boolean refresh;
	final ConcernsResult focusResult;
	final ReadListener listener;
	
	private boolean success;
	
	FocusSyncTask(MyFocusCategory owner, ContentResolver resolver, boolean refresh, ConcernsResult focusResult, ReadListener listener) {
		this.owner = owner;
		this.resolver = resolver;
		this.refresh = refresh;
		this.focusResult = focusResult;
		this.listener = listener;
	}
	
	protected Integer syncCategories(Integer... params) {
		owner.syncing = true;
		
		// Tries ensureMyFocus first and falls back to ensureMyFocusByRecord; the final success is
		// passed to the listener afterwards.
		success = owner.ensureMyFocus(resolver, refresh, 0);
		if (!success) {
			success = owner.ensureMyFocusByRecord(refresh, resolver);
		}
		int newItemCount = 0;
		if (focusResult.items != null) {
			List existIds = owner.loadFocusList(resolver);
			// reserveOrder gets the item count and returns the first position; every item,
			// inserted or skipped, advances position by one, e.g. start 10 with three items uses
			// 10, 11 and 12.
			int position = owner.reserveOrder(resolver, refresh, focusResult.items.length);
			for (FocusItem item : focusResult.items) {
				if (!existIds.contains(item.category.categoryId)) {
					owner.insertFocusItem(resolver, item.category, item.position, position, false);
					newItemCount++;
				}
				position++;
			}
		}
		
		owner.syncing = false;
		
		return newItemCount;
	}
	
	protected void notifyResult(Integer newItemCount) {
		// With new items the listener gets onProgress with the count; with none it gets
		// onVisibleChanged, both carrying success.
		if (newItemCount > 0) {
			listener.onProgress(0L, 19L, newItemCount, success);
		} else {
			listener.onVisibleChanged(success);
		}
		super.onPostExecute(newItemCount);
	}
	
	@Override
	protected Integer doInBackground(Integer... params) {
		return syncCategories(params);
	}
	
	@Override
	protected void onPostExecute(Integer newItemCount) {
		notifyResult(newItemCount);
	}
}
