package com.qihoo360.browser.privatebrowser;

/**
 * {@link Runnable} that asks the {@code ZoomiWebView} to redraw on its UI thread.
 */
class PostInvalidateTask implements Runnable {

	final ZoomiWebView webView;
	final boolean refresh;

	public PostInvalidateTask(final ZoomiWebView webView, final boolean refresh) {
		this.webView = webView;
		this.refresh = refresh;

	}

	/**
	 * Runs this task.
	 */
	@Override
	public void run() {
		// postInvalidate may be called from any thread; the redraw then happens on the view's UI
		// thread.
		webView.postInvalidate();
	}
}
