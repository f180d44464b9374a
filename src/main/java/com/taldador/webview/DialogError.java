package com.taldador.webview;

/**
 * A page of the auth dialog failed to load: the WebView's description, error code and URL.
 */
public class DialogError extends Throwable {
    public DialogError(String description, int errorCode, String failingUrl) {
        super(description + " (" + errorCode + "): " + failingUrl);
    }
}
