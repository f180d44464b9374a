package com.qihoo360.reader.ui.articles;

import android.view.View;

/**
 * Click listener that starts a refresh of the ArticleListView unless it is in state 4.
 */
class ArticleListClickListener implements View.OnClickListener {
    final ArticleListView listView;

    ArticleListClickListener(ArticleListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        // State 4 blocks the click; any other state prepares and starts a refresh with false.
        if (listView.refreshState != 4) {
            listView.prepareRefresh();
            listView.startRefresh(false);
        }
    }
}
