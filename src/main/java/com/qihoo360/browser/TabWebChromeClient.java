/*
 * Routes a BrowserTab's frame-level chrome events to its BrowserActivity, tab controller and
 * settings. Most UI callbacks act only while tab.inForeground is true. Background tabs get null
 * posters and views, a null file-chooser answer, and no prompts. Window creation passes through
 * onCreateWindow, which either calls handleNewWindow at once for user gestures or shows a prompt
 * whose PopupAllowListener or PopupBlockListener finishes the request later. Progress events
 * update tab.progress, tab.pageFinished and tab.highProgressReached, fields that TabWebViewClient
 * also writes during page loads.
 */
package com.qihoo360.browser;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.Toast;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.browser.BrowserChromeClient;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DialogFactory;
import com.qihoo360.browser.webview.ContentWebView;

class TabWebChromeClient extends BrowserChromeClient {

        /**
         * Tab whose state these callbacks read and update; its activity and controller are reached
         * through it.
         */
        final BrowserTab tab;
        private final int minProgressToReport = 50;

        TabWebChromeClient(BrowserTab tab) {
            this.tab = tab;
        }

        /**
         * Supplies the WebView for a window request. resultMsg.obj must be a
         * WebView.WebViewTransport, and the method always sets the transport's WebView and sends
         * resultMsg, even when that WebView is null. The open-link setting picks the target:
         * 'current' makes a detached WebView whose NewWindowWebViewClient loads the first started
         * URL in the current frame, 'new' and 'default' open a focused tab, and 'newbg' opens a
         * background tab. At the tab limit, or for any other mode value, a null WebView is
         * delivered.
         */
        void handleNewWindow(final boolean dialog, final Message resultMsg, ContentWebView view) {
            ContentWebView newWebView = null;
            WebView.WebViewTransport transport =
                    (WebView.WebViewTransport) resultMsg.obj;
            BrowserTab newTab = null;

            if ("current".equals(BrowserSettings.getInstance().getOpenLinkMode())) {
                view.stopLoading();
                newWebView = new com.qihoo360.browser.webview.WebView(tab.activity);
                newWebView.setWebViewClient(new NewWindowWebViewClient(this));
            } else if ("new".equals(BrowserSettings.getInstance().getOpenLinkMode())) {
                // Each tab-opening branch checks the limit first. When the list is full, only a
                // toast is shown and newWebView stays null.
                if (!tab.activity.getTabList().canCreateNewTab()) {
                    Toast.makeText(tab.activity, R.string.too_many_windows_dialog_message,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    newTab = tab.activity.getTabController().openTab(null, true);
                    if (newTab != null) {
                        newWebView = newTab.getWebFrame().getCurrentWebView();
                    }
                }
            } else if ("newbg".equals(BrowserSettings.getInstance().getOpenLinkMode())) {
                if (!tab.activity.getTabList().canCreateNewTab()) {
                    Toast.makeText(tab.activity, R.string.too_many_windows_dialog_message,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    newTab = tab.activity.getTabController().openTab(null, false);
                    if (newTab != null) {
                        newWebView = newTab.getWebFrame()
                                .getCurrentWebView();
                    }
                }
            } else if ("default".equals(BrowserSettings.getInstance().getOpenLinkMode())) {
                if (!tab.activity.getTabList().canCreateNewTab()) {
                    Toast.makeText(tab.activity, R.string.too_many_windows_dialog_message,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    newTab = tab.activity.getTabController().openTab(null, true);
                    if (newTab != null) {
                        newWebView = newTab.getWebFrame().getCurrentWebView();
                    }
                }
            }

            // A newly opened tab is registered as this tab's child; 'current' mode never creates
            // one.
            if (newTab != null) {
                tab.addChildTab(newTab);
            }

            // Casting null is allowed, so a failed open still sends the message, with no WebView
            // in the transport.
            transport.setWebView((com.qihoo360.browser.webview.WebView) newWebView);
            resultMsg.sendToTarget();
        }

        @Override
        public void onHideCustomView() {
            // Custom views are shown and removed only for the foreground tab.
            if (tab.inForeground) {
                tab.activity.removeCustomView();
            }
        }

        @Override
        public void onAppCacheQuotaUpdate(long spaceNeeded, long totalUsedQuota,
                                          WebStorage.QuotaUpdater quotaUpdater) {
            // Delegated to the quota manager from BrowserSettings, whether or not the tab is in
            // the foreground.
            BrowserSettings.getInstance().getQuotaManager().onAppCacheSizeExceeded(spaceNeeded, totalUsedQuota, quotaUpdater);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            if (tab.inForeground) {
                tab.activity.showCustomView(view, callback);
            }
        }

        @Override
        public void onShowFileChooser(ValueCallback toCallback) {
            // Starts a FileChooserTask on its background thread, with this client as owner.
            new FileChooserTask(this).execute();
        }

        @Override
        public void onFileChooserResult(ValueCallback toCallback,
                String rawFile) {
            // A background tab answers the callback with null at once instead of showing a
            // chooser.
            if (tab.inForeground) {
                tab.activity.openFileChooser(toCallback, rawFile);
            } else {
                toCallback.onReceiveValue(null);
            }
        }

        @Override
        public void onFrameStarted(WebFrame view) {
            // A frame load starting in a background tab makes the controller switch to that tab.
            if (!tab.inForeground) {
                tab.activity.getTabController().switchToTab(tab);
            }
        }

        @Override
        public void onFrameProgressChanged(WebFrame view, int newProgress) {
            // The final 100% event of a URL starting with about:change is ignored entirely, so
            // cookies are not synced and no progress is reported.
            if (view.getCurrentUrl() != null
                    && view.getCurrentUrl().indexOf("about:change") == 0
                    && newProgress == 100) {
                return;
            } else {
                // A new progress event clears the tab.pageFinished flag set by onPageLoadFinished,
                // and so does any event while the frame itself reports 100.
                if (view.getProgress() == 100 || tab.pageFinished) {
                    tab.pageFinished = false;
                }
                // highProgressReached latches at 80 and is reset by TabWebViewClient.onLoadUrl.
                if (newProgress >= 80 && tab.highProgressReached == false) {
                    tab.highProgressReached = true;
                }
                // At 100 cookies are synced. Otherwise, once progressTicks exceeds 10 and progress
                // is past 80, the value is raised to 100 and the ticks reset; for example, 11
                // ticks at 85 report 100.
                if (newProgress == 100) {
                    CookieSyncManager.getInstance().sync();
                } else if (tab.progressTicks > 10 && newProgress > 80) {
                    Logger.debug(BrowserTab.TAG,
                            "the main part of page is loaded, stop the progress bar");
                    tab.progressTicks = 0;
                    newProgress = 100;
                }

                // Only non-decreasing values are reported. With tab.progress at 60, an event of 40
                // is dropped, while 60 is reported again.
                if (newProgress >= tab.progress) {
                    tab.progress = newProgress;
                    tab.activity.onProgressChanged(tab, newProgress);
                }
            }
        }

        @Override
        public void onFrameIconReceived(WebFrame view, Bitmap icon) {
            // Only a non-null icon is stored, creating currentState first if it is missing. The
            // activity is told in every case, even with null.
            if (icon != null) {
                if (tab.currentState == null) {
                    tab.createCurrentState(null);
                }
                tab.currentState.favicon = icon;
                tab.updateFavicon(icon, view.getCurrentUrl());
            }
            tab.activity.onReceivedIcon(tab, icon);
        }

        @Override
        public void onFrameTitleReceived(WebFrame view, String title) {
            // titleReceived and lastTitle are set for any title, including null and the not-found
            // title. Only other titles reach history, currentState and the controller.
            tab.titleReceived = true;
            tab.lastTitle = title;

            String url = view.getCurrentUrl();
            if (title != null && !title.equals(tab.activity.getString(R.string.not_found_site_title))) {
                tab.updateHistory(view, url, title, view.pendingReload);
                if (tab.currentState == null) {
                    tab.createCurrentState(null);
                }
                tab.currentState.title = title;
                tab.activity.getTabController().onReceivedTitle(tab, title);
                // Night mode is reapplied after each accepted title, as TabWebViewClient also does
                // at page start and URL change.
                if (BrowserSettings.getInstance().isNightMode()){
                	view.setNightMode(true);
                }
            }
        }

        @Override
        public void onFrameUrlChanged(WebFrame view, String url, boolean force) {

        }

        @Override
        public void onGeolocationPermissionsPrompt(String origin,
                GeolocationPermissions.Callback callback) {
            // A background tab shows no geolocation prompt.
            if (tab.inForeground) {
                tab.activity.showGeolocationPrompt(origin, callback);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                long quota, long estimatedDatabaseSize,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
        	BrowserSettings.getInstance().getQuotaManager().onDatabaseQuotaExceeded(url, databaseIdentifier, quota, estimatedDatabaseSize, totalUsedQuota, quotaUpdater);
        }

        @Override
        public boolean onCreateWindow(WebFrame view, boolean dialog,
                boolean userGesture, final Message resultMsg) {
            // Returns false, refusing the window, for background tabs, for dialog requests and
            // when the tab list is full; the dialog argument passed on below is therefore always
            // false. Returning true means resultMsg has been handed to handleNewWindow or to the
            // prompt's listeners.
            if (!tab.inForeground || dialog) {
                return false;
            }
            if (!tab.activity.getTabList().canCreateNewTab()) {

                BrowserUtils.showSingletonToast(R.string.too_many_windows_dialog_message,
                        tab.activity);
                return false;
            }
            // A window opened by a user gesture opens without asking.
            if (userGesture) {
                handleNewWindow(dialog, resultMsg, view.getCurrentWebView());
            } else {
                // Ask the user before opening a pop-up that was not caused by a
                // user gesture.
                PopupAllowListener allow = new PopupAllowListener(this, dialog, resultMsg, view);
                PopupBlockListener block = new PopupBlockListener(this, resultMsg);
                DialogFactory.createTabBlockDialog(tab.activity,
                        R.string.attention, R.string.popup_window_attempt, allow, block).show();
            }
            return true;
        }

        @Override
        public void onHideFullscreen() {
            // Hiding fullscreen cancels any geolocation request through the activity.
            tab.activity.cancelGeolocation();
        }

        @Override
        public void onFrameClosed(WebFrame view) {
            // Only a tab attached to a view is closed. A foreground tab is first made current
            // through the controller, then closed.
            if (tab.attachedView != null) {
                if (tab.inForeground) {
                    tab.activity.getTabController().switchToTab(tab);
                }
                tab.activity.getTabController().closeTab(tab);
            }
        }

        @Override
        public Bitmap getDefaultVideoPoster() {
            // Background tabs get a null poster and a null loading view.
            return tab.inForeground ? tab.activity.getDefaultVideoPoster() : null;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return tab.inForeground ? tab.activity.getVideoLoadingView() : null;
        }

}
