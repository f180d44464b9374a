/*
 * Passes WebView progress and titles to the activity: progress between 2 and 98 shows the stop
 * button, any other value shows refresh, and the progress bar is updated on every call.
 */
package com.qihoo360.reader.lightbrowser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
	final BrowserActivityLight activity;

	BrowserChromeClient(BrowserActivityLight browserActivity) {
		activity = browserActivity;
	}

	public void onProgressChanged(WebView wv, int progress) {
		activity.progressBar.setProgress(progress);
		if ((progress > 1) && (progress < 99))
			activity.menuBar.updateButtons(wv, false);
		else
			activity.menuBar.updateButtons(wv, true);
	}

	public void onReceivedTitle(WebView wv, String title) {
		activity.titleView.setText(title);
	}
}
