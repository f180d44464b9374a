/*
 * Runnable that walks every page slot of the read view and reapplies the adapter's shared current
 * style to each page's content list. A skipIndex outside the array bounds skips no page.
 */
package com.qihoo360.reader.ui.articles;

import android.widget.ListView;

import com.qihoo360.reader.ResourceIds;

/**
 * Applies the current style to the content list of every page except the skipped one.
 */
class ArticleReadPageRefreshTask implements Runnable {
    final ArticleReadView readView;
    final int skipIndex;

    ArticleReadPageRefreshTask(ArticleReadView readView, int skipIndex) {
        this.readView = readView;
        this.skipIndex = skipIndex;
    }

    @Override
    public void run() {
        for (int i = 0; i < readView.pages.length; i++) {
            // Slots without a page or root view have no content list to restyle.
            if (i == skipIndex || readView.pages[i] == null || readView.pages[i].rootView == null) {
                continue;
            }

            ListView content = (ListView) readView.pages[i].rootView.findViewById(
                    ResourceIds.rd_article_detail_content);
            ArticleListAdapter.applyStyle(content, ArticleDetailAdapter.currentStyle);
        }
    }
}
