/*
 * Runnable that shows a short toast with the first-article message, using the read view's context
 * both to build the toast and to resolve the string.
 */
package com.qihoo360.reader.ui.articles;

import android.widget.Toast;

import com.qihoo.StringResourceIds;

/**
 * Toast shown when the first page is already displayed.
 */
class ArticleReadFirstPageToast implements Runnable {
    final ArticleReadView readView;

    ArticleReadFirstPageToast(ArticleReadView readView) {
        this.readView = readView;
    }

    @Override
    public void run() {
        Toast.makeText(readView.context,
                readView.context.getString(StringResourceIds.rd_article_is_the_first),
                Toast.LENGTH_SHORT).show();
    }
}
