/*
 * Receives chrome events from a content web view and hands each one to the owning frame's
 * qihooChromeClient. When the client method takes a frame, the frame is passed in place of the web
 * view that raised the event. The client then sees one frame whichever view was the source.
 * Boolean results from the client are returned to the caller unchanged. Title events also update
 * the frame's JavaScript-detection state and clip view before they are forwarded.
 */
package com.qihoo360.browser.browser;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.qihoo.log.Logger;
import com.qihoo360.browser.webview.ContentWebView;
import com.qihoo360.browser.webview.WebViewFactory;
import com.qihoo360.browser.webview.WebChromeListener;

/**
 * 事件代理类，用于把细粒度的通知转化为Frame粒度的事件通知
 *
 */
class WebFrameChromeDelegate implements WebChromeListener {

	/**
	 * The frame whose chrome client receives every event; it is set once at construction.
	 */
	final WebFrame frame;

	WebFrameChromeDelegate(final WebFrame webFrame) {
		frame = webFrame;
	}

	@Override
	public void onHideCustomView() {
		frame.qihooChromeClient.onHideCustomView();
	}

	@Override
	public void onAppCacheQuotaUpdate(final long usedQuota, final long newQuota,
			final WebStorage.QuotaUpdater quotaUpdater) {
		frame.qihooChromeClient.onAppCacheQuotaUpdate(usedQuota, newQuota, quotaUpdater);
	}

	@Override
	public void onShowCustomView(final View view, final WebChromeClient.CustomViewCallback customViewCallback) {
		frame.qihooChromeClient.onShowCustomView(view, customViewCallback);
	}

	@Override
	public void onShowFileChooser(final ValueCallback fileCallback) {
		frame.qihooChromeClient.onShowFileChooser(fileCallback);
	}

	@Override
	public void onFileChooserResult(final ValueCallback valueCallback, final String filePath) {
		frame.qihooChromeClient.onFileChooserResult(valueCallback, filePath);
	}

	@Override
	public void onFrameStarted(final ContentWebView webView) {
		// The webView argument is ignored, and the client is given the frame instead.
		frame.qihooChromeClient.onFrameStarted(frame);
	}

	@Override
	public void onFrameProgressChanged(final ContentWebView webView, final int progress) {
		frame.qihooChromeClient.onFrameProgressChanged(frame, progress);
	}

	@Override
	public void onFrameIconReceived(final ContentWebView webView, final Bitmap icon) {
		frame.qihooChromeClient.onFrameIconReceived(frame, icon);
	}

	@Override
	public void onFrameTitleReceived(final ContentWebView webView, final String title) {
		// Any view type other than TYPE_ZOOMI counts as the system WebView here. Only a title from
		// that view clears pending JS detection.
		final boolean fromWebView = webView.getViewType() != WebViewFactory.TYPE_ZOOMI;
		// With JavaScript disabled, the title is forwarded without changing detection state or the
		// clip view.
		if (WebFrame.javascriptEnabled) {
			if (fromWebView) {
				Logger.debug("jsDetect", "WebView.onReceivedTitle");
				frame.jsDetectPending = false;
			}
			// The clip view is removed for titles from either view; only the tag passed in tells
			// the two apart.
			frame.removeClipView(fromWebView ? "WV.receiveTitle" : "ZWV.receiveTitle");
		}
		frame.qihooChromeClient.onFrameTitleReceived(frame, title);
	}

	@Override
	public void onFrameUrlChanged(final ContentWebView webView, final String url, final boolean precomposed) {
		frame.qihooChromeClient.onFrameUrlChanged(frame, url, precomposed);
	}

	@Override
	public void onConsoleError(final String message, final int lineNumber, final String sourceId) {
		frame.qihooChromeClient.onConsoleError(message, lineNumber, sourceId);
	}

	@Override
	public void onGeolocationPermissionsPrompt(final String origin,
			final GeolocationPermissions.Callback callback) {
		frame.qihooChromeClient.onGeolocationPermissionsPrompt(origin, callback);
	}

	@Override
	public void onExceededDatabaseQuota(final String origin, final String databaseIdentifier,
			final long currentQuota, final long estimatedSize, final long totalUsedQuota,
			final WebStorage.QuotaUpdater quotaUpdater) {
		frame.qihooChromeClient.onExceededDatabaseQuota(origin, databaseIdentifier, currentQuota,
				estimatedSize, totalUsedQuota, quotaUpdater);
	}

	@Override
	public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
		// The client's decision is returned as is, and no frame is passed for console messages.
		return frame.qihooChromeClient.onConsoleMessage(consoleMessage);
	}

	@Override
	public boolean onJsAlert(final ContentWebView webView, final String url, final String message,
			final JsResult result) {
		// The client's result is returned as is; this delegate adds no handling of its own for
		// JavaScript dialogs.
		return frame.qihooChromeClient.onJsAlert(frame, url, message, result);
	}

	@Override
	public boolean onJsPrompt(final ContentWebView webView, final String url, final String message,
			final String defaultValue, final JsPromptResult result) {
		return frame.qihooChromeClient.onJsPrompt(frame, url, message, defaultValue, result);
	}

	@Override
	public boolean onCreateWindow(final ContentWebView webView, final boolean isDialog,
			final boolean userGesture, final Message message) {
		// Window creation is forwarded with the frame in place of the web view, and the Message is
		// passed on untouched.
		return frame.qihooChromeClient.onCreateWindow(frame, isDialog, userGesture, message);
	}

	@Override
	public void onHideFullscreen() {
		frame.qihooChromeClient.onHideFullscreen();
	}

	@Override
	public void onFrameClosed(final ContentWebView webView) {
		frame.qihooChromeClient.onFrameClosed(frame);
	}

	@Override
	public boolean onJsConfirm(final ContentWebView webView, final String url, final String message,
			final JsResult result) {
		return frame.qihooChromeClient.onJsConfirm(frame, url, message, result);
	}

	@Override
	public boolean shouldShowProgress() {
		// Whether progress is shown is decided entirely by the client.
		return frame.qihooChromeClient.shouldShowProgress();
	}

	@Override
	public boolean onJsBeforeUnload(final ContentWebView webView, final String url, final String message,
			final JsResult result) {
		return frame.qihooChromeClient.onJsBeforeUnload(frame, url, message, result);
	}

	@Override
	public Bitmap getDefaultVideoPoster() {
		// The poster bitmap here and the loading view below both come straight from the client;
		// this delegate creates neither.
		return frame.qihooChromeClient.getDefaultVideoPoster();
	}

	@Override
	public View getVideoLoadingProgressView() {
		return frame.qihooChromeClient.getVideoLoadingProgressView();
	}

}
