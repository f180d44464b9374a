/*
 * Handles taps on an article header image by deferring them to the detail adapter reached through
 * the builder. The handler, delayed task and lock all live on that adapter, so every header image
 * shares one pending click. Each tap replaces the pending position and URL and reposts the task,
 * and each tap also counts one view-image statistic.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.view.ViewConfiguration;

import com.qihoo360.reader.model.Bookmark;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

/**
 * Click listener for article header images.
 */
class ArticleImageClickListener implements View.OnClickListener {

    final ArticleItemViewBuilder owner;
    final View itemView;
    final int position;
    final Bookmark article;
    final String imageUrl;

    ArticleImageClickListener(ArticleItemViewBuilder owner, View itemView,
                              int position, Bookmark article, String imageUrl) {
        this.owner = owner;
        this.itemView = itemView;
        this.position = position;
        this.article = article;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(final View v) {
        // Delay the click by the double-tap timeout; a further click restarts the delay.
        if (owner.owner.clickLocked) {
            return;
        }

        // The handler is taken from the first tapped item view and reused for every later tap.
        if (owner.owner.clickHandler == null) {
            owner.owner.clickHandler = itemView.getHandler();
        }

        if (owner.owner.delayedClickTask == null) {
            owner.owner.delayedClickTask = new DelayedClickTask(owner.owner);
        } else {
            // Removing the queued task before reposting means only the last tap within the timeout
            // reaches the adapter.
            owner.owner.clickHandler.removeCallbacks(owner.owner.delayedClickTask);
        }

        // Style 2 channels pass a part of imageUrl instead of the header URL.
        owner.owner.delayedClickTask.setPending(position,
                ArticleUtils.getChannelStyle(article) == 2
                        ? ArticleUtils.pickPart(article.imageUrl, (byte) 2)
                        : imageUrl);

        owner.owner.clickHandler.postDelayed(owner.owner.delayedClickTask,
                ViewConfiguration.getDoubleTapTimeout());

        StatsManager.getInstance().add(StatCodes.viewImage, 1);
    }
}
