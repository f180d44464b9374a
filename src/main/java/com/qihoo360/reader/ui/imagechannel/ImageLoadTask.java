/*
 * Downloads one cover image off the UI thread and shows it in the item's view, but only if that
 * view still wants it. onPreExecute records the url in the adapter's shared loadingItems set. Both
 * onCancelled and showBitmap remove it, so the entry lasts only while the task is live. The
 * background step fetches the bytes and stores them in the item's file when external storage is
 * present. It then decodes them through the view, and onPostExecute hands the result to
 * showBitmap.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo360.reader.image.ImageCache;
import com.qihoo360.reader.ui.view.ImageAlbumCoverView;
import com.qihoo360.reader.ui.view.ImageSize;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.StorageUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
    final ImageChannelAdapter adapter;
    final ImageSize item;

    ImageLoadTask(ImageChannelAdapter adapter, ImageSize item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the url is marked as loading before any
        // download starts.
        adapter.loadingItems.add(item.url);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return loadBitmap(params);
    }

    protected Bitmap loadBitmap(Void... params) {
        Bitmap bitmap = null;
        // A new client is made for each call, and the finally block shuts down its connection
        // manager whether or not the request succeeds.
        HttpClient client = new DefaultHttpClient();
        HttpUriRequest request = ImageCache.buildRequest(adapter.context, item.url, adapter.sizeType, item);

        try {
            HttpResponse response = client.execute(request);
            // Only a 200 response with a non-empty body produces a bitmap; any other status leaves
            // the result null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                if (bytes != null && bytes.length > 0) {
                    // Without external storage the bytes are still decoded, just not saved to a
                    // file.
                    if (StorageUtil.isSdCardAvailable()) {
                        ImageCache.saveBytesToFile(adapter.context, item.fileName, bytes);
                    }
                    bitmap = item.view.decodeCover(item, bytes);
                }
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        } catch (OutOfMemoryError e) {
            // Running out of memory yields a null bitmap after asking for a garbage collection.
            System.gc();

        } finally {
            client.getConnectionManager().shutdown();
        }
        return bitmap;
    }

    @Override
    protected void onCancelled() {
        // AsyncTask skips onPostExecute after cancellation, so the loading mark must be cleared
        // here instead.
        adapter.loadingItems.remove(item.url);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        showBitmap(bitmap);
    }

    protected void showBitmap(Bitmap bitmap) {
        ImageAlbumCoverView view = item.view;
        /*
         * here check if the item has changed to some other url do not show it.
         */
        if (item.url.equals(view.getTag())) {
            // A null bitmap, or a view not currently shown while alwaysShow is off, resets the tag
            // to "" instead of displaying anything; "LOADED" marks a view that already holds its
            // image.
            if (bitmap != null && (ImageChannelAdapter.alwaysShow || adapter.isItemShown(view))) {
                view.setTag("LOADED");
                view.setImageBitmap(bitmap);
            } else {
                item.view.setTag("");
            }
        }
        // Runs in every case, including when the view has been rebound to another url.
        adapter.loadingItems.remove(item.url);
    }
}
