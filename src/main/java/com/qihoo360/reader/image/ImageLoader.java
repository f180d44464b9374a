package com.qihoo360.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.util.HashUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads article images into views through the file cache of the articles' images.
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null)
            instance = new ImageLoader(context.getApplicationContext());
        return instance;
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
        final File file = getCacheFile(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** Shows the image in the view once it is fetched. */
    public void load(final String url, final View view) {
        executor.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = download(context, url) ? getCachedBitmap(url) : null;
                if (bitmap != null && view instanceof ImageView)
                    handler.post(new Runnable() {
                        public void run() {
                            ((ImageView) view).setImageBitmap(bitmap);
                            view.setTag("LOADED");
                        }
                    });
            }
        });
    }
}
