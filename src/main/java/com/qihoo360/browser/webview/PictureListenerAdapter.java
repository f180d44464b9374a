/*
 * Bridges the platform picture callback to the package's PictureListener, casting each view to
 * this package's WebView type before forwarding the picture.
 */
package com.qihoo360.browser.webview;

import android.graphics.Picture;


class PictureListenerAdapter implements android.webkit.WebView.PictureListener {
    PictureListener listener;
    public PictureListenerAdapter(PictureListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNewPicture(android.webkit.WebView view, Picture picture) {
        listener.onNewPicture((WebView) view, picture);

    }

}
