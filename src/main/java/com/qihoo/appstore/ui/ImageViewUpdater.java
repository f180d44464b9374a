/*
 * Runnable that puts a view's downloaded bitmap on screen. A view that is not paused shows the
 * bitmap as it is, and a paused view gets a copy scaled to its target size. In both cases the view
 * is marked loaded and its download task is cleared.
 */
package com.qihoo.appstore.ui;

import android.graphics.Bitmap;

class ImageViewUpdater implements Runnable
{

    final UrlImageView view;

    ImageViewUpdater(UrlImageView urlimageview)
    {
        super();
        view = urlimageview;
    }

    @Override
    public void run()
    {
        if (!view.paused)
        {
            view.setImageBitmap(view.bitmap);
        }
        else
        {
            Bitmap bitmap1 = Bitmap.createScaledBitmap(view.bitmap, view.targetWidth,
                    view.targetHeight, true);
            view.setImageBitmap(bitmap1);
        }
        view.loaded = true;
        view.downloadTask = null;
    }
}
