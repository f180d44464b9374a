/*
 * Scrolls the tab's web view to the given y, but only while its scroll y is still below the url
 * bar height. A null tab or frame skips it.
 */
package com.qihoo360.browser;

class ScrollToTabRunnable implements Runnable {
	final BrowserTab tab;
	final int position;
	final BrowserActivity activity;

	ScrollToTabRunnable(BrowserActivity activity, BrowserTab tab, int position) {
		this.activity = activity;
		this.tab = tab;
		this.position = position;
	}

	public void run() {
		if (tab != null
				&& tab.getWebFrame() != null
				&& activity.urlBarHeight > tab.getWebFrame().getWebViewScrollY()) {
			tab.getWebFrame().scrollWebViewTo(0, position);
		}
	}
}
