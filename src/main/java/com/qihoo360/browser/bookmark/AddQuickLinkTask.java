/*
 * Does the same quick-link insert as AddQuickLinkEntryTask, but takes a separate URL and title and
 * returns no result. On a background thread it toasts and stops if the URL already exists.
 * Otherwise it builds a PageInfo with type 0 for a site key, 1 for a cached snapshot or 2 for the
 * default icon. It then appends the entry at the next position and toasts on success. Nothing is
 * posted on the MessageBus afterwards.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.browser.view.navigation.NavigationDatabase;

final class AddQuickLinkTask extends AsyncTask<Void, Void, Void> {

	final Context context;

	final String url;

	final String title;

	AddQuickLinkTask(Context context, String url, String title) {
		this.context = context;
		this.url = url;
		this.title = title;
	}

	@Override
	protected Void doInBackground(Void... params) {
		boolean exists = NavigationDatabase.existsUrlInTable(context, url);
		if (exists) {
			BrowserUtils.replaceToastOnUiThread(R.string.website_quick_link_already_exist, context);
		} else {
			PageInfo p = new PageInfo(title, url);
			String summary = NavigationDatabase.extractSiteKey(url,
					context);
			p.summary = summary;
			if (summary == null) {
				Bitmap snapShot = BitmapCache.loadJpeg(
						url, context);
				snapShot = BitmapCache.roundCorners(snapShot,
						4);
				p.snapshot = snapShot;
				if (snapShot == null) {
					// With no site key and no snapshot, the summary holds a drawable reference in
					// place of a key.
					p.summary = "drawable:home_icon_default";
					p.type = 2;
				} else {
					p.type = 1;
				}
			} else {
				p.type = 0;
			}
			p.position = NavigationDatabase
					.getNextPosition(context);
			boolean ok = NavigationDatabase.addItem(
					context, p);

			if (ok) {
				BrowserUtils.replaceToastOnUiThread(R.string.website_quick_link_added_succeed, context);
			}
		}
		// The result is Void, so duplicates and successes are reported only through toasts.
		return null;
	}

}
