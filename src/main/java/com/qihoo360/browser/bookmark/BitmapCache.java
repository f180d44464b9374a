/*
 * Decodes bitmaps from raw resources, assets, database cursors and the bookmarks provider, and
 * keeps a file cache of JPEG and PNG images in an app-private directory. Cache file names are the
 * MD5 of a URL plus an extension, so saveJpeg, loadJpeg and getJpegPath (and their PNG
 * counterparts) resolve the same file for the same URL. The save methods, clearCache and
 * deleteRecursive are synchronized on the class; the load methods are not. Out-of-memory errors
 * during decoding are caught and reported through the return value.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.qihoo.log.Logger;
import com.qihoo360.browser.provider.BrowserUris;
import android.text.TextUtils;
import com.qihoo360.browser.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Loads, decodes and caches bitmaps.
 */
public class BitmapCache {

    /**
     * Allocates a 40x80 ARGB_4444 bitmap first, and returns null at once if even that fails. If
     * the later decode runs out of memory, that placeholder is returned. If decoding fails without
     * an error, the decoder's null replaces it.
     */
    public synchronized static Bitmap loadRawResource(Context context, int rawResource) {
        Bitmap icon = null;
        try {
            icon = Bitmap.createBitmap(40, 80, Bitmap.Config.ARGB_4444);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return icon;
        }
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(rawResource);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Lets the system reclaim the pixel memory and decode again on demand, on platform
            // versions that honour this option.
            opts.inPurgeable = true;
            icon = BitmapFactory.decodeStream(is, null, opts);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return icon;
    }

    /**
     * Decodes the blob in column 6 of the cursor's current row, so the caller must position the
     * cursor first. A null cursor, a null blob or an out-of-memory decode gives null.
     */
    public final static Bitmap decodeFromCursor(Cursor c) {
        Bitmap bm = null;

        if (c != null) {
            byte[] data = c.getBlob(6);
            if (data != null) {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    bm = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Logger.error("OOM", "OOM Exception: BitmapManager.java | Line: 55 ***************** OOM Exception");
                }
            }
        }

        return bm;
    }
    /**
     * 圆角图标
     */
    public static Bitmap roundCorners(Bitmap bitmap, int pixels) {
        // pixels is the corner radius on both axes; for example, 8 rounds each corner with an
        // 8-pixel radius. A null source returns null.
        final float roundPx = pixels;
        Bitmap output = null;
        if(bitmap==null){
            return output;
        }
        // 创建想要的大小的位图，使用它创建一个画布
        output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so everything outside the rounded rectangle
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        //设置透明
        paint.setAlpha(224);
        // The rounded rectangle serves as a mask. Under SRC_IN only its alpha matters, not its
        // grey colour.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        //取两层绘制交集. 显示上层
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps the source only where the mask has alpha, which cuts the corners away. The
        // paint alpha of 224 also applies to this draw, so the image comes out partly translucent.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
    /**
     * Decodes the favicon blob of the first bookmark row whose url equals the given URL. A null
     * URL, no match, a null blob or running out of memory gives null.
     */
    public final static Bitmap loadFavicon(String url, Context ctx) {
        // Load the favicon from the bookmarks database.
        Bitmap icon = null;

        if (url == null) {
            return icon;
        }
        // Check to see if the favicon is in the database
        Cursor cursor = ctx.getContentResolver()
                .query(BrowserUris.BOOKMARKS_URI,
                        new String[] {
                                "favicon"
                        }, "url = ?",
                        new String[] {
                                url
                        }, null);
        // Use the first favicon returned
        if (cursor.moveToFirst()) {
            byte[] data = cursor.getBlob(0);
            if (data != null) {
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    icon = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    Logger.error("OOM", "OOM Exception: BitmapManager.java | Line: 42 ***************** OOM Exception");
                }
            }
        }
        cursor.close();
        return icon;
    }
    /**
     * Only resolves the path: getDir creates the directory if needed, but the file itself is not
     * created.
     */
    public final static File getCacheFile(Context context, String name) {
        File dir = context.getDir("qihoo_browser", Context.MODE_PRIVATE);
        return new File(dir, name);
    }
    //清除图片缓存文件
    public synchronized static void clearCache(Context context) {
        File f = context.getDir("qihoo_browser", Context.MODE_PRIVATE);
        deleteRecursive(f);

    }
    /**
     * Works depth-first, because a directory can only be deleted once it is empty. A null or
     * non-directory argument does nothing.
     */
    public synchronized static void deleteRecursive(File f) {
        // 非空和是否为文件夹的判断
        if (f == null || !f.isDirectory()) return;
        File[] file = f.listFiles();
        int length = file.length;
        for (int j = 0; j < length; j++) {
            if (file[j].isDirectory()) {
                deleteRecursive(file[j]);
            } else {
                if (file[j].delete()) {
                    Logger.debug("clear", "Success!......");
                }
            }
        }
        // Runs after the loop, once the children are gone. Its result is ignored, so a file that
        // failed to delete leaves the directory in place.
        f.delete();
    }

    /**
     * Compresses to JPEG at quality 100 in memory first, so the size can be checked before
     * anything is written. Returns true only after a full write; any Throwable gives false.
     */
    public synchronized static boolean saveJpeg(Context context, Bitmap bitmap, String url) {
        if (bitmap == null || TextUtils.isEmpty(url)) {
            return false;
        }
        File saveFile = getCacheFile(context, Md5Utils.md5(url) + ".jpeg");
        OutputStream os = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            //图标数据太小，不保存
            if (bos.size() < 10000) { //小于10k, 不保存
                return false;
            }
            os = new FileOutputStream(saveFile);
            os.write(bos.toByteArray());
            os.flush();
            os.close();
            bos.close();
            // Nulling the streams keeps the finally block from closing them a second time.
            bos = null;
            os = null;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                    os = null;
                }
                if (bos != null) {
                    bos.close();
                    bos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Reads what saveJpeg stored for the same URL. A missing file gives null.
     */
    public static Bitmap loadJpeg(String url, Context ctx) {
        Bitmap bm = null;
        try {
            File jpegFile = getCacheFile(ctx, Md5Utils.md5(url) + ".jpeg");
            if (jpegFile.exists()) {
                InputStream is = new FileInputStream(jpegFile);
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    bm = BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            Logger.error("OOM", "OOM Exception: BitmapManager.java | Line: 79 ***************** OOM Exception");
        }
        return bm;
    }

    /**
     * Same flow as saveJpeg, but lossless PNG and with no minimum size, so even a tiny icon is
     * written.
     */
    public synchronized static boolean savePng(Context context, Bitmap bitmap, String url) {
        if (bitmap == null || TextUtils.isEmpty(url)) {
            return false;
        }
        File saveFile = getCacheFile(context, Md5Utils.md5(url) + ".png");
        OutputStream os = null;
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            os = new FileOutputStream(saveFile);
            os.write(bos.toByteArray());
            os.flush();
            os.close();
            bos.close();
            bos = null;
            os = null;
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (os != null) {
                    os.close();
                    os = null;
                }
                if (bos != null) {
                    bos.close();
                    bos = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;

    }

    /**
     * Returns the path where saveJpeg stores this URL's image, whether or not the file exists yet.
     */
    public final static String getJpegPath(String url, Context ctx) {
        String path = getCacheFile(ctx, Md5Utils.md5(url) + ".jpeg").getPath();
        return path;
    }

    /**
     * A null or empty name returns null without opening anything. An I/O error or out-of-memory
     * decode also gives null.
     */
    public static Bitmap loadAsset(String name, Context context) {
        Bitmap bm = null;
        try {
            if (name != null && !name.equals("")) {
                InputStream is = context.getAssets().open(name);

                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    bm = BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    if (is != null) {
                        is.close();
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            Logger.error("OOM", "OOM Exception: BitmapManager.java | Line: 196 ***************** OOM Exception");
        }
        return bm;
    }

    /**
     * Counterpart of savePng, reading the file named from the same URL hash.
     */
    public static Bitmap loadPng(String url, Context ctx) {
        Bitmap bm = null;
        try {
            File pngFile = getCacheFile(ctx, Md5Utils.md5(url) + ".png");
            if (pngFile.exists()) {
                InputStream is = new FileInputStream(pngFile);
                try {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    bm = BitmapFactory.decodeStream(is, null, opts);
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            Logger.error("OOM", "OOM Exception: BitmapManager.java | Line: 79 ***************** OOM Exception");
        }
        return bm;
    }

    public final static String getPngPath(String url, Context ctx) {
        String path = getCacheFile(ctx, Md5Utils.md5(url) + ".png").getPath();
        return path;
    }

}
