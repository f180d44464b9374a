/*
 * Takes a JSON config through parse and, when a network is available, hands it to a
 * HijackParseTask running off the main thread. The task calls parseChanges to turn the "delete"
 * and "insert" arrays into a HijackData. It then calls applyChanges to download each insert's icon
 * and save it through BitmapCache. Finally it writes the result to NavigationDatabase, converting
 * items with toNavItem. Parsing and download failures come back as null or false, so one bad entry
 * or one failed download cancels the whole change set.
 */
package com.qihoo360.browser.hijack;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.report.ConfigParser;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo360.browser.view.PageInfo;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HijackManager implements ConfigParser {
	Context context;

	public HijackManager(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Fetches url with a new HttpClient and decodes the body as a bitmap. Returns null when the
	 * request throws or when BitmapFactory cannot decode the stream. Each call owns its client, so
	 * the connection manager is shut down on every path.
	 */
	private Bitmap downloadIcon(String url) {
		Bitmap retValue = null;
		HttpClient client = new DefaultHttpClient();
		InputStream is = null;
		try {
			HttpResponse resp = client.execute(HostConfig.createHttpGet(this.context, url));
			is = resp.getEntity().getContent();
			retValue = BitmapFactory.decodeStream(is);
			Log.d("HijackFrontPager", "get server icon..");
		} catch (Exception e) {
			Log.e("HijackFrontPager", e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					Log.e("HijackFrontPager", e.getMessage());
				}
			}
			client.getConnectionManager().shutdown();
		}
		return retValue;
	}

	/**
	 * After applyChanges, summary carries the cache key with its "server:" prefix and snapshot
	 * carries the downloaded bitmap.
	 */
	PageInfo toNavItem(HijackItem item) {
		PageInfo nav = new PageInfo();
		nav.position = item.position;
		nav.title = item.name;
		nav.snapshot = item.bitmap;
		nav.url = item.url;
		nav.summary = item.icon;
		return nav;
	}

	// download bitmap and save file
	boolean applyChanges(HijackData data) {
		// Stops at the first failed download. With no inserts this returns true, so the task
		// still applies the deletes.
		boolean retValue = true;
		for (int i = 0; i < data.inserts.size(); i++) {
			HijackItem item = (HijackItem) data.inserts.get(i);
			// The download must read icon before it is rewritten below, because after the rewrite
			// icon is a cache key, not a URL.
			Bitmap bitmap = this.downloadIcon(item.icon);
			if (bitmap == null) {
				return false;
			}
			item.bitmap = bitmap;
			// Items are changed in place, so entries handled before a later failure keep their
			// bitmap and prefixed icon.
			item.icon = "server:" + item.icon;
			retValue = BitmapCache.savePng(context, item.bitmap, item.icon);
			if (!retValue) {
				return false;
			}
		}
		return retValue;
	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, and that counts as
	 * unavailable.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	private void startUpdate(JSONObject json) {
		HijackParseTask task = new HijackParseTask(this, json);
		task.execute();
	}

	/**
	 * Returns null if any delete URL is empty, if an insert lacks position, name, url or icon, or
	 * if an element has the wrong JSON type. For example, {"delete":["a",""]} yields null. Either
	 * key may be absent, which leaves that list empty.
	 */
	final HijackData parseChanges(JSONObject jo) {
		HijackData data = new HijackData(this);
		try {
			if (jo.has("delete")) {
				JSONArray jTable = (JSONArray) jo.get("delete");
				for (int i = 0; i < jTable.length(); i++) {
					String url = (String) jTable.get(i);
					if (TextUtils.isEmpty(url)) {
						return null;
					}
					data.deletes.add(url);
				}
			}
			if (jo.has("insert")) {
				JSONArray jTable = (JSONArray) jo.get("insert");
				for (int i = 0; i < jTable.length(); i++) {
					JSONObject jItem = (JSONObject) jTable.get(i);
					HijackItem change = this.parseItem(jItem);
					if (change == null) {
						data = null;
						break;
					}
					data.inserts.add(change);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			data = null;
		} catch (ClassCastException e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	private HijackItem parseItem(JSONObject jo) throws JSONException {
		HijackItem result = null;
		if (jo != null) {
			int pos = jo.getInt("position");
			String name = jo.getString("name");
			String url = jo.getString("url");
			String icon = jo.getString("icon");
			result = new HijackItem(this);
			result.position = pos;
			result.name = name;
			result.url = url;
			result.icon = icon;
		}
		return result;
	}

	/**
	 * Returns true at once. The update runs asynchronously, and with no network the config is not
	 * acted on.
	 */
	@Override
	public boolean parse(JSONObject jo) {
		if (this.isNetworkAvailable())
			this.startUpdate(jo);
		return true;
	}
}
