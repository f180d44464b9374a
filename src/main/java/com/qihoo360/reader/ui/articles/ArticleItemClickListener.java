package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.qihoo360.reader.model.Bookmark;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

/**
 * 图片双击事件
 * 
 */
class ArticleItemClickListener implements OnItemClickListener {
    final Bookmark article;
    final int position;
    final ArticleListAdapter listAdapter;
    final ArticleDetailAdapter adapter;

    ArticleItemClickListener(ArticleDetailAdapter adapter, ArticleListAdapter listAdapter, int position, Bookmark article) {
        this.adapter = adapter;
        this.listAdapter = listAdapter;
        this.position = position;
        this.article = article;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // While clickLocked is set, every click is ignored and nothing is scheduled.
        if (!adapter.clickLocked) {
            ArticleBodyPart part = (ArticleBodyPart) listAdapter.getItem(index - 1);
            // Only rows after the first whose part has type 1 schedule the delayed click.
            if (index > 0 && part != null && part.type == 1) {
                if (adapter.clickHandler == null) {
                    // The handler is taken once, from the first clicked view, and reused for all
                    // later clicks.
                    adapter.clickHandler = view.getHandler();
                }
                if (adapter.delayedClickTask == null) {
                    adapter.delayedClickTask = new DelayedClickTask(adapter);
                } else {
                    // A repeat tap cancels the pending task and restarts the timer, so a burst of
                    // taps within the double-tap timeout runs the task once.
                    adapter.clickHandler.removeCallbacks(adapter.delayedClickTask);
                }
                String chapterName = null;
                // Channel style 2 takes its name from part 2 of the chapter name. Every other
                // style uses the part's path.
                if (ArticleUtils.getChannelStyle(article) == 2) {
                    chapterName = ArticleUtils.pickPart(article.imageUrl, (byte) 2);
                } else {
                    chapterName = part.path;
                }
                adapter.delayedClickTask.setPending(position, chapterName);
                adapter.clickHandler.postDelayed(adapter.delayedClickTask, ViewConfiguration.getDoubleTapTimeout());
                // 记录图文列表点击图片量
                StatsManager.getInstance().add(StatCodes.viewImage, 1);
            }
        }
    }

}
