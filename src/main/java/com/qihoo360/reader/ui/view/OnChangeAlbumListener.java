package com.qihoo360.reader.ui.view;

/** Told when the gallery's previous or next album button moves it to another album. */
public interface OnChangeAlbumListener {
    void onChangeAlbum();
}
