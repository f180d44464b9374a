/*
 * Click handler that asks the channel activity to load more articles unless its loadingMore flag
 * shows a load already running.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;

class ArticleLoadMoreClickListener implements View.OnClickListener {

    final ArticleChannelActivity activity;

    ArticleLoadMoreClickListener(ArticleChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.loadingMore)
            activity.loadMore();
    }

}
