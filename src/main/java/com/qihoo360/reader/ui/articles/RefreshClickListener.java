package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo360.reader.util.LogUtils;

/**
 * 详情加载失败手动刷新事件
 */

class RefreshClickListener implements OnClickListener {

    final DetailLoadCallback host;

    RefreshClickListener(DetailLoadCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        LogUtils.debug("ArticleDetailAdapter", "Manual Refresh | => Title: " + host.article.bookName);
        // Retries the failed detail load with the same arguments, passing true as the last flag.
        host.adapter.refreshDetail(host.article, host.contentView, host.listView, host.detailView, host.listAdapter, host.position, host.forceRefresh, true);
    }

}
