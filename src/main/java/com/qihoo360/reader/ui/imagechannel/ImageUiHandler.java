/*
 * Dispatches image-channel UI updates by msg.what, on the thread of the looper passed in. Codes 1
 * and 4 carry an ImageSize, while codes 2 and 3 carry the ImageAlbumCoverView itself.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.qihoo360.reader.ui.view.ImageAlbumCoverView;
import com.qihoo360.reader.ui.view.ImageSize;

class ImageUiHandler extends Handler {

    final ImageChannelAdapter adapter;

    ImageUiHandler(ImageChannelAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 1 means the image is available locally, so the view is made visible, marked
        // "LOADED" and filled from the item's file.
        case 1:
            ImageSize item = (ImageSize) msg.obj;
            ImageAlbumCoverView view = item.view;
            if (item != null && view != null) {
                view.setVisibility(View.VISIBLE);
                view.setTag("LOADED");
                view.setLocalFile(item);
            }
            break;

        // Codes 2 and 3 show or hide the view's refresh icon, passing an empty url.
        case 2:
            view = (ImageAlbumCoverView) msg.obj;
            adapter.setAlbumRefreshIconVisiable(view, View.VISIBLE, "");
            break;
        case 3:
            view = (ImageAlbumCoverView) msg.obj;
            adapter.setAlbumRefreshIconVisiable(view, View.INVISIBLE, "");
            break;
        // Code 4 shows the refresh icon with the item url and then starts a remote download
        // through the adapter; unknown codes are ignored.
        case 4:
            item = (ImageSize) msg.obj;
            view = item.view;
            if (item != null && item.view != null) {
                adapter.setAlbumRefreshIconVisiable(view, View.VISIBLE, item.url);
                adapter.loadRemoteBitmap(item);
            }
            break;
        default:
            break;
        }
    }
}
