/*
 * Reads a recorded Picture from a file stream when run and posts a PictureDisplayTask to the web
 * view's messageHandler, which passes the picture with the saved state bundle to
 * ZoomiWebView.displayPicture.
 */
package com.qihoo360.browser.privatebrowser;

import android.graphics.Picture;
import android.os.Bundle;

import java.io.FileInputStream;

class PictureLoader implements Runnable {

    final Bundle state;
    final FileInputStream stream;
    final ZoomiWebView webView;

    PictureLoader(ZoomiWebView webView, FileInputStream stream, Bundle state) {
        this.webView = webView;
        this.stream = stream;
        this.state = state;
    }

    @Override
    public void run() {
    	// A null picture displays nothing. Display is handed to webView.messageHandler. The stream is
    	// closed either way.
    	try {
    		Picture picture = Picture.createFromStream(this.stream);
    		if (picture != null) {
    			webView.messageHandler.post(new PictureDisplayTask(this, picture));
    		}
    	} finally {
            try {
                this.stream.close();
            } catch (Exception e) {
            }
    	}

    }
}
