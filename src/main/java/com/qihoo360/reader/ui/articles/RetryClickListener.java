package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.reader.util.LogUtils;

/**
 * 加载失败手动刷新事件
 */

class RetryClickListener implements OnClickListener {

    final ListLoadCallback host;

    RetryClickListener(ListLoadCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        LogUtils.debug("ArticleDetailAdapter", "Manual Refresh | => Title: " + host.article.bookName);
        // Retries the failed load with the same arguments, passing true as the last flag.
        host.adapter.refreshDetail(host.article, host.contentView, host.listView, host.detailView, host.listAdapter, host.position, host.forceRefresh, true);
    }

}
