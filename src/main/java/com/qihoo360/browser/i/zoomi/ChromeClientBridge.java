/*
 * Adapts WebViewCallbacks events to a WebChromeListener, mostly forwarding each call with its view
 * cast to this package's ZoomiWebView. ZoomiWebView.setWebChromeClient builds one bridge for each
 * non-null listener it is given.
 */
package com.qihoo360.browser.i.zoomi;

import android.graphics.Bitmap;
import android.os.Message;

import com.qihoo360.browser.privatebrowser.ValueReceiver;
import com.qihoo360.browser.privatebrowser.WebViewCallbacks;
import com.qihoo360.browser.webview.WebChromeListener;

class ChromeClientBridge extends WebViewCallbacks {

	WebChromeListener	delegate;
	
	/**
	 * delegate must be non-null, because every forwarding method dereferences it without a check.
	 */
	public ChromeClientBridge(WebChromeListener _delegate) {
		delegate = _delegate;
	}

	@Override
	public void onRequestFocus(com.qihoo360.browser.privatebrowser.ZoomiWebView view) {
		view.requestFocus(); // WebChromeListener has no focus request; the view takes focus itself
	}

	@Override
	public void onWindowClose() {
		// A window close is reported to the listener as leaving fullscreen.
		delegate.onHideFullscreen();
	}

	@Override
	public void onProgressChanged(com.qihoo360.browser.privatebrowser.ZoomiWebView view, int progress) {
		// Each cast like this throws ClassCastException if the view is not an instance of this
		// package's ZoomiWebView.
		delegate.onFrameProgressChanged((ZoomiWebView)view, progress);
	}

	@Override
	public void onIconReceived(com.qihoo360.browser.privatebrowser.ZoomiWebView view, Bitmap icon) {
		delegate.onFrameIconReceived((ZoomiWebView)view, icon);
	}

	@Override
	public void onTitleReceived(com.qihoo360.browser.privatebrowser.ZoomiWebView view, String title) {
		delegate.onFrameTitleReceived((ZoomiWebView)view, title);
	}

	@Override
	public void onUrlChanged(com.qihoo360.browser.privatebrowser.ZoomiWebView view, String url, boolean precomposed) {
		delegate.onFrameUrlChanged((ZoomiWebView)view, url, precomposed);
	}

	@Override
	public boolean onCreateWindow(com.qihoo360.browser.privatebrowser.ZoomiWebView parent, boolean dialog, boolean userResult, Message resultSlot) {		
		// The listener's boolean is returned unchanged to the caller.
		return delegate.onCreateWindow((ZoomiWebView)parent, dialog, userResult, resultSlot);
	}

	@Override
	public void onResultReceived(ValueReceiver result) {
		delegate.onFileChooserResult(result, null); // the browser's file chooser, for any type
	}

    @Override
    public void onPageReady(com.qihoo360.browser.privatebrowser.ZoomiWebView view) {
        delegate.onFrameStarted((ZoomiWebView) view);
    }
}
