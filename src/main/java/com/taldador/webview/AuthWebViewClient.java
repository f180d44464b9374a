/*
 * Drives the authentication WebView of an AuthDialog through fields it reads straight off the
 * dialog. A navigation whose URL starts with the request's redirect URL goes to the dialog's
 * handleRedirect, and the dialog is then dismissed; any other link clicked in the page is handed
 * to an external VIEW intent instead. When a page finishes, the progress spinner gives way to the
 * visible WebView container. Load errors reach the dialog's listener as a DialogError, and
 * certificate errors cancel the load.
 */
package com.taldador.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.qihoo.DrawableIds;

class AuthWebViewClient extends WebViewClient {

    final AuthDialog dialog;

    AuthWebViewClient(AuthDialog authdialog) {
        super();
        this.dialog = authdialog;
    }

    public void onPageFinished(WebView webview, String url) {
        Log.d("Weibo-WebView", (new StringBuilder("onPageFinished URL: "))
                .append(url).toString());
        super.onPageFinished(webview, url);
        // The spinner is dropped and the WebView made transparent so dialog_bg shows behind it,
        // then the container is revealed.
        this.dialog.mProgressDialog.dismiss();
        this.dialog.mWebView.setBackgroundColor(Color.TRANSPARENT);
        this.dialog.mContent.setBackgroundResource(DrawableIds.dialog_bg);
        this.dialog.mWebViewContainer.setVisibility(View.VISIBLE);
    }

    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        Log.d("Weibo-WebView",
                (new StringBuilder("onPageStarted URL: ")).append(url)
                        .toString());
        // A prefix match lets the redirect URL carry query parameters; stopLoading follows
        // handleRedirect so the WebView does not go on to fetch the redirect page.
        if (url.startsWith(this.dialog.mRequest.getRedirectUrl())) {
            this.dialog.handleRedirect(webview, url);
            webview.stopLoading();
            this.dialog.dismiss();
        } else {
            super.onPageStarted(webview, url, bitmap);
        }
    }

    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webview, errorCode, description, failingUrl);
        this.dialog.mListener
                .onWebError(new DialogError(description, errorCode, failingUrl));
        this.dialog.dismiss();
    }

    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        // Do not load pages whose certificate failed validation
        sslerrorhandler.cancel();
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        Log.d("Weibo-WebView", (new StringBuilder("Redirect URL: "))
                .append(url).toString());
        // Returning true for every URL keeps the WebView from loading any clicked link itself, and
        // the dialog is dismissed in both branches.
        if (url.startsWith(this.dialog.mRequest.getRedirectUrl())) {
            this.dialog.handleRedirect(webview, url);
            this.dialog.dismiss();
        } else {
            this.dialog.dismiss();
            this.dialog.getContext().startActivity(
                    new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
        return true;
    }
}
