/*
 * ReadListener that updates the channel activity while it is in mode 1 and ignores every callback
 * in other modes. onProgress requeries the article cursor; if one is returned it refreshes the
 * list and rebinds the adapter, and otherwise it shows a failure toast and finishes.
 * onIndexChanged and onVisibleChanged either move the loading UI on while updating is set, or
 * report a network error or no new articles on the list. The activity's updating flag ties these
 * paths together, and onProgress clears it.
 */
package com.qihoo360.reader.ui.articles;

import android.database.Cursor;
import android.view.View;
import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.listener.ReadListener;

class ChannelUpdateListener implements ReadListener {

    final ArticleChannelActivity activity;

    ChannelUpdateListener(final ArticleChannelActivity activity) {
        this.activity = activity;
    }

    public void onProgress(final long begin, final long end, final int count, final boolean success) {
        if (activity.mode != 1)
            return;

        // The old cursor is held so it can be closed only after the adapter has been rebound to
        // the new one.
        Cursor oldCursor = activity.articleCursor;
        activity.requeryCursor();
        if (activity.articleCursor != null) {
            if (activity.articleAdapter != null) {
                activity.articleAdapter.setLoading(false);
            }
            // On success the existing items are cleared before showRange shows rows 0 to count.
            if (success) {
                activity.articleList.clearItems();
            }
            activity.articleList.showRange(0, count, true);

            ArticleChannelActivity.setFetchTime(activity, -1L);
            // The count message is shown only when updating was false on arrival; the flag is
            // cleared just below.
            if (!activity.updating) {
                ArticleChannelActivity.showMessage(activity, "更新了 " + count + " 篇文章");
            }
            if (activity.articleList.getVisibility() != View.VISIBLE) {
                activity.articleList.setVisibility(View.VISIBLE);
            }
            activity.updating = false;
            ArticleChannelActivity.bindArticles(activity, activity.articleCursor, true);
            activity.articleAdapter.attachTo(activity.articleList);
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.getString(StringResourceIds.rd_article_update_failure),
                    Toast.LENGTH_LONG).show();
            activity.finish();
        }
        // The old cursor is closed only if still open, and also when the requery gave no cursor.
        if (oldCursor != null && !oldCursor.isClosed()) {
            oldCursor.close();
        }
    }

    public void onIndexChanged(final int value) {
        if (activity.mode != 1)
            return;

        // During an update, the loading dialog is dismissed before the loading state moves on.
        if (activity.updating) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            ArticleChannelActivity.updateLoading(activity, 1, true);
            activity.updating = true;
        } else {
            ArticleChannelActivity.setFetchTime(activity, -1L);
            ArticleChannelActivity.showMessage(activity, activity.getString(StringResourceIds.rd_article_network_expception));
            activity.articleList.setStatus(1, -1L);
        }
    }

    public void onVisibleChanged(final boolean show) {
        if (activity.mode != 1)
            return;

        if (activity.updating) {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            ArticleChannelActivity.updateLoading(activity, -1, true);
        } else {
            ArticleChannelActivity.setFetchTime(activity, -1L);
            ArticleChannelActivity.showMessage(activity, activity.getString(StringResourceIds.rd_article_no_update));
            activity.articleList.setStatus(-1, 0L);
        }
    }

}
