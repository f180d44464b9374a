package com.qihoo360.browser;

import android.webkit.WebView;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The host's part: a real WebView runs a "javascript:" URL in the shown page and keeps that page's
 * URL; Robolectric's WebView would take the script for the page.
 */
@Implements(WebView.class)
public class ShadowHostWebView extends ShadowWebView {

    @Override
    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (!url.startsWith("javascript:")) {
            super.loadUrl(url, headers);
        }
    }
}
