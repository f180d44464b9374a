/*
 * Loads one image for a UrlImageView away from the UI thread. doInBackground downloads the image
 * and stores it. onPostExecute then runs on the UI thread and, unless the task was cancelled,
 * hands the result to the view and notifies listeners. The view's useMemoryCache flag decides
 * where the image is stored.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo.appstore.provider.AppInfoCache;
import com.qihoo.appstore.core.ImageCache;

class UrlImageLoadTask extends AsyncTask<Void, Void, Void>
{

    final UrlImageView view;

    private Bitmap bitmap;

    private boolean cancelled = false;

    private String url = null;

    private Context context;

    private String cacheKey = null;

    private String imageKey = null;

    public UrlImageLoadTask(UrlImageView urlImageView, String logId, String url2, String imageKey2)
    {
        super();

        view = urlImageView;
        cacheKey = logId;
        url = url2;
        imageKey = imageKey2;
        context = view.getContext();
    }

    protected Void downloadImage(Void... imageViews)
    {
        try
        {
            // Any exception is printed and leaves the bitmap null, so nothing is stored.
            bitmap = view.downloadBitmap(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if (bitmap != null)
        {
            // Views that use the memory cache put the bitmap in ImageCache by URL and save it as a
            // log icon under cacheKey. Other views pass it to saveBitmap under imageKey.
            if (view.useMemoryCache)
            {
                ImageCache.getInstance().put(url, bitmap);
                AppInfoCache.saveLogIcon(context, cacheKey, bitmap);
            }
            else
            {
                view.saveBitmap(bitmap, imageKey);
            }
        }
        return null;
    }

    protected void onLoadFinished(Void v)
    {
        super.onPostExecute(v);

        if (false == cancelled)
        {
            view.bitmap = bitmap;
            if (view.bitmap == null)
            {
                // The view always gets a bitmap, the default one when the download failed, but
                // listeners receive the raw result, which may be null.
                view.bitmap = view.getDefaultBitmap();
            }
            view.activity.runOnUiThread(view.loader);
            UrlImageView.notifyDownloadFinished(view, url, bitmap);
        }
    }

    @Override
    protected Void doInBackground(Void... imageViews)
    {
        return downloadImage(imageViews);
    }

    @Override
    protected void onCancelled()
    {
        cancelled = true;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void result)
    {
        onLoadFinished(result);
    }

}
