/*
 * Wraps the gallery's hideBars call in a Runnable so it can be run later.
 */
package com.qihoo360.reader.ui;

class GalleryHideBarsRunnable implements Runnable {

    GalleryHideBarsRunnable(GallaryActivity gallery) {
        this.gallery = gallery;
    }

    @Override
    public void run() {
        gallery.hideBars();
    }

    final GallaryActivity gallery;

}
