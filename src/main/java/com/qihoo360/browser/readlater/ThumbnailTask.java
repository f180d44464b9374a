/*
 * Runnable run on ThumbnailLoader's pool that loads a favicon for one URL with the bookmark
 * package's loader. It stores the result in the read-later BitmapCache, whose put ignores null, so
 * a failed load leaves no entry. Only when a bitmap came back does it post a Pair of URL and
 * bitmap to the handler for ThumbnailHandler to apply.
 */
package com.qihoo360.browser.readlater;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;


class ThumbnailTask implements Runnable  {
    private String url;
    final ThumbnailLoader owner;
    private Handler handler;
    public ThumbnailTask(ThumbnailLoader parent, String urlStr, Handler handle) {
        owner = parent;
        url = urlStr;
        handler = handle;
    }

    @Override
    public void run() {
        // The full name is needed because two classes named BitmapCache exist; this call uses the
        // bookmark package's one for loading only.
        Bitmap bitmap = com.qihoo360.browser.bookmark.BitmapCache.loadFavicon(url, owner.owner.context);
        BitmapCache.getInstance().put(url, bitmap);
        if (bitmap != null) {
            Message msg = new Message();
            Pair pair = new Pair(url, bitmap);
            msg.obj = pair;
            if (msg.obj != null) {
                handler.sendMessage(msg);
            }
        }
    }
}
