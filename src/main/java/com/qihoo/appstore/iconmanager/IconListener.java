package com.qihoo.appstore.iconmanager;

import android.graphics.Bitmap;

/**
 * IconListener, has only one method, to be implemented by clients.
 * When the downloading have been finished, the listeners registered would be noticed.
 * 
 * 
 */
public interface IconListener
{
       /**
        * Callback method that would be called once an icon download is finished.
        * 
        * @param key the key of the downloaded image.
        * @param bitmap the downloaded image bitmap.
        */
        public void onIconLoaded(String key, Bitmap bitmap);
}
