/*
 * Web view that plugs the browser's generic listener interfaces into the Zoomi callback API by
 * wrapping each listener in a bridge class.
 */
package com.qihoo360.browser.i.zoomi;

import android.content.Context;

import com.qihoo360.browser.browser.ZoomiWebViewExt;
import com.qihoo360.browser.privatebrowser.WebViewCallbacks;
import com.qihoo360.browser.privatebrowser.ZoomiWebViewListener;
import com.qihoo360.browser.webview.ContentWebView;
import com.qihoo360.browser.webview.PictureListener;
import com.qihoo360.browser.webview.WebChromeListener;
import com.qihoo360.browser.webview.WebViewClientListener;

public class ZoomiWebView extends ZoomiWebViewExt implements ContentWebView {

    public ZoomiWebView(Context context) {
        super(context);
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public String getOriginalUrl() {
        return null;
    }

    public void setPictureListener(PictureListener _val) {
    }

    @Override
	public void setWebChromeClient(WebChromeListener _val) {
		// A non-null listener gets a new ChromeClientBridge on each call. null clears the client,
		// and the cast picks which setZoomiWebChromeClient overload receives it.
		if (_val != null)
            setZoomiWebChromeClient(new ChromeClientBridge(_val));
		else
			setZoomiWebChromeClient((WebViewCallbacks) null);
	}

    @Override
	public void setWebViewClient(WebViewClientListener _val) {
		// Same pattern for the view client: a non-null listener is wrapped in ViewClientBridge,
		// and null clears the client through a typed null.
		if(_val != null)
            setZoomiWebViewClient(new ViewClientBridge(_val));
		else
			setZoomiWebViewClient((ZoomiWebViewListener) null);
	}
    
}
