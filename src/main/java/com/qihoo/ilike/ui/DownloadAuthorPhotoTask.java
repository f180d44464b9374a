package com.qihoo.ilike.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.qihoo360.reader.image.BitmapDecoder;
import com.qihoo360.reader.image.ImageCache;
import com.qihoo360.reader.json.ResponseParser;

/**
 * Fetches an author's photo, keeps it in its cache file and shows it in the photo view unless the
 * view has since been bound to another photo.
 */
class DownloadAuthorPhotoTask extends AsyncTask<Void, Void, Bitmap> {
    final ArticleDetailAdapter adapter;
    final AuthorViewHolder holder;
    final String path;

    DownloadAuthorPhotoTask(ArticleDetailAdapter adapter, String url, String path, ImageView photoView) {
        this.adapter = adapter;
        this.holder = new AuthorViewHolder(photoView, url);
        this.path = path;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        byte[] bytes = ResponseParser.fetch(holder.photoUrl, null);
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        ArticleDetailAdapter.ensureAuthorPhotoDir();
        ImageCache.saveBytesToFile(holder.photo.getContext(), path, bytes);
        return BitmapDecoder.decode(bytes, 0, bytes.length);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        new BitmapLoadedRunnable(holder, bitmap).run();
    }
}
