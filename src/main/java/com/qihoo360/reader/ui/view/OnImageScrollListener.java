package com.qihoo360.reader.ui.view;

/** Told of the image gallery's moves: the image shown now, and a scroll starting. */
public interface OnImageScrollListener {
    void onImageChanged(String url);

    void onImageScroll();
}
