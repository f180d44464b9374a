/*
 * Decodes image bytes or files into bitmaps, at full size or reduced by a power-of-two sample
 * size, and saves bitmaps as JPEG files. The scaled decoders first read only the image's
 * dimensions, then pass them to sampleSize before decoding for real.
 */
package com.qihoo360.reader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decodes image bytes.
 */
public class BitmapDecoder {

    public static Bitmap decode(byte[] data, int offset, int length) {
        return BitmapFactory.decodeByteArray(data, offset, length);
    }

    /** Decodes at the largest power-of-two reduction that still covers reqWidth x reqHeight (0: full size). */
    public static Bitmap decodeScaled(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This pass fills outWidth and outHeight without decoding pixels; the flag is cleared
        // afterwards, since with it set the second decode would return no bitmap.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, o);
        o.inSampleSize = sampleSize(o, reqWidth, reqHeight);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, offset, length, o);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeFileScaled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        o.inSampleSize = sampleSize(o, reqWidth, reqHeight);
        o.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, o);
    }

    public static Bitmap fromFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Writes the bitmap as a JPEG of the given quality; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        try {
            new File(path).getParentFile().mkdirs();
            // The finally closes the stream even if compress throws, and any exception, including
            // from mkdirs or close, makes the result false.
            FileOutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    static int sampleSize(BitmapFactory.Options o, int reqWidth, int reqHeight) {
        int size = 1;
        // Doubles while halving again still covers the request: 1600x1200 asked for 400x300 gives
        // 2, then 4, and stops at 4 because 200 < 400. A zero width or height keeps 1.
        while (reqWidth > 0 && reqHeight > 0 && o.outWidth / (size * 2) >= reqWidth
                && o.outHeight / (size * 2) >= reqHeight) {
            size *= 2;
        }
        return size;
    }
}
