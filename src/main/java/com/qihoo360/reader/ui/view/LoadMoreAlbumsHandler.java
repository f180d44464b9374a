package com.qihoo360.reader.ui.view;

/** Asked for older albums when the gallery passes its last one; true when a load started. */
public interface LoadMoreAlbumsHandler {
    boolean onLoadMoreAlbums();
}
