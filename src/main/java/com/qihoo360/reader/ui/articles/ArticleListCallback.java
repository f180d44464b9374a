package com.qihoo360.reader.ui.articles;

/**
 * Callback interface for article list events.
 */
public interface ArticleListCallback {
    /**
     * Implementations receive the list's refresh, paging and scroll events.
     */
    void onRefresh(boolean force);

    void onLoadMore();

    boolean isLoading();

    void onScrollStarted();

    void onScrollFinished();
}
