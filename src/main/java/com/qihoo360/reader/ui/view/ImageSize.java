package com.qihoo360.reader.ui.view;

/**
 * The size of an image in pixels; for an album cover also its url (the cache key), its cache file
 * and the view that waits for it.
 */
public class ImageSize {
    public int width;
    public int height;
    public String url;
    public String cacheKey;
    public String fileName;
    public String filePath;
    public ImageAlbumCoverView view;
    public ImageAlbumCoverView targetView;
}
