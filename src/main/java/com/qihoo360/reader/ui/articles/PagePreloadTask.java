/*
 * Background task that fills the adapter's page cache with up to ten pages from startPage, forward
 * or backward, and stops at either end of the list or when cancelled. Finishing or being cancelled
 * clears the adapter's loadTask, so preloadPages and setLoadingPaused see no running task.
 */
package com.qihoo360.reader.ui.articles;

import android.os.AsyncTask;

/**
 * 页面数据预加载任务
 */
class PagePreloadTask extends AsyncTask<Void, Void, Void> {

    final ArticleChannelListAdapter adapter;

    final boolean forward;

    final int startPage;

    PagePreloadTask(ArticleChannelListAdapter adapter, boolean forward, int startPage) {
        this.adapter = adapter;
        this.forward = forward;
        this.startPage = startPage;
    }

    @Override
    protected void onPostExecute(Void result) {
        this.onLoadDone(result);
    }

    @Override
    protected void onCancelled() {
        this.adapter.loadTask = null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 缓存页数达到上限时清空缓存页面列表
        if(this.adapter.pageCache.size() >= 200) {
            this.adapter.pageCache.clear();
        }

        // 向前或向后加载页面的上限数为10页
        if(this.forward) { // 装载之后10页
            int page = this.startPage;
            // Example: forward from page 8 with pageCount 12 loads pages 8 to 11; backward from 8
            // loads pages 8 down to 0.
            while(page < this.startPage + 10 && page < this.adapter.pageCount && !this.isCancelled()) {
                this.adapter.loadPage(page);

                page++;
            }
        } else { // 装载之前10页
            int page = this.startPage;
            while(page > this.startPage - 10 && page >= 0 && !this.isCancelled()) {
                this.adapter.loadPage(page);

                page--;
            }
        }

        return null;
    }

    protected void onLoadDone(Void v) {
        this.adapter.loadTask = null;
    }

}
