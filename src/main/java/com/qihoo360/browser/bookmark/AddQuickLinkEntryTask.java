/*
 * Adds a page as a quick-link navigation entry on a background thread. If the URL is already in
 * the navigation table, it only shows a toast. Otherwise doInBackground builds a new PageInfo and
 * sets its type from what it can find: 0 when extractSiteKey returns a key, 1 when a cached JPEG
 * snapshot can be loaded and rounded, and 2 with a drawable summary when neither exists. The entry
 * is stored at the next position, and the insert result becomes the task result, which
 * onPostExecute turns into message 10002 on the MessageBus.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.browser.view.navigation.NavigationDatabase;

final class AddQuickLinkEntryTask extends AsyncTask<Void, Void, Boolean> {

	final PageInfo entry;
	final Context context;

	AddQuickLinkEntryTask(PageInfo entry, Context context) {
		this.entry = entry;
		this.context = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean ret = false;
		// A null entry gives false, so onPostExecute posts nothing.
		if (entry == null) {
			ret = false;
		} else {
			String url = entry.url;
			String title = entry.title;
			boolean exists = NavigationDatabase.existsUrlInTable(this.context, url);
			if (exists) {
				BrowserUtils.replaceToastOnUiThread(R.string.website_quick_link_already_exist, this.context);
			} else {
				PageInfo p = new PageInfo(title, url);
				String summary = NavigationDatabase.extractSiteKey(url,
						this.context);
				p.summary = summary;
				if (summary == null) {
					Bitmap snapShot = BitmapCache.loadJpeg(url, this.context);
					snapShot = BitmapCache.roundCorners(snapShot, 4);
					p.snapshot = snapShot;
					// The null test comes after rounding, so type 1 is set only when a rounded
					// bitmap came back.
					if (snapShot == null) {
						p.summary = "drawable:home_icon_default";
						p.type = 2;
					} else {
						p.type = 1;
					}
				} else {
					p.type = 0;
				}
				// The position is read just before the insert, so the entry goes after whatever
				// the table holds at that moment.
				p.position = NavigationDatabase
						.getNextPosition(this.context);
				boolean ok = NavigationDatabase.addItem(
						this.context, p);
				ret = ok;

				if (ok) {
					BrowserUtils.replaceToastOnUiThread(R.string.website_quick_link_added_succeed, this.context);
				}
			}
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Unboxing here is valid because doInBackground always returns false or the result of
		// addItem, never null.
		if (result) {
			MessageBus.getInstance().sendMessage(10002);
		}
		super.onPostExecute(result);
	}
}
