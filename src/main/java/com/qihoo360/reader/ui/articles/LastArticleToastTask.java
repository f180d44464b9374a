/*
 * Runnable that shows a short toast saying the last article is reached. The message depends on the
 * read view's mode: the collection text for mode 1 and the offline text otherwise.
 */
package com.qihoo360.reader.ui.articles;

import android.widget.Toast;

import com.qihoo.StringResourceIds;

class LastArticleToastTask implements Runnable {

    final ArticleReadView readView;

    LastArticleToastTask(final ArticleReadView readView) {
        this.readView = readView;
    }

    public void run() {
        final int id = (readView.mode == 1) ? StringResourceIds.rd_article_is_the_last_for_collection
                : StringResourceIds.rd_article_is_the_last_for_offline;
        Toast.makeText(readView.context, readView.context.getString(id), Toast.LENGTH_SHORT).show();
    }
}
