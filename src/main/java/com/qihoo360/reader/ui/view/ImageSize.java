package com.qihoo360.reader.ui.view;

/**
 * The size of an image in pixels.
 */
public class ImageSize {
    public int width;
    public int height;
}
