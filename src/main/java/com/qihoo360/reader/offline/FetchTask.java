/*
 * Runs one OfflineTask's channel download as an AsyncTask and reports its end to
 * OfflineChecker.finished, which lets the queue move on. onPreExecute starts a progress animator.
 * doInBackground loads the articles, flags the downloaded rows offline, then fetches the missing
 * small images. onPostExecute reports the result. The task's progress and stage live in the shared
 * OfflineTask, and its two listeners read them on the main thread.
 */
package com.qihoo360.reader.offline;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo360.reader.data.ArticleColumns;
import com.qihoo360.reader.data.OfflineStatus;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.ui.articles.ArticleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads one channel for offline reading: its newest articles with their bodies, which are
 * then flagged offline, and then their images. Progress runs to 50 over the articles and to 100
 * over the images.
 */
class FetchTask extends AsyncTask<TaskState, Integer, Boolean> {

    final OfflineTask task;

    FetchTask(OfflineTask task) {
        this.task = task;
    }

    @Override
    protected void onPreExecute() {
        // The animator covers only the article stage. It is stopped when image downloads begin,
        // and again at the end or on cancel.
        task.progressAnimator = OfflineTaskLauncher.newProgressAnimator(task);
        task.progressAnimator.setInterval(50);
        task.progressAnimator.start();
    }

    @Override
    protected Boolean doInBackground(TaskState... params) {
        final ContentResolver resolver = task.context.getContentResolver();
        final BookSource channel = task.getChannel();
        task.stage = TaskStage.ARTICLE;
        // Articles loaded without forcing count as downloaded.
        final int code = channel.loadWithIndex(resolver, null, 0, false);
        // A cancel during the article load, or load code 1 or 3, ends the run as failed before any
        // row is flagged offline.
        if (isCancelled() || code == 1 || code == 3)
            return false;
        final ContentValues values = new ContentValues();
        values.put("isofflined", 1);
        // Only this channel's rows that are downloaded and not yet offline are flagged, so a rerun
        // leaves rows it already flagged untouched.
        resolver.update(ArticleColumns.CONTENT_URI, values, "channel=? AND isofflined=0 AND isdownloaded=1",
                new String[] { channel.channelKey });

        task.stage = TaskStage.IMAGE;
        task.progressAnimator.stop();
        final List<String> urls = new ArrayList<String>();
        final Cursor cursor = resolver.query(ArticleColumns.CONTENT_URI, new String[] { "compressed_image_url" },
                OfflineStatus.buildOfflineWhere(channel.channelKey), null, null);
        while (cursor != null && cursor.moveToNext()) {
            final String url = ArticleUtils.getSmallImageUrl(cursor.getString(0));
            // Empty URLs and images already in the cache are skipped, so only missing images count
            // toward the image half of the progress.
            if (!TextUtils.isEmpty(url) && !ImageLoader.getCacheFile(url).exists())
                urls.add(url);
        }
        if (cursor != null)
            cursor.close();
        for (int i = 0; i < urls.size(); i++) {
            // Checked before each download, so a cancel waits at most for the image in flight.
            if (isCancelled())
                return false;
            ImageLoader.download(task.context, urls.get(i));
            // Integer arithmetic: with 4 images, progress goes 62, 75, 87, 100. With no images the
            // loop never runs, so nothing is divided by zero.
            task.progress = 50 + 50 * (i + 1) / urls.size();
            publishProgress(i);
        }
        // The refresh time is stamped only after a full run, and only when the channel has a
        // subscription record.
        final ReadRecord record = channel.querySubscription(resolver);
        if (record != null)
            record.updateRefreshTime(resolver, System.currentTimeMillis());
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread. The published index is ignored, because listeners read
        // task.progress.
        updateProgress(false);
    }

    void updateProgress(boolean done) {
        if (task.listener != null)
            task.listener.onProgressChanged(task);
        if (task.otherListener != null)
            task.otherListener.onProgressChanged(task);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // AsyncTask calls this only for a task that was not cancelled; a cancelled one gets
        // onCancelled, so OfflineChecker.finished is not reached from a cancel.
        task.progressAnimator.stop();
        task.stage = TaskStage.NOT_RUNNING;
        // A failed run keeps whatever progress it had reached.
        if (success)
            task.progress = 100;
        updateProgress(true);
        OfflineChecker.finished(task, success);
    }

    void cancelFetch() {
        if (task.progressAnimator != null)
            task.progressAnimator.stop();
        // cancel(true) also interrupts the worker thread; doInBackground returns at its next
        // isCancelled check.
        cancel(true);
    }
}
