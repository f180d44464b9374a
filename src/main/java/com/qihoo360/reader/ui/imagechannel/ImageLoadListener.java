/*
 * Callback that receives a decoded cover bitmap, or null when loading failed, along with its
 * request.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.graphics.Bitmap;

import com.qihoo360.reader.ui.view.ImageSize;

public interface ImageLoadListener {
    void onImageLoaded(Bitmap bitmap, ImageSize request);
}
