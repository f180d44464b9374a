package com.qihoo360.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.reader.UrlUtils;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.util.HashUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads article images into views through the file cache of the articles' images.
 */
public class ImageLoader {

    private static ImageLoader instance;

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoader(context.getApplicationContext());
        return instance;
    }

    /** The feed server gives channel covers as paths on itself. */
    public static String resolve(String url) {
        return url != null && url.startsWith("/") ? UrlUtils.base() + url : url;
    }

    /** The cache file of an article image. */
    public static File getCacheFile(String url) {
        return new File(Environment.getExternalStorageDirectory(), "qihoo_browser/reader/images/articles/"
                + HashUtils.md5Hex(url) + ".jpg");
    }

    /** Fetches an image into its cache file; false on failure. */
    public static boolean download(Context context, String url) {
        final File file = getCacheFile(url);
        file.getParentFile().mkdirs();
        final byte[] bytes = ResponseParser.fetch(ImageCache.buildRequest(context, url, 75, null).getURI().toString(),
                null);
        return ImageCache.saveBytesToFile(context, file.getPath(), bytes);
    }

    public Bitmap getCachedBitmap(String url) {
        final File file = getCacheFile(resolve(url));
        return file.exists() ? decodeFile(file.getPath(), 0, 0) : null;
    }

    /** What display did: whether a load of the cover started. */
    public static class Result {
        public boolean started;
    }

    /** Starts showing the record's channel cover in the view. */
    public Result display(Context context, ReadRecord record, ImageView view) {
        Result result = new Result();
        BookSource source = record.getSource();
        result.started = source != null && load(context, source, view);
        return result;
    }

    protected Bitmap decodeFile(String path, int width, int height) {
        return BitmapFactory.decodeFile(path);
    }

    protected void showBitmap(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
    }

    protected boolean isCacheEnabled() {
        return true;
    }

    /** Shows a channel's cover of the given version in the view. */
    public void load(Context context, String cover, int version, String key, ImageView view) {
        load(cover, view);
    }

    /** Starts showing the channel's cover in the view; false when it has none. */
    public boolean load(Context context, BookSource channel, ImageView view) {
        if (channel.cover == null || channel.cover.length() == 0)
            return false;
        load(channel.cover, view);
        return true;
    }

    /** The view of a started load waits under its key; the load fills it. */
    public void put(String key, ImageView view) {
    }

    /** Shows the image in the view once it is fetched. */
    public void load(String path, final View view) {
        final String url = resolve(path);
        if (!isCacheEnabled())
            return;
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = download(context, url) ? getCachedBitmap(url) : null;
                if (bitmap != null && view instanceof ImageView)
                    handler.post(new Runnable() {
                        public void run() {
                            showBitmap(bitmap, (ImageView) view);
                            view.setTag("LOADED");
                        }
                    });
            }
        });
    }
}
