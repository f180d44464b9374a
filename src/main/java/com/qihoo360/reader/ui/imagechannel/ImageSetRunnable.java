/*
 * Applies an already decoded bitmap to an item's view. It uses the same tag rules as
 * ImageLoadTask.showBitmap, but leaves loadingItems untouched.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo360.reader.ui.view.ImageAlbumCoverView;
import com.qihoo360.reader.ui.view.ImageSize;
import com.qihoo360.reader.util.LogUtils;

class ImageSetRunnable implements Runnable {
    final ImageChannelAdapter adapter;
    final ImageSize item;
    final Bitmap bitmap;

    ImageSetRunnable(ImageChannelAdapter adapter, ImageSize item, Bitmap bitmap) {
        this.adapter = adapter;
        this.item = item;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ImageAlbumCoverView view = item.view;
        // Nothing is applied when the view's tag no longer equals the item url, which means the
        // view has been rebound; this empty branch falls through to the debug log.
        if (item == null || view == null || TextUtils.isEmpty(item.url) || !item.url.equals(view.getTag())) {
        } else if (bitmap == null || (!ImageChannelAdapter.alwaysShow && !adapter.isItemShown(view))) {
            view.setTag("");
        } else {
            view.setTag("LOADED");
            view.setImageBitmap(bitmap);
            // Returning here keeps the success case out of the log below.
            return;
        }

        LogUtils.debug("ImageChannelVerticleListAdapter", "failed on: " + view);
    }
}
