/*
 * Puts an image for a page URL into an ImageView, using one shared instance from getInstance.
 * loadIcon shows a BitmapCache hit at once. On a miss it shows the default drawable, keeps the
 * view in pendingViews under the URL, and queues the URL on a ThumbnailLoader with a
 * ThumbnailHandler; both are built around this instance. executePending asks that loader to run
 * its queue.
 */
package com.qihoo360.browser.readlater;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.qihoo.padbrowser7.R;

import java.math.BigInteger;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class IconLoader {

	private ThumbnailLoader thumbnailLoader;

	Context context;
	
	private int defaultIconRes = 0;

	private Drawable defaultIcon = null;

	private boolean cacheEnabled = true;

	private Bitmap cachedBitmap = null;

	private Handler handler;
	
	/**
	 * Maps each queued URL to the last ImageView that asked for it; a second request for the same
	 * URL replaces the earlier view.
	 */
	HashMap pendingViews;

	private IconLoader(Context applicationContext) {
		this.context = applicationContext;

		thumbnailLoader = new ThumbnailLoader(this);
	
		defaultIconRes = R.drawable.left_pane_ic_fav;
		defaultIcon = context.getResources().getDrawable(defaultIconRes);
		handler = new ThumbnailHandler(this);
		pendingViews = new HashMap();
	}

	private static IconLoader instance = null;

	/**
	 * The first caller's context is kept; later calls ignore their argument and get the same
	 * instance.
	 */
	public static IconLoader getInstance(Context applicationContext) {

		// Double-CheckLocking，延迟加载
		if (instance == null) {
			synchronized (IconLoader.class) {
				if (instance == null) {
					instance = new IconLoader(applicationContext);
				}
			}
		}

		return instance;
	}

	/**
	 * Hashes the platform-default bytes of str and prints the absolute value of the digest in base
	 * 16 without leading zeros, so the result can be shorter than 32 characters; if MD5 is
	 * unavailable the input comes back unchanged.
	 */
	public static String md5(String str) {
		try {
			java.security.MessageDigest md5 = java.security.MessageDigest
					.getInstance("MD5");
			md5.update(str.getBytes());
			return new BigInteger(md5.digest()).abs().toString(16);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return str;
	}

	public void executePending() {
		thumbnailLoader.executeAll();
	}

	public void loadIcon(ImageView imageView, String url) {
		// An empty URL, or the fixed URL tested below, gets only the default icon and nothing is
		// queued.
		if (TextUtils.isEmpty(url)) {
			imageView.setImageDrawable(defaultIcon);
		} else 
		if (url.equals("http://browser.example/readlater/index.php")) {
			imageView.setImageDrawable(defaultIcon);
		} else {

		try {

			String filename = md5(url);

			// load thumbnail in cache
			if (cacheEnabled) {
				cachedBitmap = BitmapCache.getInstance().get(url);
				if (cachedBitmap != null) {
					imageView.setImageBitmap(cachedBitmap);
					return;
				} else {
					imageView.setImageDrawable(defaultIcon);

					imageView.setTag(url);					
				}
			}
		} catch (Exception e) {
			Log.d("ReadLaterLoadImage", "setImageUrl: " + e.toString());
			e.printStackTrace();
		}

		pendingViews.put(url, imageView);
			thumbnailLoader.enqueue(url, handler);
		}
	}
}
