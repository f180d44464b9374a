package com.qihoo360.browser.webview;

import android.graphics.Picture;

/**
 * Told when a web view has drawn a new picture of its page.
 */
public interface PictureListener {
    void onNewPicture(ContentWebView view, Picture picture);
}
