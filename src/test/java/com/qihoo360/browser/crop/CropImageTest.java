/*
 * Runs CropImage on a picked 300 by 100 PNG with a 40:30 aspect and a 40 by 30 output, then checks
 * that the JPEG it writes has exactly that size. Only onCreate is run, so the crop and the
 * RESULT_OK result must both happen there without any user action.
 */
package com.qihoo360.browser.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropImageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aLocalPictureIsCroppedToTheWallpaperSizeAsCropActivityAsksIt() throws Exception {
        // TemporaryFolder removes both files after the test.
        File picked = tmp.newFile("picked.png"), crop = tmp.newFile("crop.jpg");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Intent intent = new Intent().setDataAndType(Uri.fromFile(picked), "image/*")
                .putExtra("aspectX", 40).putExtra("aspectY", 30).putExtra("outputX", 40).putExtra("outputY", 30)
                .putExtra("output", Uri.fromFile(crop)).putExtra("outputFormat", Bitmap.CompressFormat.JPEG.name());
        CropImage activity = Robolectric.buildActivity(CropImage.class, intent).create().get();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = BitmapFactory.decodeFile(crop.getPath());
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
    }
}
