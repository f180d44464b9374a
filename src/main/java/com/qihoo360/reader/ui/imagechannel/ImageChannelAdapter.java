package com.qihoo360.reader.ui.imagechannel;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.view.ImageAlbumCoverView;
import com.qihoo360.reader.ui.view.ImageSize;

import java.io.File;
import java.util.HashSet;

/**
 * An image channel's album covers, six to a list row (a page). Covers are asked of the
 * AlbumCoverLoader thread, which hands them to the ImageLoader thread (cache file, else a
 * server-resized copy); they are set while the list rests. A cover that fails there shows the
 * refresh icon while an ImageLoadTask fetches it once more.
 */
public class ImageChannelAdapter extends BaseAdapter implements ImageLoadListener {
    static final int[] imageViewIds = {
            ResourceIds.rd_image_view_1, ResourceIds.rd_image_view_2, ResourceIds.rd_image_view_3,
            ResourceIds.rd_image_view_4, ResourceIds.rd_image_view_5, ResourceIds.rd_image_view_6
    };

    /** Covers are set even on views that are not shown. */
    static boolean alwaysShow = true;

    final ImageChannelActivityBase activity;
    final Context context;
    Cursor cursor;
    final SparseArray<ImageSize> imageSizes = new SparseArray<ImageSize>();
    final ImageLoader imageLoader = new ImageLoader();
    final AlbumCoverLoader coverLoader = new AlbumCoverLoader(this);
    private final Handler uiHandler = new ImageUiHandler(this, Looper.getMainLooper());
    private boolean paused = false;
    /** The urls that an ImageLoadTask fetches now. */
    final HashSet<String> loadingItems = new HashSet<String>();
    /** The quality asked of the server for covers (none: the server's own). */
    int sizeType = -1;

    public ImageChannelAdapter(ImageChannelActivityBase activity, Cursor cursor) {
        this.activity = activity;
        this.context = activity;
        this.cursor = cursor;
        imageLoader.setListener(this);
        imageLoader.start();
        coverLoader.start();
    }

    public void bindCursor(Cursor cursor, boolean keepSizes) {
        this.cursor = cursor;
        if (!keepSizes) {
            imageSizes.clear();
        }
        coverLoader.cancelPending();
    }

    /** Shows the pages in the list, or the activity's error icon when there are none. */
    public void bindListView(AbsListView listView) {
        listView.setAdapter(this);
        activity.showContent();
    }

    public void setFlinging(boolean flinging) {
        paused = flinging;
    }

    public void setScrolling(boolean scrolling) {
        paused = scrolling;
    }

    /** The finger dragged the list by the distance since the last report (0: a new touch). */
    void onDrag(int distance) {
        setScrolling(distance != 0);
    }

    /** Asks for the covers of the pages shown in the list that have none yet. */
    public void reportPosition(AbsListView listView, int state) {
        for (int i = 0; i < listView.getChildCount(); i++) {
            View page = listView.getChildAt(i);
            if (page.getTag() instanceof Integer) {
                requestCovers(page, (Integer) page.getTag());
            }
        }
    }

    void requestCovers(View page, int pageIndex) {
        for (int i = 0; i < imageViewIds.length; i++) {
            ImageAlbumCoverView view = (ImageAlbumCoverView) page.findViewById(imageViewIds[i]);
            if (view.getVisibility() == View.VISIBLE && TextUtils.isEmpty((String) view.getTag())) {
                AlbumCoverRequest request = new AlbumCoverRequest();
                request.pageIndex = pageIndex;
                request.albumIndex = pageIndex * imageViewIds.length + i;
                request.targetView = view;
                coverLoader.requestLoad(request);
            }
        }
    }

    /** The album's first image (images360: url||size:W*H;...) and its cache file. */
    ImageSize createImageSize(Cursor cursor, ImageAlbumCoverView view) {
        // An "i like" category's rows keep their pictures in "images".
        int column = cursor.getColumnIndex("compressed_image_url");
        String pictures = cursor.getString(column != -1 ? column : cursor.getColumnIndex("images"));
        if (TextUtils.isEmpty(pictures)) {
            return null;
        }
        String[] parts = pictures.split(";")[0].split("\\|\\|");
        ImageSize size = new ImageSize();
        size.url = size.cacheKey = com.qihoo360.reader.image.ImageLoader.resolve(parts[0]);
        if (parts.length > 1 && parts[1].startsWith("size:")) {
            String[] wh = parts[1].substring(5).split("\\*");
            size.width = Integer.parseInt(wh[0]);
            size.height = Integer.parseInt(wh[1]);
        }
        File file = com.qihoo360.reader.image.ImageLoader.getCacheFile(size.url);
        file.getParentFile().mkdirs();
        size.filePath = size.fileName = file.getPath();
        size.view = size.targetView = view;
        return size;
    }

    boolean isItemShown(View view) {
        return view.isShown();
    }

    public void onImageLoaded(Bitmap bitmap, ImageSize request) {
        if (bitmap == null && !TextUtils.isEmpty(request.url)) {
            uiHandler.obtainMessage(4, request).sendToTarget();
        } else {
            uiHandler.post(new ImageSetRunnable(this, request, bitmap));
        }
    }

    /** Shows (for the url it waits for) or hides the refresh icon in the cover. */
    void setAlbumRefreshIconVisiable(ImageAlbumCoverView view, int visibility, String url) {
        view.setTag(url);
        if (visibility == View.VISIBLE) {
            view.setImageResource(DrawableIds.rd_article_loading_exception);
        } else {
            view.setImageDrawable(null);
        }
    }

    /** Fetches the cover from the server unless a fetch of it is on. */
    void loadRemoteBitmap(ImageSize item) {
        if (!loadingItems.contains(item.url)) {
            new ImageLoadTask(this, item).execute();
        }
    }

    public void release() {
        coverLoader.quit();
        imageLoader.quit();
    }

    public int getCount() {
        return cursor == null || cursor.isClosed() ? 0
                : (cursor.getCount() + imageViewIds.length - 1) / imageViewIds.length;
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View page = LayoutInflater.from(context).inflate(Layout.rd_image_channel_page_template_1, parent, false);
        page.setTag(position);
        for (int i = 0; i < imageViewIds.length; i++) {
            final int album = position * imageViewIds.length + i;
            ImageAlbumCoverView view = (ImageAlbumCoverView) page.findViewById(imageViewIds[i]);
            view.setTag("");
            if (album < cursor.getCount()) {
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        activity.onItemClick(null, v, album, album);
                    }
                });
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
        if (!paused && activity.isImageAutoLoad()) {
            requestCovers(page, position);
        }
        return page;
    }
}
