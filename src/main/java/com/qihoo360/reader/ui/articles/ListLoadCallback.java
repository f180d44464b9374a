package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.widget.ListView;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.listener.DetailLoadListener;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.util.LogUtils;

/**
 * 文章列表加载文章回调
 */

class ListLoadCallback implements DetailLoadListener {

    final ArticleDetailAdapter adapter;
    final Bookmark article;
    final View contentView;
    final View detailView;
    final ListView listView;
    final ArticleListAdapter listAdapter;
    final int position;
    final boolean forceRefresh;
    final boolean notifyFlag;

    ListLoadCallback(ArticleDetailAdapter adapter, View detailView, Bookmark article, View contentView, ListView listView, ArticleListAdapter listAdapter, int position,
            boolean forceRefresh, boolean notifyFlag) {
        this.adapter = adapter;
        this.detailView = detailView;
        this.article = article;
        this.contentView = contentView;
        this.listView = listView;
        this.listAdapter = listAdapter;
        this.position = position;
        this.forceRefresh = forceRefresh;
        this.notifyFlag = notifyFlag;
    }

    @Override
    public void onLoaded() {
        // Unlike the detail callback, a success here does not set loading and does not run queued
        // tasks.
        if (adapter.articleQuery != null) {
            adapter.changeCursor(adapter.articleQuery.query(adapter.context.getContentResolver()));
        }
        detailView.setVisibility(View.GONE);
        adapter.applyListState(listView, article, true);
        // 加载更多按钮可能出现
        View header = listView.findViewById(ResourceIds.rd_article_list_header_container);
        if (listAdapter.shouldShowFooter(article, header.getTag())) {
            listView.findViewById(ResourceIds.rd_article_detail_list_footer).setVisibility(View.VISIBLE);
            listAdapter.notifyDataSetChanged();
        }
        // Only a forced refresh syncs bookmarks after the list reloads.
        if (forceRefresh) {
            adapter.syncBookmarks();
        }
        // The message is sent only when a handler exists and notifyFlag was set for this load.
        if (adapter.messageHandler != null && notifyFlag) {
            adapter.messageHandler.sendEmptyMessage(266305);
        }
        if (adapter.listener != null) {
            adapter.listener.onPageChanged(position, article);
        }
        contentView.setTag(null);
        LogUtils.debug("ArticleDetailAdapter", "Title: " + article.bookName + " | => Loading Success...");
    }

    @Override
    public void onLoadFailed(int error) {
        // Only error 1 shows the failure view and wires up the retry button. Any other error only
        // clears the tag.
        if (error == 1) {
            detailView.findViewById(ResourceIds.rd_article_detail_progressBar).setVisibility(View.GONE);
            // 显示加载失败按钮
            detailView.findViewById(ResourceIds.rd_article_detail_load_failure_view).setVisibility(View.VISIBLE);
            // The retry button reloads with this callback's own arguments.
            detailView.findViewById(ResourceIds.rd_article_detail_load_refresh).setOnClickListener(new RetryClickListener(this));
            LogUtils.debug("ArticleDetailAdapter", "Title: " + article.bookName + " | => Loading Failure...");
        }
        // The content view's tag is cleared whether or not the error was shown.
        contentView.setTag(null);
    }

}
