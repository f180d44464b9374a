/*
 * Background HandlerThread that turns ImageSize requests into bitmaps. loadImage holds requests in
 * pendingRequests until onLooperPrepared creates the handler and flushes them. handleMessage
 * decodes from the local file when it exists; otherwise it starts a LoadBitmapTask to download the
 * image. Results reach the listener directly from this thread or, for downloads, from the task's
 * onPostExecute.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.ui.view.ImageAlbumCoverView;
import com.qihoo360.reader.ui.view.ImageSize;
import com.qihoo360.reader.util.LogUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageLoader extends HandlerThread implements Handler.Callback {
    public Handler handler;
    private ArrayList pendingRequests = new ArrayList();
    Context context = ReaderApplication.getInstance();
    ImageLoadListener listener = null;
    int quality = -1;

    public ImageLoader() {
        super("ImageLoader");
    }

    private void sendToHandler(ImageSize request) {
        Message message = handler.obtainMessage();

        message.obj = request;
        message.sendToTarget();
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    public void loadImage(ImageSize request) {
        // Locking on pendingRequests pairs with onLooperPrepared, so a request can't be added
        // after the flush and stay unsent.
        synchronized (pendingRequests) {
            if (handler != null) {
                sendToHandler(request);
            } else {
                pendingRequests.add(request);
            }
        }
    }

    public boolean handleMessage(Message msg) {
        Bitmap bitmap = null;
        ImageSize request = (ImageSize) msg.obj;
        ImageAlbumCoverView view = request.targetView;

        if (!TextUtils.isEmpty(request.filePath)) {
            File file = new File(request.filePath);

            if (file.exists()) {
                // A null decode result falls through to a network download.
                bitmap = view.decodeCover(request);
            }
        }

        if (bitmap != null) {
            if (listener != null) {
                listener.onImageLoaded(bitmap, request);
            }
        } else {
            try {
                // If starting the task throws, the listener gets a null bitmap so the request is
                // not left unanswered.
                new LoadBitmapTask(this, request).execute(new Void[0]);
            } catch (Exception e) {
                LogUtils.debug("ImageLoader", "executing async task failed!!!");
                LogUtils.error(getClass(), LogUtils.getStackTraceString(e));

                if (listener != null) {
                    listener.onImageLoaded(null, request);
                }
            }
        }

        // Every message is reported as handled, whatever the outcome.
        return true;
    }

    protected void onLooperPrepared() {
        super.onLooperPrepared();

        // The same lock as loadImage guards creating the handler and draining the queue as one
        // step.
        synchronized (pendingRequests) {
            if (handler == null) {
                handler = new Handler(getLooper(), this);

                if (pendingRequests != null && pendingRequests.size() > 0) {
                    for (Object o : pendingRequests) {
                        sendToHandler((ImageSize) o);
                    }

                    pendingRequests.clear();
                }
            }
        }
    }
}
