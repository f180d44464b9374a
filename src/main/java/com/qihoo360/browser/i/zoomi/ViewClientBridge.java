/*
 * Adapts ZoomiWebViewListener events to a WebViewClientListener. Most methods forward one-to-one
 * after casting the view to this package's ZoomiWebView. Several, though, rename the event or drop
 * or add arguments, so the mapping has to be checked method by method when either interface
 * changes. ZoomiWebView.setWebViewClient creates one bridge for each non-null listener.
 */
package com.qihoo360.browser.i.zoomi;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;

import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.ViewSlot;
import com.qihoo360.browser.privatebrowser.ZoomiWebViewListener;
import com.qihoo360.browser.webview.WebViewClientListener;

class ViewClientBridge extends ZoomiWebViewListener {

	WebViewClientListener	delegate;
	
	/**
	 * delegate is dereferenced without a check in every method, so it must be non-null.
	 */
	public ViewClientBridge(WebViewClientListener _delegate) {
		delegate = _delegate;
	}

	@Override
	public void onScaleChanged(com.qihoo360.browser.privatebrowser.ZoomiWebView view, float oldScale, float newScale) {		
		// The cast throws ClassCastException for a view that is not this package's ZoomiWebView.
		// The same holds for every view-taking method below.
		delegate.onScaleChanged((ZoomiWebView)view, oldScale, newScale);
	}

	@Override
	public void onProgressChanged(com.qihoo360.browser.privatebrowser.ZoomiWebView view, int step) {
		// There are two progress events. This view-scoped one goes to onLoadProgress, while
		// onProgress, which has no view, goes to onProgressChanged.
		delegate.onLoadProgress((ZoomiWebView)view, step);
	}

	@Override
	public void onReceivedError(com.qihoo360.browser.privatebrowser.ZoomiWebView view, int code, String msg, String url) {
		delegate.onReceivedError((ZoomiWebView)view, code, msg, url);	
	}

	@Override
	public void onFormResubmit(com.qihoo360.browser.privatebrowser.ZoomiWebView view, Message dontResend, Message resend) {
		delegate.onFormResubmission((ZoomiWebView)view, dontResend, resend);
	}

	@Override
	public void onUnhandledKey(com.qihoo360.browser.privatebrowser.ZoomiWebView view, KeyEvent param) {
		delegate.onUnhandledKeyEvent((ZoomiWebView)view, param);
	}

	@Override
	public void onHttpAuthRequest(com.qihoo360.browser.privatebrowser.ZoomiWebView view, HttpAuthHandler handler, String host, String realm) {
		delegate.onReceivedHttpAuthRequest((ZoomiWebView)view, handler, host, realm);
	}

	@Override
	public void onEvent(com.qihoo360.browser.privatebrowser.ZoomiWebView view, SaveTrafficPage _type) {
		delegate.onDocTypesChanged((ZoomiWebView)view, _type);
	}

	@Override
	public void onPageFinished(com.qihoo360.browser.privatebrowser.ZoomiWebView view, String url) {
		delegate.onPageFinished((ZoomiWebView)view, url);
	}

	@Override
	public void onPageStarted(com.qihoo360.browser.privatebrowser.ZoomiWebView view, String url, Bitmap favicon) {
		delegate.onPageStarted((ZoomiWebView)view, url, favicon);
	}

	@Override
	public void onUrlChanged(com.qihoo360.browser.privatebrowser.ZoomiWebView view, String url) {
		// A URL change is recorded as a history visit, with a constant false third argument.
		delegate.doUpdateVisitedHistory((ZoomiWebView)view, url, false);
	}

	@Override
	public void onLoadFlag(com.qihoo360.browser.privatebrowser.ZoomiWebView view, String url, boolean userGesture) {
		// userGesture is dropped; only the view and the URL reach onPageCommitVisible.
		delegate.onPageCommitVisible((ZoomiWebView)view, url);
	}

	@Override
	public boolean shouldOverrideUrl(com.qihoo360.browser.privatebrowser.ZoomiWebView view, String url) {
		// The listener's answer is returned unchanged to the caller.
		return delegate.shouldOverrideUrlLoading((ZoomiWebView)view, url);
	}

	@Override
	public void onAttached(com.qihoo360.browser.privatebrowser.ZoomiWebView view) {
		delegate.onWebViewAttached((ZoomiWebView)view);
	}

	@Override
	public void onClose() {
		// Closing is reported to the listener as onPause.
		delegate.onPause();
	}

	@Override
	public void onUrlLoadStarted(String title) {
		delegate.onUrlLoadStarted(title);
	}

	@Override
	public void onItemSelected(ViewSlot item) {
		// A selected ViewSlot is passed through as onPrivateDataChanged.
		delegate.onPrivateDataChanged(item);
	}

	@Override
	public void onOpenUrl(String msg, int level) {
		delegate.onOpenUrl(msg, level);
	}

	@Override
	public void onWapPageLoaded(int _val, int status, Object value) {
		delegate.onWapPageLoaded(_val, status, value);
	}

	@Override
	public void onProgress(int percentage) {
		delegate.onProgressChanged(percentage);
	}

	@Override
	public void onReady() {
		delegate.onWebViewReady();
	}
	
}
