package com.qihoo360.reader.ui;

/** Hides the gallery's bars when the auto-hide delay ends. */
class AlbumHideBarsRunnable implements Runnable {
    final AlbumGallaryActivity activity;

    AlbumHideBarsRunnable(AlbumGallaryActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.hideBars();
    }
}
