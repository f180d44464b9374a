/*
 * Does all its work in onCreate and finishes at once without setting a content view. It decodes
 * the picture, computes a centred crop, draws it into the output bitmap and compresses that to the
 * output path. Any exception on the way, such as a missing extra or an undecodable picture, is
 * caught and leaves RESULT_CANCELED.
 */
package com.qihoo360.browser.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture in the intent's data to the aspectX:aspectY ratio around its centre, scales it
 * to outputX x outputY and writes it to the "output" file URI in "outputFormat"; RESULT_OK when written.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int result = RESULT_CANCELED;
        try {
            Bitmap source;
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            try {
                source = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            // Without aspect extras the ratio is the picture's own, so the whole picture is kept.
            int ax = getIntent().getIntExtra("aspectX", source.getWidth());
            int ay = getIntent().getIntExtra("aspectY", source.getHeight());
            int w = source.getWidth(), h = source.getHeight();
            // Compares w/h with ax/ay by cross-multiplying in long, which avoids int overflow, and
            // trims the side that is too long. For example, a 400x300 picture with ratio 1:1 gives
            // 400 > 300, so w becomes 300*1/1 = 300.
            if ((long) w * ay > (long) h * ax) {
                w = (int) ((long) h * ax / ay);
            } else {
                h = (int) ((long) w * ay / ax);
            }
            // Centres the crop; in the example left = (400-300)/2 = 50 and top = 0.
            int left = (source.getWidth() - w) / 2, top = (source.getHeight() - h) / 2;
            // Without outputX and outputY the output keeps the crop's size. Otherwise drawBitmap
            // scales the crop rectangle to fill the whole output.
            Bitmap out = Bitmap.createBitmap(getIntent().getIntExtra("outputX", w),
                    getIntent().getIntExtra("outputY", h), Bitmap.Config.ARGB_8888);
            new Canvas(out).drawBitmap(source, new Rect(left, top, left + w, top + h),
                    new Rect(0, 0, out.getWidth(), out.getHeight()), null);
            String format = getIntent().getStringExtra("outputFormat");
            // The output extra must be a Uri whose path is a writable file path.
            OutputStream os = new FileOutputStream(((Uri) getIntent().getParcelableExtra("output")).getPath());
            try {
                // outputFormat must name a CompressFormat constant such as PNG; otherwise valueOf
                // throws and the result stays cancelled. With no format given, JPEG at quality 90
                // is used.
                out.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 90, os);
            } finally {
                os.close();
            }
            result = RESULT_OK;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is set before finish so that the caller receives it.
        setResult(result);
        finish();
    }
}
