package com.qihoo360.browser.privatebrowser;

import android.graphics.Picture;

class PictureDisplayTask implements Runnable {
	final Picture picture;
	
	final PictureLoader loader;
	
	PictureDisplayTask(PictureLoader loader, Picture picture) {
		this.loader = loader;
		this.picture = picture;
	}
	
	@Override
	public void run() {
		// Runs on messageHandler and passes the saved state along with the picture.
		ZoomiWebView.displayPicture(this.loader.webView, picture, loader.state);
	}
}
