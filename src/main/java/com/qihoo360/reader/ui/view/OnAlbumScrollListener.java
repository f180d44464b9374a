package com.qihoo360.reader.ui.view;

/** Told of the gallery's moves: the image shown now, and a scroll starting. */
public interface OnAlbumScrollListener {
    void onImageChanged(String url);

    void onGalleryScroll();
}
