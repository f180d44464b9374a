/*
 * Keeps links inside this WebView and reports page start and finish to the activity, which
 * switches the menu bar between stop and refresh and refreshes back and forward.
 */
package com.qihoo360.reader.lightbrowser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
	final BrowserActivityLight activity;

	BrowserWebViewClient(BrowserActivityLight browserActivity) {
		super();
		activity = browserActivity;
	}

	public void onPageFinished(WebView wv, String url) {
		super.onPageFinished(wv, url);
		activity.updateMenuState(wv, true);
	}

	public void onPageStarted(WebView wv, String url, Bitmap icon) {
		super.onPageStarted(wv, url, icon);
		activity.updateMenuState(wv, false);
	}

	/**
	 * Loading the URL here and returning true keeps navigation in this WebView instead of handing
	 * the link to another app.
	 */
	public boolean shouldOverrideUrlLoading(WebView wv, String url) {
		wv.loadUrl(url);
		return true;
	}
}
