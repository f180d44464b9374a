/*
 * Receives page events from either the system WebView or the Zoomi view and turns them into
 * frame-level actions before it notifies the frame's qihooViewClient. Each handler tells the two
 * views apart by the view type, then updates frame state such as reloading, wapFlag,
 * jsDetectPending and the back list. URLs that BrowserUtils reports as change pages do not reach
 * the client's page-start or page-finish callbacks and may trigger navigateBackForward instead.
 * Navigation is often taken over by reloading through the frame's load methods, and the returned
 * flag tells the web view to skip its own load.
 */
package com.qihoo360.browser.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;

import com.qihoo.log.Logger;
import com.qihoo360.browser.webview.ContentWebView;
import com.qihoo360.browser.webview.WebViewFactory;
import com.qihoo360.browser.webview.WebViewClientListener;
import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.ViewSlot;
import com.qihoo360.browser.privatebrowser.WapViewCore;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.wap.WapPageRequest;
import com.qihoo360.browser.util.BrowserUtils;

/**
 * 事件代理类，用于把细粒度的WebView事件通知转化为Frame粒度的通知
 *
 */
class WebFrameClientDelegate implements WebViewClientListener {

	/**
	 * The frame whose state this delegate changes and whose view client it notifies; it is set
	 * once at construction.
	 */
	final WebFrame frame;

	WebFrameClientDelegate(final WebFrame webFrame) {
		frame = webFrame;
	}

	@Override
	public void onWebViewReady() {
		frame.qihooViewClient.onWebViewReady();
	}

	@Override
	public void onProgressChanged(final int size) {
		frame.qihooViewClient.onProgressChanged(size);
	}

	@Override
	public void onWapPageLoaded(final int ver,final int waptype, final Object customData) {
		// The reported version is stored on the frame before settings are reapplied for the
		// current view mode.
		frame.wapFlag = ver;
		frame.configureSettings(WebFrame.getCurrentViewMode());

		// customData must be a WapPageRequest or null; any other type throws ClassCastException
		// here.
		WapPageRequest wpr = (WapPageRequest)customData;
		frame.handleJumpResult(wpr);

		frame.blankPageFlag = false;
		// A null or non-cacheable request ends in a scroll-changed notification. A cacheable one
		// may reload the page instead and does not notify.
		if (wpr == null || !wpr.isCacheable) {
			// A version of -1 on a non-redirect request sends the frame back to the default zoom
			// mode and reloads the base URL in the Zoomi view with -1.
			if (ver == -1 && wpr != null && (!wpr.isRedirect)
					&& !wpr.isCacheable) {
				frame.switchView(WebFrame.defaultZoomMode);
				frame.zoomWebView
						.loadWapUrl(wpr.baseUrl, -1,
								wpr.isLocal);
			}
			frame.qihooViewClient.onScrollChanged(ver, waptype);
		} else {
			String liveUrl = frame.getCurrentUrl();
			// Nothing is reloaded when the request is local or its base URL already matches the
			// frame's current URL.
			if (wpr.isLocal || wpr.baseUrl.equals(liveUrl)) {
				/// just ignore.
			} else {
				// In zoom mode the base URL is reloaded in the Zoomi view with 1023. Otherwise the
				// system WebView is sent to the next error URL, unless it already shows an error
				// page.
				if (frame.isZoomMode()) {
					frame.zoomWebView.loadWapUrl(
							wpr.baseUrl,
							1023,
							wpr.isLocal);
				} else {
					if (!BrowserUtils.isErrorPage(liveUrl)) {
						String url = frame.nextErrorUrl();
						frame.webView.loadUrl(url);
					}
				}
			}
		}
	}

	@Override
	public void onWebViewAttached(final ContentWebView webView) {
	}

	@Override
	public void onScaleChanged(final ContentWebView webView, final float oldScale, final float newScale) {
		frame.qihooViewClient.onScaleChangedFrame(frame, oldScale, newScale);
	}

	@Override
	public void onReceivedError(final ContentWebView webView, final int errorCode, final String description,
			final String failingUrl) {
		frame.qihooViewClient.onReceivedError(frame, errorCode, description, failingUrl);

	}

	@Override
	public void onLoadProgress(final ContentWebView webView, final int progress) {
		frame.qihooViewClient.onFrameLoadProgress(frame, progress);
	}

	@Override
	public void onFormResubmissionDeprecated(final ContentWebView webView, final Message dontResend,
			final Message resend) {
		frame.qihooViewClient.onFormResubmitDeprecated(frame, dontResend, resend);
	}

	@Override
	public void onReceivedHttpAuthRequest(final ContentWebView view, final HttpAuthHandler httpAuthHandler,
			final String host, final String realm) {
		frame.qihooViewClient.onReceivedHttpAuthRequest(frame, httpAuthHandler, host, realm);
	}

	@Override
	public void onReceivedSslError(final ContentWebView webView, final SslErrorHandler handler,
			final SslError error) {
		frame.qihooViewClient.onReceivedSslError(frame, handler, error);
	}

	@Override
	public void onDocTypesChanged(final ContentWebView webView, final SaveTrafficPage types) {
		// Acts only when the frame's zoom mode differs from the default and a page record is
		// given.
		if (WebFrame.defaultZoomMode != frame.zoomMode && null != types) {
			SaveTrafficPage prev = types.prev;
			String prevUrl = null != prev ? prev.getUrl() : null;
			// If the previous or the current page is already a change page, no record is created;
			// only a previous change-page URL is added to the back list.
			if ((null != prev && BrowserUtils.isChangePage(prevUrl))
					|| BrowserUtils.isChangePage(types.getUrl())) {
				if (null != prev && BrowserUtils.isChangePage(prevUrl)) {
					frame.addToBackList(prevUrl);
				}
			} else {
				String url = frame.nextChangeUrl();
				// Otherwise a new record holding the next change URL is spliced in: prev A <-> B
				// becomes A <-> new <-> B, and the new URL joins the back list.
				SaveTrafficPage current = new SaveTrafficPage();
				current.setUrl(url);
				current.prev = prev;
				current.next = types;
				if (null != prev) {
					prev.next = current;
				}
				types.prev = current;
				frame.addToBackList(url);
			}
			// Both branches then reload with the change URL and switch to the default zoom mode.
			frame.reloadWithChangeUrl();
			frame.switchView(WebFrame.defaultZoomMode);
		}
	}

	@Override
	public void onPageStarted(final ContentWebView webView, final String url, final Bitmap favicon) {
		boolean normalLoad = false;
		final boolean fromWebView = webView.getViewType() != WebViewFactory.TYPE_ZOOMI;
		if (fromWebView) {
			if (!frame.zoomMode) {
				frame.reloading = true;
			}
			// normalLoad takes the result of removing the URL from loadedUrls; it stays false for
			// starts from the Zoomi view.
			normalLoad = frame.loadedUrls.remove(url);

		} else {
			if (frame.zoomMode) {
				frame.reloading = true;
				frame.wapFlag = frame.zoomWebView.getWapFlag();
				frame.currentAbsoluteUrl = url;
				// A pendingIndex of -1 means none is set. Otherwise that index drives the settings
				// once and is then reset to -1.
				if (-1 == frame.pendingIndex) {
					frame.configureSettings(WebFrame.getCurrentViewMode());
				} else {
					frame.configureSettings(frame.pendingIndex);
					frame.pendingIndex = -1;
				}
			}
		}
		// Change pages only raise page event 2 from the system WebView and never reach the client's
		// onPageStarted.
		if (BrowserUtils.isChangePage(url)) {
			if (fromWebView) {
				frame.navigateBackForward(2, url);
			}
		} else {
			if (WebFrame.javascriptEnabled) {
				if (fromWebView) {
					Logger.debug("jsDetect", "WebView.onPageStart(" + url + ")");
				}
				frame.removeClipView(fromWebView ? "WV.pageStart"
						: "ZWV.pageStart");
			}
			// A system WebView start whose URL was not in loadedUrls toggles the blank page.
			if (fromWebView && !normalLoad) {
				frame.toggleBlankPage(url, normalLoad);
			}
			frame.qihooViewClient.onPageStarted(frame, url, favicon);
		}
	}

	@Override
	public void doUpdateVisitedHistory(final ContentWebView webView, final String url, final boolean isReload) {
		final boolean fromWebView = webView.getViewType() != WebViewFactory.TYPE_ZOOMI;
		if (WebFrame.javascriptEnabled) {
			if (fromWebView) {
				Logger.debug("jsDetect",
						"doUpdateVisitedHistory.isReload="+isReload + ", " + frame.jsDetectPending);
			}
		}
		frame.qihooViewClient.onUrlChanged(frame, url, isReload);
	}

	@Override
	public void onPrivateDataChanged(final ViewSlot slot) {
		frame.qihooViewClient.onPrivateDataChanged(slot);
	}

	@Override
	public void onUrlLoadStarted(final String url) {
		if (BrowserUtils.isChangePage(url)) {
			// Load starts for change pages navigate with code 0, while change-page starts from the
			// system WebView use code 2.
			frame.navigateBackForward(0, url);
		} else {
			frame.toggleBlankPage(url, false);
		}
	}

	@Override
	public void onOpenUrl(final String url, final int type) {
		// Type 1 loads with mode 2; any other type loads with mode 1.
		if (type == 1) {
			frame.loadUrlWithBlankCheck(url, false, 2);
		} else {
			frame.loadUrlWithBlankCheck(url, false, 1);
		}
	}

	@Override
	public boolean onUnhandledKeyEvent(final ContentWebView view, final KeyEvent event) {
		return frame.qihooViewClient.onUnhandledKeyEvent(frame, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final ContentWebView webView, final String url) {
		boolean overWrited = false;
		final boolean fromWebView = webView.getViewType() != WebViewFactory.TYPE_ZOOMI;
		if (fromWebView) {
			if (frame.qihooViewClient.shouldOverrideUrl(frame, url)) {
				overWrited = true;
			} else {
				frame.configureSettings(WebFrame.getCurrentViewMode());
				frame.reloading = true;
				// Blank URLs are left to the WebView, and false is returned.
				if (BrowserUtils.isBlankUrl(url)) {
					/// ignore
				} else {
					if (WebFrame.javascriptEnabled) {
						// In view mode 2, URLs in the WAP one list are loaded by the frame. Any
						// other URL stays in the WebView, with detection marked pending and the
						// URL kept as the last valid one.
						if (2 == WebFrame.getCurrentViewMode()) {
							if (WebFrame.isInWapOneList(url)) {
								frame.loadUrlWithData(url,
										false, 2, null, false);
								overWrited = true;
							} else {
								frame.jsDetectPending = true;
								frame.setLastValidUrl(url);
							}
						} else {
							// In any other view mode, or with JavaScript off, the frame reloads
							// the URL itself with mode 3 and the WebView's own load is skipped.
							frame.loadUrlWithBlankCheck(url, true, 3);
							overWrited = true;
						}
					} else {
						frame.loadUrlWithBlankCheck(url, true, 3);
						overWrited = true;
					}
				}
			}
		} else {
			if (frame.qihooViewClient.shouldOverrideUrl(frame, url)) {
				overWrited = true;
			} else {
				// Network URLs from the Zoomi view are always reloaded through the frame.
				if (BrowserUtils.isNetworkUrl(url)) {
					frame.loadUrlWithBlankCheck(url, false, 1);
					overWrited = true;
				} else {
					frame.configureSettings(WebFrame.getCurrentViewMode());
					frame.reloading = true;
					if (WebFrame.javascriptEnabled) {
						if (2 == WebFrame.getCurrentViewMode()) {
							frame.loadUrlWithBlankCheck(url, true, 3);
							return true;
						}
					} else {
						WapViewCore wv = null;
						if (webView instanceof ZoomiWebView) {
							wv = ((ZoomiWebView) webView).getWapViewCore();
						}
						// With JavaScript off, the frame takes over only in view mode 2 when the
						// Zoomi view has no active WAP core.
						if ((null == wv || !wv.isActive()) && 2 == WebFrame.getCurrentViewMode()) {
							frame.loadUrlWithBlankCheck(url, true, 3);
							return true;
						}
					}
					// When the Zoomi view keeps a non-network URL, the client is told the page
					// finished and false is returned.
					frame.qihooViewClient.onPageFinished(frame, url);
				}
			}
		}
		return overWrited;
	}

	@Override
	public void onPause() {
		frame.qihooViewClient.onPause();
	}

	@Override
	public void onFormResubmission(final ContentWebView webView, final Message dontResend, final Message resend) {
		frame.qihooViewClient.onFormResubmit(frame, dontResend, resend);
	}

	@Override
	public void onKeyUp(final ContentWebView webView, final KeyEvent event) {
		frame.qihooViewClient.onKeyUp(frame, event);
	}

	@Override
	public void onPageFinished(final ContentWebView webView, final String url) {
		final boolean fromWebView = webView.getViewType() != WebViewFactory.TYPE_ZOOMI;
		if (fromWebView) {
			if (!frame.zoomMode) {
			}
		} else {
			if (frame.zoomMode) {
				// Only the Zoomi view in zoom mode clears reloading here.
				frame.reloading = false;
			}
		}
		// This cast holds only while the view other than the system WebView is a ZoomiWebView.
		if (!fromWebView) {
			((ZoomiWebView) webView).setBackgroundDrawable(null);
		}
		if (!BrowserUtils.isChangePage(url)) {
			if (WebFrame.javascriptEnabled) {
				if (fromWebView) {
					Logger.debug("jsDetect", "WebView.onPageFinished(" + url + ")");
					// When checkJsDetect returns false, the clip view is removed; a true result
					// leaves it in place.
					if (!frame.checkJsDetect(webView, url)) {
						frame.removeClipView("WV.pageFinish");
					}
				} else {
					frame.removeClipView("ZWV.pageFinish");
				}
			}
			// The client does its page-finished handling in onPageLoadFinished.
			frame.qihooViewClient.onPageLoadFinished(frame, url);
		}
	}

	@Override
	public void onPageCommitVisible(final ContentWebView webView, final String url) {
		frame.qihooViewClient.onPageCommitVisible(frame, url);
	}

	@Override
	public void onLoadResource(final ContentWebView webView, final String url) {
	}

	@Override
	public void onTooManyRedirects(final ContentWebView webView, final Message cancelMsg, final Message continueMsg) {
		// Only the cancel message is sent; continueMsg is left unsent.
		cancelMsg.sendToTarget();
	}

	@Override
	public boolean shouldOverrideKeyEvent(final ContentWebView webView, final KeyEvent event) {
		// Returning false leaves every key event to the caller.
		return false;
	}

}
