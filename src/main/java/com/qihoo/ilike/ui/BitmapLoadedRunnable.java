/*
 * Sets a loaded bitmap on an author row's photo view when run.
 */
package com.qihoo.ilike.ui;

import android.graphics.Bitmap;

class BitmapLoadedRunnable implements Runnable {
	final AuthorViewHolder holder;
	final Bitmap bitmap;

	BitmapLoadedRunnable(AuthorViewHolder holder, Bitmap bitmap) {
		this.holder = holder;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		// Skips a null bitmap, and skips the view when its tag no longer equals this holder's
		// photoUrl; after a set the tag becomes "LOADED", which no longer matches any other URL.
		if (bitmap != null && holder.photoUrl.equals(holder.photo.getTag())) {
			holder.photo.setImageBitmap(bitmap);
			holder.photo.setTag("LOADED");
		}
	}
}
