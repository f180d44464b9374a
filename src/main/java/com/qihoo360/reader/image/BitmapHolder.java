/*
 * Mutable pair of a bitmap, null until set, and a validity flag that starts true.
 */
package com.qihoo360.reader.image;

import android.graphics.Bitmap;

public class BitmapHolder {
    public Bitmap bitmap = null;
    public boolean valid = true;
}
