/*
 * Runnable wrapper that calls updateHeader on the given list view when run.
 */
package com.qihoo360.reader.ui.articles;

/**
 * Runnable that updates the list header.
 */
class ArticleListRefreshTask implements Runnable {

    final ArticleListView view;

    ArticleListRefreshTask(ArticleListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateHeader();
    }
}
