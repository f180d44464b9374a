/*
 * Click handler that calls the channel activity's refresh on every click, with no check for a
 * refresh already running.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;

class ArticleRefreshClickListener implements View.OnClickListener {

    final ArticleChannelActivity activity;

    ArticleRefreshClickListener(ArticleChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refresh();
    }

}
