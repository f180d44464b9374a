/*
 * Main-thread handler that sets a loaded icon on the ImageView that IconLoader keeps pending for
 * its URL. Messages carry a Pair of icon URL and bitmap. A bitmap is set only while the view's tag
 * still equals that URL, so a view reused for another row keeps its own image. A null bitmap makes
 * the view show the default drawable instead.
 */
package com.qihoo360.browser.readlater;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.widget.ImageView;

import com.qihoo.padbrowser7.R;

class ThumbnailHandler extends Handler {
    final IconLoader owner;
    ThumbnailHandler(IconLoader loader) {
        super();
        owner = loader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj != null && msg.obj instanceof Pair) {
            Pair pair = (Pair) msg.obj;
            String iconUrl = (String) pair.first;
            if (iconUrl != null) {
                if (pair.second != null) {
                    ImageView imageView = (ImageView) owner.pendingViews.get((String) pair.first);
                    if (imageView.getTag().equals(iconUrl)) {
                        imageView.setImageBitmap((Bitmap) pair.second);
                    }
                } else {
                    ImageView imageView = (ImageView) owner.pendingViews.get((String) pair.first);
                    imageView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.ic_download_pdf));
                }
            }
        }
    }
}
