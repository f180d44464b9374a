/*
 * A background HandlerThread that takes album cover load requests, drops those whose target view
 * now shows another page or slot, and passes the rest to the adapter's image loader. requestLoad
 * posts message 1 to the handler created in onLooperPrepared, and handleMessage runs the checks on
 * this thread. Sizes are computed from the adapter's cursor and cached in the adapter by album
 * index. cancelPending clears every queued request.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.reader.R;
import com.qihoo360.reader.ui.view.ImageAlbumCoverView;
import com.qihoo360.reader.ui.view.ImageSize;
import com.qihoo360.reader.util.LogUtils;

public class AlbumCoverLoader extends HandlerThread implements Handler.Callback {
    final ImageChannelAdapter adapter;
    private Handler handler;

    public AlbumCoverLoader(ImageChannelAdapter adapter) {
        super("AlbumCoverLoader");
        this.adapter = adapter;
    }

    /**
     * Walks up the parent chain to the first view with viewId. Returns null if no ancestor
     * matches, or if a parent is not a View, in which case the failed cast is logged.
     */
    private View findAncestorWithId(View view, int viewId) {
        View itemView = view;

        try {
            while (itemView != null && itemView.getId() != viewId) {
                itemView = (View) itemView.getParent();
            }
        } catch (Exception e) {
            itemView = null;
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        }

        return itemView;
    }

    /**
     * Example: a view whose id is at index 2 of imageViewIds, on page 3, is valid only for album 2
     * + 3*6 = 20. A view id not in the array is never valid.
     */
    private boolean isRequestValid(AlbumCoverRequest request) {
        int viewId = request.targetView.getId();
        boolean valid = false;

        for (int i = 0; i < ImageChannelAdapter.imageViewIds.length; i++) {
            if (ImageChannelAdapter.imageViewIds[i] == viewId) {
                // six albums per page
                valid = (i + request.pageIndex * 6 == request.albumIndex);
                break;
            }
        }

        return valid;
    }

    public void cancelPending() {
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    public void requestLoad(AlbumCoverRequest request) {
        if (handler != null && request != null) {
            Message msg = handler.obtainMessage(1);
            msg.obj = request;
            msg.sendToTarget();
        }
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            AlbumCoverRequest request = (AlbumCoverRequest) msg.obj;
            ImageAlbumCoverView view = request.targetView;

            // The request counts as stale unless the container's Integer tag equals the request's
            // page. If no container is found, nothing is loaded.
            boolean reused = true;
            View pager = findAncestorWithId(view, R.id.rd_image_container);

            if (pager != null) {
                Object pageIndex = pager.getTag();

                reused = !(pageIndex != null && ((Integer) pageIndex == request.pageIndex));
            }

            // An empty view tag means no image is bound yet. The tag is set to the cache key just
            // before loading, so later requests for that view are skipped.
            if (!reused
                    && isRequestValid(request)
                    && TextUtils.isEmpty((String) view.getTag())) {
                ImageSize imageSize = adapter.imageSizes.get(request.albumIndex);

                if (imageSize == null && !adapter.cursor.isClosed()) {
                    adapter.cursor.moveToPosition(request.albumIndex);
                    imageSize = adapter.createImageSize(adapter.cursor, view);
                    adapter.imageSizes.put(request.albumIndex, imageSize);
                }

                if (imageSize != null
                        && !TextUtils.isEmpty(imageSize.cacheKey)
                        && TextUtils.isEmpty((String) view.getTag())) {
                    imageSize.targetView = view;

                    // If the cover isn't ready, the tag stays empty, so a later request can still
                    // load it.
                    if (view.isCoverReady()) {
                        view.setTag(imageSize.cacheKey);
                        adapter.imageLoader.loadImage(imageSize);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The handler exists only from here on, so requestLoad and cancelPending do nothing before the
     * thread's looper is ready.
     */
    protected void onLooperPrepared() {
        super.onLooperPrepared();

        if (handler == null) {
            handler = new Handler(getLooper(), this);
        }
    }
}
