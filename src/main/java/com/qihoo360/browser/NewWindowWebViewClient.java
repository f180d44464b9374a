package com.qihoo360.browser;

import android.graphics.Bitmap;

import com.qihoo360.browser.webview.ContentWebView;
import com.qihoo360.browser.webview.ContentWebViewClient;

class NewWindowWebViewClient extends ContentWebViewClient {

        NewWindowWebViewClient(TabWebChromeClient owner) {
            this.owner = owner;
        }

        final TabWebChromeClient owner;
        @Override
        public void onPageStarted(ContentWebView view, String url, Bitmap favicon) {
            // Stop the pop-up view and load its URL in the current frame instead.
            view.stopLoading();
            view.setWebChromeClient(null);
            owner.tab.activity.getCurrentFrame().loadUrlAndReset(url);
        }
}
