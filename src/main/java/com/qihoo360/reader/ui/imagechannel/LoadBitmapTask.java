/*
 * AsyncTask that downloads one cover image for ImageLoader. doInBackground builds the HTTP request
 * from the cache key and the loader's quality. It saves the bytes to the request's file path when
 * an SD card is available and decodes them through the target view. onPostExecute passes the
 * result to the loader's listener.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo360.reader.image.ImageCache;
import com.qihoo360.reader.ui.view.ImageSize;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.StorageUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

class LoadBitmapTask extends AsyncTask {
    final ImageSize request;
    final ImageLoader loader;

    LoadBitmapTask(ImageLoader loader, ImageSize request) {
        this.loader = loader;
        this.request = request;
    }

    protected Bitmap loadBitmap(Void... params) {
        HttpClient client = new DefaultHttpClient();
        Bitmap bitmap = null;
        HttpUriRequest httpRequest = ImageCache.buildRequest(loader.context, request.cacheKey, loader.quality, request);

        try {
            HttpResponse response = client.execute(httpRequest);

            // Only a 200 response with a non-empty body yields a bitmap; anything else leaves it
            // null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                byte[] bytes = EntityUtils.toByteArray(response.getEntity());

                if (bytes != null && bytes.length > 0) {
                    if (StorageUtil.isSdCardAvailable()) {
                        ImageCache.saveBytesToFile(loader.context, request.filePath, bytes);
                    }

                    bitmap = request.targetView.decodeCover(request, bytes);
                }
            }
        } catch (Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        } catch (OutOfMemoryError e) {
            bitmap = null;
            System.gc();
        } finally {
            // The connection manager is shut down on every path, since each task creates its own
            // client.
            client.getConnectionManager().shutdown();
        }

        return bitmap;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        if (loader.listener != null) {
            loader.listener.onImageLoaded(bitmap, request);
        }
    }

    protected Object doInBackground(Object[] params) {
        return loadBitmap((Void[]) params);
    }

    protected void onPostExecute(Object o) {
        deliverBitmap((Bitmap) o);
    }
}
