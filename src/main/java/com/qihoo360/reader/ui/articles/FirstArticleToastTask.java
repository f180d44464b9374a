/*
 * Runnable that shows a short toast saying the reader is already at the first article, using the
 * read view's context.
 */
package com.qihoo360.reader.ui.articles;

import android.widget.Toast;

import com.qihoo.StringResourceIds;

class FirstArticleToastTask implements Runnable {

    final ArticleReadView readView;

    FirstArticleToastTask(final ArticleReadView readView) {
        this.readView = readView;
    }

    public void run() {
        Toast.makeText(readView.context, readView.context.getString(StringResourceIds.rd_article_is_the_first),
                Toast.LENGTH_SHORT).show();
    }
}
