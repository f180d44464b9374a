/*
 * Keeps one process-wide map from image URL to Bitmap, capped at 64 entries, with every access
 * under the instance lock.
 */
package com.qihoo.appstore.core;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/** Shared in-memory cache of downloaded images by URL, keeping the 64 most recently used. */
public class ImageCache
{
    private static ImageCache instance;

    /**
     * The true flag orders by access, so a get counts as use; after a 65th put, the least recently
     * used entry is dropped.
     */
    private final LinkedHashMap<String, Bitmap> bitmaps = new LinkedHashMap<String, Bitmap>( 16, 0.75f, true )
    {
        @Override
        protected boolean removeEldestEntry( Map.Entry<String, Bitmap> eldest )
        {
            return size() > 64;
        }
    };

    public static synchronized ImageCache getInstance()
    {
        if ( instance == null )
        {
            instance = new ImageCache();
        }
        return instance;
    }

    public synchronized void put( String url, Bitmap bitmap )
    {
        if ( url != null && bitmap != null )
        {
            bitmaps.put( url, bitmap );
        }
    }

    public synchronized Bitmap getBitmap( Context context, String key, String url )
    {
        // Only url is used for the lookup; context and key are ignored.
        return bitmaps.get( url );
    }
}
