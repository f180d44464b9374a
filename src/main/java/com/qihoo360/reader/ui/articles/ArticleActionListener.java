package com.qihoo360.reader.ui.articles;

/**
 * Told which article of a list the user tapped.
 */
public interface ArticleActionListener {
    void onItemAction(int position);
}
