/*
 * Supplies default handling for navigation, load, input and privacy events that name a WebFrame,
 * for a subclass to override. Void callbacks are empty unless noted, and boolean ones return
 * false. Three defaults act on what they receive: a form resubmission sends the don't-resend
 * message, and both HTTP authentication requests and SSL errors are cancelled.
 */
package com.qihoo360.browser.browser;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;

import com.qihoo360.browser.privatebrowser.ViewSlot;

public class BrowserWebViewClient {
	
	 public void onLoadUrl(WebFrame frame, String url) {
	    }

	 public void onScaleChangedFrame(WebFrame frame, float oldScale, float newScale) {
	    }

	    public void onFrameLoadProgress(WebFrame frame, int progress) {
	    }

	    public void onReceivedError(WebFrame frame, int errorCode, String description, String failingUrl) {
	    }

	    public void onFormResubmit(WebFrame webFrame, Message dontResend, Message resend) {
	        // Sending dontResend refuses to repost the form data; resend is never sent.
	        dontResend.sendToTarget();
	    }

	    public void onReceivedHttpAuthRequest(WebFrame frame, HttpAuthHandler handler, String host, String realm) {
	        // Cancelling supplies no credentials, so the protected request is abandoned.
	        handler.cancel();
	    }

	    public void onReceivedSslError(WebFrame frame, SslErrorHandler handler, SslError error) {
	        // Cancelling stops the load instead of continuing past the certificate error.
	        handler.cancel();
	    }

	    public void onPageFinished(WebFrame frame, String url) {
	    }

	    public void onPageStarted(WebFrame frame, String url, Bitmap favicon) {
	    }

	    public void onUrlChanged(WebFrame frame, String url, boolean isReload) {
	    }

	    public void onPrivateDataChanged(ViewSlot viewSlot) {
	    }

		/**
		 * False lets the frame load the URL itself.
		 */
		public boolean shouldOverrideUrl(WebFrame frame, String url) {
			 return false;
		}

		/**
		 * False marks the key event as not consumed.
		 */
		public boolean onUnhandledKeyEvent(WebFrame frame, KeyEvent event) {
			return false;
		}

		public void onPause() {
			
		}

		/**
		 * Behaves the same as onFormResubmit, always declining the resend.
		 */
		@Deprecated
		public void onFormResubmitDeprecated(WebFrame webFrame,
				Message dontResend, Message resend) {
			  dontResend.sendToTarget();
			
		}

		public void onKeyUp(WebFrame webFrame, KeyEvent event) {
			
		}

		public void onPageLoadFinished(WebFrame webFrame, String url) {
			
		}

		public void onPageCommitVisible(WebFrame webFrame, String url) {
			
		}

		public void onProgressChanged(int progress) {
			
		}

		public void onScrollChanged(int i, int j) {
			
		}

		public void onWebViewReady() {
			
		}

}
