/*
 * Drives a BrowserTab through each page load by reacting to its WebFrame's callbacks. onLoadUrl
 * and onPageStarted reset per-load tab fields (loadingUrl, inLoad, progressTicks, titleReceived,
 * currentState). The error callbacks mark failures through errorPending and loadSucceeded, and
 * onPageLoadFinished reads and clears these to choose between the error page and post-load work.
 * Form-resubmission answers are parked in dontResendMessage and resendMessage, which the Resubmit
 * listeners and SslCancelListener send and null. Link clicks are routed by the open-link setting
 * into the same frame or a child tab.
 */
package com.qihoo360.browser;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.browser.BrowserWebViewClient;
import com.qihoo360.browser.browser.CrashHandler;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.pay.SafePayManager;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.PerfLogger;
import com.qihoo360.browser.webview.BackForwardList;

/**
 * Page load callbacks for a browser tab.
 */
class TabWebViewClient extends BrowserWebViewClient {

	/**
	 * Pending form-resubmission answers, set together by onFormResubmit. A non-null
	 * dontResendMessage means a resubmit dialog is waiting, and each listener that answers sends
	 * one message and nulls both.
	 */
	Message dontResendMessage;
	Message resendMessage;
	final BrowserTab tab;
	private boolean stateFlag = false;

	TabWebViewClient(BrowserTab tab) {
		this.tab = tab;
	}

	@Override
	public void onFrameLoadProgress(WebFrame view, int newProgress) {
		// Load progress goes to the tab controller, while TabWebChromeClient reports its progress
		// to the activity.
		tab.activity.getTabController().onProgressChanged(tab, newProgress);
	}

	@Override
	public void onReceivedError(WebFrame view, int errorCode,
			String description, String failingUrl) {
		// The frame may handle the error itself
		if (view != null && view.handleCustomMessage(errorCode, description, failingUrl)) {
            return;
        }
		// Marks the load as failed, so onPageLoadFinished skips its post-load layout and delayed
		// message.
		loadSucceeded = false;
		Logger.warn("Tab", "onReceivedError " + errorCode + " " + failingUrl + " "
				+ description);
		// Compares against the URL being loaded, falling back to the frame's current URL when no
		// load is recorded.
		String url = (tab.loadingUrl == null) ? view.getCurrentUrl() : tab.loadingUrl;
		if (failingUrl != null && failingUrl.equals(url)) {
			// The URL being loaded failed: blank out the page
			Logger.debug(BrowserTab.TAG, "onReceivedError, ignore failingUrl:" + failingUrl
					+ ",desc:" + description);
			// errorPending makes onPageLoadFinished show the error page and record errorState 1.
			tab.errorPending = true;
			view.loadUrlAndReset("javascript:document.body.innerHTML=null");
			return;
		}
		// Lookup, connect, bad-URL, unsupported-scheme and file errors are left out of the error
		// rate; others, such as ERROR_TIMEOUT, are counted.
		if (errorCode != WebViewClient.ERROR_HOST_LOOKUP
				&& errorCode != WebViewClient.ERROR_CONNECT
				&& errorCode != WebViewClient.ERROR_BAD_URL
				&& errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME
				&& errorCode != WebViewClient.ERROR_FILE) {
			tab.logErrorRate(errorCode, description);
		}
		Logger.warn(BrowserTab.TAG, "onReceivedError " + errorCode + " " + failingUrl + " "
				+ description);
		if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
				|| errorCode == WebViewClient.ERROR_CONNECT
				|| errorCode == WebViewClient.ERROR_TIMEOUT) {
			// Reaching here means failingUrl differs from the loading URL. The page is still
			// blanked when it matches tab.webFrame's current URL, compared ignoring case.
			if (failingUrl.equalsIgnoreCase(tab.webFrame.getCurrentUrl())) {
				tab.errorPending = true;
				view.loadUrlAndReset("javascript:document.body.innerHTML=null");
			}
		}
		// Every error reaching this point also asks the controller to reload a foreground tab.
		if (tab.inForeground) {
			tab.activity.getTabController().reload();
		}
	}

	@Override
	public void onFormResubmit(WebFrame view, Message dontResend, Message resend) {
		// A background tab declines resubmission at once.
		if (!tab.inForeground) {
			dontResend.sendToTarget();
			return;
		}
		// Only one dialog at a time: a second request while dontResendMessage is set is declined,
		// and the first stays pending.
		if (dontResendMessage != null) {
			Logger.error(BrowserTab.TAG,
					"onFormResubmission should not be called again while dialog is still up");
			dontResend.sendToTarget();
			return;
		}
		dontResendMessage = dontResend;
		resendMessage = resend;

		CustomDialog dialog = new CustomDialog(tab.activity);
		dialog.setTitle(R.string.browserFrameFormResubmitLabel);
		dialog.setCustomLayout(R.layout.confirm_dialog_common);
		TextView tv = (TextView) dialog.findViewById(R.id.confirm_title);
		tv.setText(R.string.browserFrameFormResubmitMessage);

		// All three exits answer only if a message is still pending: OK sends resend, Cancel and
		// cancelling the dialog send dontResend, and each nulls both fields.
		dialog.setPositiveButton(R.string.ok, new ResubmitConfirmListener(this, dialog));
		dialog.setNegativeButton(R.string.cancel, new ResubmitCancelListener(this, dialog));
		dialog.setOnCancelListener(new ResubmitDismissListener(this));
		dialog.show();
	}

	@Override
	public void onReceivedHttpAuthRequest(WebFrame view,
			HttpAuthHandler handler, final String host, final String realm) {
		String username = null;
		String password = null;

		boolean reuseHttpAuthUsernamePassword = handler
				.useHttpAuthUsernamePassword();

		// Saved credentials are reused only when the handler allows it, the frame exists and the
		// lookup returns exactly two entries, both non-null. A one-element array or a null
		// password falls through to the prompt.
		if (reuseHttpAuthUsernamePassword && view != null) {
			String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
			if (credentials != null && credentials.length == 2) {
				username = credentials[0];
				password = credentials[1];
			}
		}

		if (username != null && password != null) {
			handler.proceed(username, password);
		} else {
			// Without saved credentials, a foreground tab shows the activity's auth dialog with
			// the remaining arguments null or 0, and a background tab cancels the request.
			if (tab.inForeground) {
				tab.activity.showHttpAuthDialog(handler, host, realm, null, null, null, 0);
			} else {
				// let the handler know that we are cancelling this request
				handler.cancel();
			}
		}
	}

	@Override
	public void onReceivedSslError(WebFrame view, SslErrorHandler handler,
			SslError error) {
		// Any SSL error marks the load failed for onPageLoadFinished.
		loadSucceeded = false;
		// Background tabs cancel without a dialog, and so does every tab when security warnings
		// are off.
		if (!tab.inForeground) {
			handler.cancel();
		} else if (BrowserSettings.getInstance().showSecurityWarnings()) {
			// 定位到ssl_warnings.xml中的placeholder
			LayoutInflater inflater = LayoutInflater.from(tab.activity);
			LinearLayout sslWarnings = (LinearLayout) inflater.inflate(R.layout.ssl_warnings, null)
					.findViewById(R.id.placeholder);

			// 设置错误提示信息，并动态添加上去
			int dialogTitleId = 0;
			// Each flag the error carries adds a warning row, and dialogTitleId is overwritten
			// each time. The last match in the order untrusted, mismatch, expired, not-yet-valid
			// wins, so an expired certificate with a host mismatch shows ssl_expired.
			if (error.hasError(SslError.SSL_UNTRUSTED)) {
				LinearLayout sslWarning = (LinearLayout) inflater
						.inflate(R.layout.ssl_warning, null);
				TextView warningText = (TextView) sslWarning
						.findViewById(R.id.warning);
				warningText.setText(R.string.ssl_untrusted);
				sslWarnings.addView(sslWarning);
				dialogTitleId = R.string.ssl_untrusted;
			}
			if (error.hasError(SslError.SSL_IDMISMATCH)) {
				LinearLayout sslWarning = (LinearLayout) inflater
						.inflate(R.layout.ssl_warning, null);
				TextView warningText = (TextView) sslWarning
						.findViewById(R.id.warning);
				warningText.setText(R.string.ssl_mismatch);
				sslWarnings.addView(sslWarning);
				dialogTitleId = R.string.ssl_mismatch;
			}
			if (error.hasError(SslError.SSL_EXPIRED)) {
				LinearLayout sslWarning = (LinearLayout) inflater
						.inflate(R.layout.ssl_warning, null);
				TextView warningText = (TextView) sslWarning
						.findViewById(R.id.warning);
				warningText.setText(R.string.ssl_expired);
				sslWarnings.addView(sslWarning);
				dialogTitleId = R.string.ssl_expired;
			}
			if (error.hasError(SslError.SSL_NOTYETVALID)) {
				LinearLayout sslWarning = (LinearLayout) inflater
						.inflate(R.layout.ssl_warning, null);
				TextView warningText = (TextView) sslWarning
						.findViewById(R.id.warning);
				warningText.setText(R.string.ssl_not_yet_valid);
				sslWarnings.addView(sslWarning);
				dialogTitleId = R.string.ssl_not_yet_valid;
			}

			// dialogTitleId still 0 means none of the four flags matched, and the text stays
			// empty.
			String dialogTitle = "";
			if (dialogTitleId != 0) {
				dialogTitle = tab.activity.getResources().getString(dialogTitleId);
			}

			// 定义解决方案对话框
			CustomDialog dialog = new CustomDialog(tab.activity);
			dialog.setTitle(R.string.security_warning);
			dialog.setCustomLayout(R.layout.confirm_dialog_common);
			TextView tv = (TextView) dialog.findViewById(R.id.confirm_title);
			tv.setText(dialogTitle);

			// 按继续按钮，进行页面加载
			dialog.setPositiveButton(R.string.ssl_continue, new SslContinueListener(this, handler));

			// 查看证书
			dialog.setNeutralButton(R.string.view_certificate, new SslCertificateListener(this, view, handler, error));

			// 取消加载
			dialog.setNegativeButton(R.string.cancel, new SslCancelListener(this, handler));
			// Cancelling the dialog refuses the certificate and reloads through the controller.
			// The Cancel button instead also answers a pending resubmission and does not reload.
			dialog.setOnCancelListener(new SslCancelDismissListener(this, handler));

			dialog.show();
		} else {
			handler.cancel();
		}
	}

	@Override
	public void onLoadUrl(WebFrame view, String url) {
		// A new load forgets any title received for the previous page.
		tab.titleReceived = false;

		// When the crash handler reports out of memory, tab memory is freed and a GC requested
		// before the load goes on.
		if (CrashHandler.getInstance().isOutOfMemory()) {
			tab.activity.tabList.freeMemory();
			System.gc();
		}

		if (view.getSettings() != null) {
			// The two built-in asset pages always load images, other URLs follow the load-images
			// preference, and an empty URL leaves the setting unchanged.
			if (!TextUtils.isEmpty(url)) {
				if (!url.equals("file:///android_asset/html/navigation.htm")
						&& !url.equals("file:///android_asset/html/freqvisited.htm"))
					view.getSettings()
							.setLoadsImagesAutomatically(SettingsPrefs.isLoadImages());
				else
					view.getSettings().setLoadsImagesAutomatically(true);
			}
		}

		Logger.debug(BrowserTab.TAG, "onLoadUrl: url: " + url);
		// Records the URL in flight, which onReceivedError compares with failing URLs and
		// onPageLoadFinished clears.
		tab.loadingUrl = url;
		tab.inLoad = true;
		tab.onLoadStarted();
		// Resets the 80% latch set by TabWebChromeClient.onFrameProgressChanged.
		tab.highProgressReached = false;
		view.setNetworkAvailable(tab.activity.isNetworkAvailable());

		if (tab.currentState == null) {
			tab.createCurrentState(null);
		}

		// progressTicks restarts at 0 for each load. The progress callback snaps to 100 after more
		// than 10 ticks past 80.
		tab.progressTicks = 0;

		// pendingRestore is one-shot: the first load after it passes 99 to setCurrentState, and
		// later loads pass 5.
		if (tab.pendingRestore) {

			tab.pendingRestore = false;
			tab.setCurrentState(url, 99);
		} else {
			tab.setCurrentState(url, 5);
		}

		// Only a foreground tab tells the activity here; onPageStarted notifies it regardless.
		if (tab.inForeground) {
			tab.activity.onPageStarted(tab, url, null);
		}
	}

	/**
	 * Starts true, is set true again at each onPageStarted, is cleared by onReceivedError and
	 * onReceivedSslError, and is read in onPageLoadFinished.
	 */
	private boolean loadSucceeded = true;

	@Override
	public void onPageStarted(WebFrame view, final String url, Bitmap favicon) {
		// A frame with no current or zoom WebView counts as destroyed, and the start is ignored.
		if (view.getCurrentWebView() == null || view.getZoomiWebView() == null) {
            Logger.warn(BrowserTab.TAG, "Trying to load a web page on a destroyed webframe");
            return;
        }
		if (BrowserSettings.getInstance().isNightMode()){
			view.setNightMode(true);
		}

		loadSucceeded = true;
		if (url.startsWith("alipay://securitypay")) {
			SafePayManager pay = SafePayManager.getInstance(tab.activity);
			pay.handlePayUrl(url);
			return;
		}
		if (view.getSettings() != null) {
			if (!url.equals("file:///android_asset/html/navigation.htm")
					&& !url.equals("file:///android_asset/html/freqvisited.htm"))
				view.getSettings()
						.setLoadsImagesAutomatically(SettingsPrefs.isLoadImages());
			else
				view.getSettings().setLoadsImagesAutomatically(true);
		}

		// The last valid URL prefers tab.originalUrl over the URL just started.
		view.setLastValidUrl((tab.originalUrl != null) ? tab.originalUrl : url);
		tab.titleReceived = false;
		tab.activity.onPageStarted(tab, url, favicon);
		PerfLogger.info("perfmark", "OpenPage-Begin");

		Logger.debug(BrowserTab.TAG, "onPageStarted: url: " + url);
		if (favicon != null) {
			tab.updateFavicon(favicon, url);
		}
		view.showErrorPage(false);
		// The overlay view is detached from whatever parent holds it, so it does not stay over the
		// new page.
		if ((tab.overlayView != null)
				&& (tab.overlayView.getParent() != null)) {
			((ViewGroup) tab.overlayView
					.getParent()).removeView(tab.overlayView);
		}
		CookieSyncManager.getInstance().resetSync();
		// If onLoadUrl ran first for this load, it has already cleared pendingRestore. 99 is
		// passed here only when the flag is set without an onLoadUrl in between.
		if (tab.pendingRestore) {
			tab.pendingRestore = false;
			tab.setCurrentState(url, 99);
		} else {
			tab.setCurrentState(url, 5);
		}
		tab.inspectPage(tab.activity, url);
	}

	@Override
	public void onUrlChanged(WebFrame view, String url, boolean force) {
		if (BrowserSettings.getInstance().isNightMode()){
			view.setNightMode(true);
		}
	}

	@Override
	public boolean onUnhandledKeyEvent(WebFrame view,
			final KeyEvent event) {
		boolean ret = false;
		// Key events count as window shortcuts only for a foreground tab while the activity
		// reports the menu key pressed; otherwise false is returned.
		if (tab.inForeground) {
			if (tab.activity.isMenuKeyPressed()) {
				ret = tab.activity.getWindow().isShortcutKey(event.getKeyCode(), event);
			}
		}
		return ret;
	}

	@Override
	public void onKeyUp(WebFrame view, final KeyEvent event) {
		if (!tab.inForeground)
			return;

		// Ignored while the activity is paused. ACTION_DOWN goes to activity.onKeyDown and every
		// other action to onKeyUp.
		if (tab.activity.paused) {
			return;
		}

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			tab.activity.onKeyDown(event.getKeyCode(), event);
		} else {
			tab.activity.onKeyUp(event.getKeyCode(), event);
		}
	}

	@Override
	public void onPageLoadFinished(WebFrame view, final String url) {
		boolean sIsNormalPage = false;
		// A tab with originalUrl set counts as a normal page, which keeps an already set
		// pendingReload below.
		if (tab.originalUrl != null) {
			sIsNormalPage = true;
		}
		tab.pageFinished = true;

		if (tab.currentState == null) {
			tab.createCurrentState(null);
		}
		// errorState starts at 0 and becomes 1 only if an error was pending. errorPending is
		// consumed here, so the next load starts clean.
		tab.currentState.errorState = 0;

		final boolean isErrorUrl = tab.errorPending;
		Logger.debug(BrowserTab.TAG, "onPageFinished: url: " + url);
		if (tab.errorPending) {
			view.showErrorPage(true);
			tab.errorPending = false;
			Logger.debug(BrowserTab.TAG, "not display page added\n");
			tab.currentState.errorState = 1;
		}

		// In zoom mode, a load error in the zoom WebView also shows the error page.
		if (view.isZoomMode() && view.getZoomiWebView() != null) {
			if (view.getZoomiWebView().hasLoadError()) {
				view.showErrorPage(true);
			}
		}

		// Clears the load markers set in onLoadUrl.
		tab.loadingUrl = null;
		tab.inLoad = false;
		tab.activity.onPageFinished(tab, url);

		tab.progressTicks = 0;

		// Post-load work runs only when no error or SSL error marked this load and the page is not
		// blank. Background tabs get a full-screen layout, and in portrait message 6006 goes to
		// the tab handler after 250 ms.
		if (loadSucceeded && !BrowserUtils.isBlankUrl(view.getCurrentUrl())) {
			if (!tab.inForeground) {
				view.layoutWithWebViews(0, 0, tab.activity.getScreenWidth(),
						tab.activity.getScreenHeight());
			}
			final int orientation = tab.activity.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				Message message = tab.handler
						.obtainMessage(6006);
				tab.handler.sendMessageDelayed(message, 250);
			}
		}
		// pendingReload stays true for a normal page that already had it, becomes true for the two
		// built-in pages, and is false otherwise.
		if (sIsNormalPage && view.pendingReload){
			view.pendingReload = true;
		} else if (("file:///android_asset/html/navigation.htm".equals(url) )
				|| ("file:///android_asset/html/freqvisited.htm".equals(url))){
			view.pendingReload = true;
		} else {
			view.pendingReload = false;
		}

		if ("file:///android_asset/html/freqvisited.htm".equals(url)){
			tab.onFreqVisitedLoaded(view);
		}

		// A fallback title is written when the load errored or no title arrived. With no title
		// received and view.getTitle() empty, the title is no_title; an error after a title was
		// received also gives no_title.
		if ((isErrorUrl || !tab.titleReceived) && !BrowserUtils.isBlankUrl(view.getCurrentUrl())) {
			String noTitle = tab.activity.getString(R.string.no_title);
			String title;

			if (tab.titleReceived) {
				title = noTitle;
			} else {
				title = view.getTitle();
				if (title == null || title.length() <= 0) {
					title = noTitle;
				}
			}
			String currentUrl = view.getCurrentUrl();
			tab.updateHistory(view, currentUrl, title, view.pendingReload);
			Log.d("test", "finished");
			tab.activity.getTabController().onReceivedTitle(tab, title);

			// lastTitle keeps the previous currentState title before it is replaced.
			tab.lastTitle = tab.currentState.title;

			tab.currentState.title = title;
		}
		if (tab.webFrame != null) {
			// Removing the refresh runnable before posting keeps this method from queuing more
			// than one copy. Only a foreground tab on a non-blank URL reposts it, with progress
			// set to 99.
			tab.webFrame.removeCallbacks(tab.refreshRunnable);
			if (tab.inForeground && !BrowserUtils.isBlankUrl(url)) {
				tab.progress = 99;
				tab.webFrame.post(tab.refreshRunnable);
			}
		}
	}

	@Override
	// webview点击链接
	public boolean shouldOverrideUrl(WebFrame view, String url) {

		// Clicks on the two built-in pages are counted in stats before routing, for foreground and
		// background tabs alike.
		if ("file:///android_asset/html/navigation.htm".equals(view.getCurrentWebView().getUrl())) {
			StatsManager.getInstance().add(StatCodes.click360SafeUrlSecondLevelLink, 1);
		} else if ("file:///android_asset/html/freqvisited.htm".equals(view.getCurrentWebView().getUrl())) {
			StatsManager.getInstance().add(StatCodes.clickLongestVisitSecondLevelLink, 1);
		}
		// In the foreground, the activity gets first claim on the URL, and 'current' mode then
		// loads it in this frame.
		if (tab.inForeground) {
			if (tab.activity.handleUrlOverride(view, url)) {
				return true;
			}
			if ("current".equals(BrowserSettings.getInstance().getOpenLinkMode())) {
				view.loadUrlAndReset(url);
				return true;
			}

			String openMode = BrowserSettings.getInstance().getOpenLinkMode();
			// 'new' and 'newbg' open a child tab, focused only for 'new', and only when the frame
			// has history. At the tab limit a toast shows and the link is still consumed. All
			// other cases, including background tabs and 'default' mode, return false.
			if ("new".equals(openMode) || "newbg".equals(openMode)) {
				BackForwardList history = view.getHistoryList();
				if (history != null && history.getSize() > 0) {
					if (!tab.activity.getTabList().canCreateNewTab()) {
						Toast.makeText(tab.activity, R.string.too_many_windows_dialog_message, Toast.LENGTH_SHORT)
								.show();
					} else {
						boolean focused = "new".equals(openMode);
						tab.activity.getTabController().openChildTab(url, focused, tab);
					}
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onPageCommitVisible(WebFrame view, String url) {
		// When tab.securityState is 1, committing a URL that is not https, data or about sets it
		// to 2, as for an http URL. A null or empty URL changes nothing.
		if ((url != null) && (url.length() > 0)
				&& (tab.securityState == 1)) {
			if (!URLUtil.isHttpsUrl(url) && !URLUtil.isDataUrl(url)
					&& !URLUtil.isAboutUrl(url)) {
				tab.securityState = 2;
			}
		}
	}

}
