/*
 * Background task, started by setItemSize, that inflates the odd-index page templates not created
 * on the calling thread. Slots already filled, for instance by getPageView in the meantime, are
 * left as they are.
 */
package com.qihoo360.reader.ui.articles;

import android.os.AsyncTask;

/**
 * 页面视图预创建任务
 */
class PageViewCreateTask extends AsyncTask<Void, Void, Void> {

    final ArticleChannelListAdapter adapter;

    PageViewCreateTask(ArticleChannelListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // 创建奇数下标的页面对象
        int index = 0;
        while(index < this.adapter.viewCount / 2) {
            if(this.adapter.views[index * 2 + 1] == null) {
                this.adapter.views[index * 2 + 1] = this.adapter.createPageView(index * 2 + 1);
            }

            index++;
        }

        return null;
    }

}
