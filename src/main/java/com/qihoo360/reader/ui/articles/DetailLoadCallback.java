package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.widget.ListView;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.listener.DetailLoadListener;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.util.LogUtils;

/**
 * 正文视图加载文章回调
 */

class DetailLoadCallback implements DetailLoadListener {

    final ArticleDetailAdapter adapter;
    final Bookmark article;
    final View contentView;
    final View detailView;
    final ListView listView;
    final ArticleListAdapter listAdapter;
    final int position;
    final boolean forceRefresh;

    DetailLoadCallback(ArticleDetailAdapter adapter, View detailView, Bookmark article, View contentView, ListView listView, ArticleListAdapter listAdapter, int position,
            boolean forceRefresh) {
        this.adapter = adapter;
        this.detailView = detailView;
        this.article = article;
        this.contentView = contentView;
        this.listView = listView;
        this.listAdapter = listAdapter;
        this.position = position;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onLoaded() {
        // loading is set true on both success and failure.
        adapter.loading = true;
        if (adapter.articleQuery != null) {
            // The cursor is requeried before the list state is applied, so the list is rebuilt
            // from fresh data.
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
        if (adapter.listener != null) {
            adapter.listener.onPageChanged(position, article);
        }
        // Tasks queued during the load are posted to the content view's queue in order. The list
        // is then dropped, so the next load starts without it.
        if (adapter.pendingTasks != null) {
            for (Runnable task : adapter.pendingTasks) {
                contentView.post(task);
            }
            adapter.pendingTasks.clear();
            adapter.pendingTasks = null;
        }
        // The content view's tag is cleared on both success and failure.
        contentView.setTag(null);
        LogUtils.debug("ArticleDetailAdapter", "Title: " + article.bookName + " | => Loading Success...");
    }

    @Override
    public void onLoadFailed(int error) {
        adapter.loading = true;
        // 显示加载失败按钮
        if (error == 1) {
            detailView.findViewById(ResourceIds.rd_article_detail_progressBar).setVisibility(View.GONE);
            detailView.findViewById(ResourceIds.rd_article_detail_load_failure_view).setVisibility(View.VISIBLE);
            // The refresh button retries with this callback's own arguments.
            detailView.findViewById(ResourceIds.rd_article_detail_load_refresh).setOnClickListener(new RefreshClickListener(this));
        }
        // 执行未完成操作
        if (adapter.pendingTasks != null) {
            for (Runnable task : adapter.pendingTasks) {
                contentView.post(task);
                // With error 2, only the first queued task is posted. The rest are discarded when
                // the list is cleared.
                if (error == 2) {
                    break;
                }
            }
            adapter.pendingTasks.clear();
            adapter.pendingTasks = null;
        }
        contentView.setTag(null);
        LogUtils.debug("ArticleDetailAdapter", "Title: " + article.bookName + " | => Loading Failure...");
    }

}
