/*
 * Runnable that smoothly scrolls a page holder's content to the top. The content must be a
 * ScrollView, which the holder's scrollToTop checks before posting this task.
 */
package com.qihoo360.reader.ui.articles;

import android.widget.ScrollView;

class ScrollToTopTask implements Runnable {

    final ArticlePageHolder holder;

    ScrollToTopTask(final ArticlePageHolder holder) {
        this.holder = holder;
    }

    public void run() {
        ((ScrollView) (holder.content)).smoothScrollTo(0, 0);
    }
}
