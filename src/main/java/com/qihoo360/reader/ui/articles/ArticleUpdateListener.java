/*
 * Reacts to update results for the channel shown by ArticleChannelActivity, and does so only while
 * the activity's state is 1. For new articles, onProgress reloads the cursor, shows the refresh
 * result, rebinds the list and closes the previous cursor; if reloading gives no cursor, the
 * activity shows a toast and finishes. The other two callbacks either close the progress dialog
 * and show an update result of 1 or -1 while a user refresh runs, or report that result through
 * the list view.
 */
package com.qihoo360.reader.ui.articles;

import android.database.Cursor;
import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.listener.ReadListener;

class ArticleUpdateListener implements ReadListener {

    final ArticleChannelActivity activity;

    ArticleUpdateListener(ArticleChannelActivity activity) {
        this.activity = activity;
    }

    // 获取到新的文章
    @Override
    public void onProgress(long stamp, long bookId, int bookIndex, boolean deleted) {
        if (activity.state != 1) return;

        // 保存旧的Cursor
        Cursor oldCursor = activity.articleCursor;

        // 重新装载文章列表
        activity.reloadArticles();
        if (null != activity.articleCursor) {
            if (null != activity.listAdapter) {
                activity.listAdapter.setLoadingPaused(false);
            }

            activity.listView.showRefreshResult(0, bookIndex);

            activity.refreshing = false;
            activity.onBookmarkReady(activity.articleCursor, false);

            // 加载好列表中的图片
            activity.listAdapter.loadVisibleImages(activity.listView);
        } else {
            Toast.makeText(activity.getApplicationContext(), activity
                    .getString(StringResourceIds.rd_article_update_failure), Toast.LENGTH_LONG).show();
            activity.finish(); // 无法加载文章，退出
        }

        // 关闭旧的Cursor
        if (oldCursor != null && !oldCursor.isClosed()) {
            // The old cursor is closed only after the new one has been bound, so the list never
            // reads from a closed cursor.
            oldCursor.close();
        }
    }

    @Override
    public void onIndexChanged(int bookIndex) {
        if (activity.state != 1) return;

        if (activity.refreshing) {
            // 关闭等待框
            if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }

            activity.showUpdateResult(1, true);
            activity.refreshing = false;
        } else {
            activity.listView.showRefreshResult(1, -1L);
        }
    }

    @Override
    public void onVisibleChanged(boolean deleted) {
        if (activity.state != 1) return;

        if (activity.refreshing) {
            // 关闭等待框
            if (null != activity.progressDialog && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }

            activity.showUpdateResult(-1, true);
            activity.refreshing = false;
        } else {
            // 更新列表
            activity.listView.showRefreshResult(-1, 0L);
        }
    }

}
