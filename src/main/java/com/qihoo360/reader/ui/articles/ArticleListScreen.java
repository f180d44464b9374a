package com.qihoo360.reader.ui.articles;

/**
 * A screen whose page list reports taps on its articles.
 */
public interface ArticleListScreen extends ArticleActionListener {
}
