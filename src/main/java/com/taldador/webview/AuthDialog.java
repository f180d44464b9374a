package com.taldador.webview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.qihoo.StringResourceIds;

/**
 * Shows the service's OAuth page in a WebView. AuthWebViewClient hands the redirect URL that ends
 * the flow to handleRedirect, which reports the outcome to the AuthListener.
 */
public class AuthDialog extends Dialog {

    /**
     * The authorize page to open and the redirect URL that ends the flow.
     */
    public static class Request {
        final String url;
        final String redirectUrl;

        public Request(String url, String redirectUrl) {
            this.url = url;
            this.redirectUrl = redirectUrl;
        }

        String getRedirectUrl() {
            return redirectUrl;
        }
    }

    final Request mRequest;
    final AuthListener mListener;
    ProgressDialog mProgressDialog;
    WebView mWebView;
    FrameLayout mContent;
    FrameLayout mWebViewContainer;

    public AuthDialog(Context context, Request request, AuthListener listener) {
        super(context);
        mRequest = request;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setMessage(getContext().getString(StringResourceIds.authorize_loading));
        mContent = new FrameLayout(getContext());
        // Hidden until AuthWebViewClient.onPageFinished shows the loaded page.
        mWebViewContainer = new FrameLayout(getContext());
        mWebViewContainer.setVisibility(View.INVISIBLE);
        mWebView = new WebView(getContext());
        mWebView.setWebViewClient(new AuthWebViewClient(this));
        mWebViewContainer.addView(mWebView);
        mContent.addView(mWebViewContainer);
        setContentView(mContent);
        mProgressDialog.show();
        mWebView.loadUrl(mRequest.url);
    }

    /**
     * The parameters of the redirect's query and fragment: an "error" of access_denied cancels,
     * another error fails, and anything else completes with all the parameters.
     */
    void handleRedirect(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        Bundle values = new Bundle();
        for (String pair : (uri.getEncodedQuery() + "&" + uri.getEncodedFragment()).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.putString(Uri.decode(pair.substring(0, eq)), Uri.decode(pair.substring(eq + 1)));
            }
        }
        String error = values.getString("error");
        if (error == null) {
            mListener.onComplete(values);
        } else if ("access_denied".equals(error)) {
            mListener.onCancel();
        } else {
            mListener.onAuthError(new AuthException(error));
        }
    }
}
