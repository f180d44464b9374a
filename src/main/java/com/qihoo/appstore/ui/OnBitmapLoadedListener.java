/*
 * Callback that receives a loaded bitmap together with the URL it came from.
 */
package com.qihoo.appstore.ui;

import android.graphics.Bitmap;

public interface OnBitmapLoadedListener
{

    void onBitmapLoaded(String url, Bitmap bitmap);
}
