package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.widget.ListView;

import com.qihoo360.reader.model.Bookmark;

/**
 * 加载文章任务
 */
class ArticleLoadTask implements Runnable {

    final ArticleDetailAdapter adapter;
    final Bookmark article;
    final View detailView;
    final ListView listView;
    final View contentView;
    final ArticleListAdapter listAdapter;
    final int position;
    final boolean forceRefresh;
    final boolean notifyFlag;

    /**
     * sibling is stored as contentView and passed on as that.
     */
    ArticleLoadTask(ArticleDetailAdapter adapter, View detailView, Bookmark article, ListView listView, View sibling, ArticleListAdapter listAdapter, int position,
            boolean forceRefresh, boolean notifyFlag) {
        this.adapter = adapter;
        this.detailView = detailView;
        this.article = article;
        this.listView = listView;
        this.contentView = sibling;
        this.listAdapter = listAdapter;
        this.position = position;
        this.forceRefresh = forceRefresh;
        this.notifyFlag = notifyFlag;
    }

    @Override
    public void run() {
        // The detail view is tagged with the article before the update starts.
        detailView.setTag(article);
        // The values to write are built by the adapter from this task's views and flags. They are
        // then applied to the article through the content resolver.
        article.update(adapter.context.getContentResolver(), adapter.buildDetailValues(article, detailView, listView, contentView, listAdapter, position, forceRefresh, notifyFlag));
    }

}
