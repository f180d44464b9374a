package com.qihoo360.browser.webview;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

/**
 * The system WebView as a ContentWebView (WebViewFactory type 1).
 */
public class WebView extends WebViewExt implements ContentWebView {
    private final TabSetting tabSettings;

    public WebView(Context context) {
        super(context);
        tabSettings = new WebSettingsWrapper(getSettings());
    }

    @Override
    public int getViewType() {
        return WebViewFactory.TYPE_WEBVIEW;
    }

    @Override
    public TabSetting getTabSettings() {
        return tabSettings;
    }

    @Override
    public HitTestInfo getMenuInfo() {
        HitTestResult result = getHitTestResult();
        return result == null ? null : new HitTestInfo(result.getType(), result.getExtra());
    }

    @Override
    public void setWebViewClient(WebViewClientListener client) {
        super.setWebViewClient(client == null ? new WebViewClient() : new WebViewClientAdapter(client));
    }

    @Override
    public void setWebChromeClient(WebChromeListener client) {
        super.setWebChromeClient(client == null ? null : new WebChromeClientAdapter(client));
    }

    @Override
    public void setPictureListener(com.qihoo360.browser.webview.PictureListener listener) {
        // Inside this class PictureListener names the platform's nested interface.
        super.setPictureListener(listener == null ? null : new PictureListenerAdapter(listener));
    }

    private static BackForwardList wrap(WebBackForwardList list) {
        return list == null ? null : new WebBackForwardListWrapper(list);
    }

    @Override
    public BackForwardList getBackForwardList() {
        return wrap(copyBackForwardList());
    }

    @Override
    public BackForwardList saveTabState(Bundle outState) {
        return wrap(saveState(outState));
    }

    @Override
    public BackForwardList restoreTabState(Bundle inState) {
        return wrap(restoreState(inState));
    }

    @Override
    public boolean hasPendingContent() {
        return getProgress() < 100;
    }

    /** The selection menu's text: none, the system WebView keeps its own selection and menu. */
    @Override
    public String getSelectedText() {
        return "";
    }

    @Override
    public boolean isZoomEnabled() {
        return getSettings().supportZoom();
    }

    /** Ends the selection menu's selection: the system WebView ends its own. */
    @Override
    public void endTextSelection() {
    }

    /** Copies the selection menu's selection: the system WebView copies from its own menu. */
    @Override
    public void copySelectedText() {
    }

    @Override
    public void setNightMode(boolean nightMode) {
        // WebFrame sets the background colour; pages keep their own colours.
    }

    /** Shows the URL bar above the page (WebViewExt.setEmbeddedTitleBarQ calls this by name). */
    public void setEmbeddedTitleBar(View bar) {
        if (bar != null && bar.getParent() == null) {
            addView(bar, new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0));
        }
    }
}
