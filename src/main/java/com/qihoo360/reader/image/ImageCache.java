/*
 * Static helpers for the reader's on-disk image cache under /sdcard/qihoo_browser/reader/images.
 * They decode bytes into opaque bitmaps, render a text placeholder for articles without pictures,
 * build HTTP GET requests that ask the server for a resized copy, write downloaded bytes to files,
 * and delete or trim cache directories. trimCachesAsync hands TrimCacheTask a background thread,
 * and that task calls trimDirectory, which relies on directorySize, FileAgeComparator and
 * deleteRecursively. The only shared state is the time of the last write-error toast, which
 * saveBytesToFile reads and updates.
 */
package com.qihoo360.reader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ui.view.ImageSize;
import com.qihoo360.reader.util.DeviceUtil;
import com.qihoo360.reader.util.HashUtils;
import com.qihoo360.reader.util.LogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageCache {

    /**
     * A value of -1 means no toast has been shown yet; saveBytesToFile treats any value of zero or
     * less as permission to show one now.
     */
    private static long lastErrorToastTime = -1L;

    // Draws the decoded image onto a white RGB_565 bitmap so it has no alpha channel.
    public static Bitmap decodeOpaqueBitmap(final byte[] data) {
        Bitmap bitmap = null;

        if (data != null && data.length > 0) {
            Bitmap withAlpha = BitmapDecoder.decode(data, 0, data.length);
            int width = withAlpha.getWidth();
            int height = withAlpha.getHeight();

            // A zero-sized decode skips the copy, so the method returns null.
            if (width > 0 && height > 0) {
                try {
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    // SRC mode replaces every pixel with white, so transparent areas of the source
                    // end up white once it is drawn on top.
                    canvas.drawColor(Color.WHITE, PorterDuff.Mode.SRC);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(withAlpha, 0, 0, paint);
                } catch (Exception e) {
                    LogUtils.error(ImageCache.class, LogUtils.getStackTraceString(e));
                    // Any exception while building the copy yields null rather than a partly drawn
                    // bitmap.
                    bitmap = null;
                }
            }
        }

        return bitmap;
    }

    // Renders the title into a text view of the given size and caches it as a JPEG.
    public static String createPlaceholderImage(Context context, String articleTitle, int width,
            int height) {
        String fullSizeImagesPath = "/sdcard/qihoo_browser/reader/images/full_size_images/";
        // The name hashes the title together with the size, so the same title rendered at 200x150
        // and at 400x300 gets two separate files, and an existing file is reused without rendering
        // again.
        String filename = fullSizeImagesPath
                + HashUtils.md5Hex(articleTitle + "_" + width + "_" + height) + ".jpg";

        File file = new File(filename);
        if (!file.exists()) {
            TextView view = (TextView) LayoutInflater.from(context).inflate(
                    Layout.ilike_no_image_article_textview, null);
            view.setText(articleTitle);

            // Size is chosen by area: 200x150 (30000) keeps the layout's text size, 250x200
            // (50000) gets 18, and 400x300 (120000) gets 24.
            int area = width * height;
            if (area > 40000) {
                if (area > 80000) {
                    view.setTextSize(24F);
                } else {
                    view.setTextSize(18F);
                }
            }

            // The inflated view is never attached to a window, so it must be measured and laid out
            // by hand; otherwise it stays zero-sized and the drawing cache has nothing to capture.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

            view.setDrawingCacheEnabled(true);
            Bitmap bitmap = view.getDrawingCache();

            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Written as a JPEG at quality 100, the highest setting.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    try {
                        out.close();
                    } catch (IOException e) {
                        LogUtils.error(ImageCache.class, LogUtils.getStackTraceString(e));
                    }
                }
            } catch (FileNotFoundException e) {
                LogUtils.error(ImageCache.class, LogUtils.getStackTraceString(e));
                // If the file cannot be opened, the method returns null, so the caller gets no
                // path.
                return null;
            }

            // Disabling the drawing cache releases the captured bitmap once it has been written.
            view.setDrawingCacheEnabled(false);
        }

        // Returns the path whether the file was just rendered or was already there.
        return filename;
    }

    // Asks the server for a resized copy: <dir>/dr/<width>_<height>_<quality>/<name>
    public static HttpUriRequest buildRequest(Context context, String url, int wantedQuality,
            ImageSize image) {
        int index = url.lastIndexOf("/");
        // A URL whose only slash is at index 0, or that has no slash at all, is requested
        // unchanged.
        if (index > 0) {
            int majDiemsion = 0;
            // A tall image in portrait orientation uses the wider allowance for tall images; every
            // other case uses the normal image width.
            if (image != null && image.height > image.width && !DeviceUtil.isLandscape()) {
                majDiemsion = ImageModeController.getInstance(context).getTallImageWidth();
            } else {
                majDiemsion = ImageModeController.getInstance(context).getImageWidth();
            }
            
            int minDimension = ImageModeController.sMaxImageHeight;
            // Shrinks the caller's ImageSize in place to fit within majDiemsion by sMaxImageHeight
            // while keeping its aspect ratio. For example, with bounds of 480 by 800, a 960x600
            // image becomes 480x300.
            if(image!=null && (image.width>majDiemsion||image.height>minDimension)){
                // Cross-multiplying compares the two aspect ratios without integer division losing
                // precision; the true branch means the image is relatively taller than the bounds.
                if(image.height * majDiemsion> image.width * minDimension){
                    image.width = image.width * minDimension/image.height;
                    image.height=minDimension;
                }else{
                    image.height = image.height*majDiemsion/image.width;
                    image.width = majDiemsion;
                }
            }

            StringBuilder requestUrl = new StringBuilder().append(url.substring(0, index));
            requestUrl.append("/dr").append("/");
            
            // The path carries the bounds, not the scaled image size.
            requestUrl.append(majDiemsion).append("_").append(ImageModeController.sMaxImageHeight).append("_");

            if (wantedQuality > 0 && wantedQuality <= 100) {
                requestUrl.append(wantedQuality);
            } else {
                // A quality outside 1..100 leaves that segment empty, giving for example
                // "480_800_".
                requestUrl.append("");
            }

            requestUrl.append(url.substring(index));
            
            url=requestUrl.toString();
        }
        return buildGetRequest(url);
    }

    public static HttpUriRequest buildGetRequest(String url) {
        // Only spaces are percent-encoded; all other characters are passed to HttpGet as they are.
        url = url.replace(" ", "%20");
        HttpGet getRequest = new HttpGet(url);

        HttpParams httpParameters = new BasicHttpParams();
        // Both the connect timeout and the socket read timeout are 20 seconds.
        HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
        HttpConnectionParams.setSoTimeout(httpParameters, 20000);
        getRequest.setParams(httpParameters);

        return getRequest;
    }

    public static void clearAllImages() {
        String[] dirs = new String[] {
                "/sdcard/qihoo_browser/reader/images/channel",
                "/sdcard/qihoo_browser/reader/images/articles",
                "/sdcard/qihoo_browser/reader/images/full_size_images",
        };

        for (String dirPath : dirs) {
            File dir = new File(dirPath);
            if (dir.exists() && dir.isDirectory()) {
                for (File file : dir.listFiles()) {
                    // The .nomedia marker is kept so the media scanner continues to skip these
                    // directories.
                    if (!file.getName().equals(".nomedia")) {
                        if (file.isDirectory()) {
                            deleteRecursively(file);
                        } else {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes contents depth-first before the directory itself, because File.delete fails on a
     * non-empty directory; a non-directory argument is left untouched.
     */
    public static void deleteRecursively(File directory) {
        if (directory.isDirectory()) {
            for (File file : directory.listFiles()) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }

            directory.delete();
        }
    }

    // Once the directory exceeds maxSize, deletes the oldest entries until it is at most safeSize.
    public static void trimDirectory(String path, int maxSize, int safeSize) {
        // An empty path, a missing directory or an empty directory all return without deleting
        // anything.
        if (!TextUtils.isEmpty(path)) {
            File directory = new File(path);
            if (directory.exists() && directory.isDirectory()) {
                File[] children = directory.listFiles();
                if (children != null && children.length > 0) {
                    ArrayList<File> files = new ArrayList<File>(children.length);

                    long dirSize = 0;
                    for (File child : children) {
                        // .nomedia is left out of the total and out of the deletion list, so it is
                        // never removed.
                        if (!child.getName().equals(".nomedia")) {
                            if (child.isDirectory()) {
                                dirSize += directorySize(child);
                                files.add(child);
                            } else {
                                dirSize += child.length();
                                files.add(child);
                            }
                        }
                    }

                    // Nothing is deleted unless the total exceeds maxSize. For example, with 32 MB
                    // and 8 MB, a 40 MB directory loses its oldest entries until 8 MB or less
                    // remains.
                    if (dirSize > maxSize) {
                        Collections.sort(files, new FileAgeComparator());

                        for (File file : files) {
                            if (file.isDirectory()) {
                                dirSize -= directorySize(file);
                                deleteRecursively(file);
                            } else {
                                dirSize -= file.length();
                                file.delete();
                            }

                            // The check runs after each deletion, so once trimming starts, at
                            // least one entry is always removed.
                            if (dirSize <= safeSize) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    public static boolean saveBytesToFile(Context context, String filename, byte[] bytes) {
        boolean success = false;

        // Invalid input returns false without showing any toast.
        if (context != null && !TextUtils.isEmpty(filename) && bytes != null && bytes.length > 0) {
            BufferedOutputStream bos = null;
            try {
                // Passing false overwrites any existing file, and a buffer sized to the data makes
                // the write a single pass.
                bos = new BufferedOutputStream(new FileOutputStream(filename,
                        false), bytes.length);
                bos.write(bytes);
                bos.flush();
                bos.close();
                success = true;
            } catch (Exception e) {
                LogUtils.error(ImageCache.class, LogUtils.getStackTraceString(e));
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception ignored) {
                    }
                }

                // Show the error toast at most once a minute.
                long now = System.currentTimeMillis();
                if (ImageCache.lastErrorToastTime <= 0L
                        || now - ImageCache.lastErrorToastTime > 60000L) {
                    ShowWriteErrorToast toast = new ShowWriteErrorToast(context);
                    // The toast is posted to the main looper because this method may run on a
                    // background thread, and a Toast must be shown from the UI thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(toast);
                    ImageCache.lastErrorToastTime = now;
                }
            }
        }

        return success;
    }

    /**
     * Recursively sums file lengths; a non-directory argument returns 0.
     */
    public static long directorySize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                if (child.isDirectory()) {
                    size += directorySize(child);
                } else {
                    size += child.length();
                }
            }
        }

        return size;
    }

    /**
     * Runs the trimming on an AsyncTask, which must be started from the main thread.
     */
    public static void trimCachesAsync() {
        new TrimCacheTask().execute();
    }
}
