package com.qihoo360.reader.ui.articles;

/**
 * Interface for scroll event handling.
 */
public interface ArticleScrollListener {
    /**
     * The offset comes with its maximum; for example, 300 of 1200 is one quarter.
     */
    void onScrolled(int scrollY, int maxScrollY);
}
