/*
 * Receives the result of a like-count fetch started by ILikeArticleDetailActivity for one article
 * id, with the position argument carrying the count. A complete result is written into the page
 * showing that article, found by matching each pager child's list tag to the id. An incomplete one
 * is only cached in the adapter.
 */
package com.qihoo.ilike.ui;

import android.view.View;
import android.widget.ListView;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.listener.ScrollListener;
import com.qihoo360.reader.util.LogUtils;

class LikeCountCallback implements ScrollListener {

    final long articleId;
    final ILikeArticleDetailActivity activity;

    LikeCountCallback(final ILikeArticleDetailActivity activity, final long id) {
        this.activity = activity;
        articleId = id;
    }

    @Override
    public void onScroll(final int position) {
    }

    @Override
    public void onScrollTo(final int position, final boolean complete) {
        if (complete) {
            try {
                // Searches only the pages the pager currently holds. If none shows the article,
                // nothing is updated and the count is not cached.
                for (int i = 0; i < activity.pager.getChildCount(); i++) {
                    final View v = activity.pager.getChildAt(i);
                    final ListView lv = (ListView) v.findViewById(ResourceIds.rd_article_detail_content);
                    // Expects each list's tag to be the Long id of its article. Any exception
                    // during the search, such as a missing tag, is logged and stops the search.
                    if (lv != null && ((Long) lv.getTag()).longValue() == articleId) {
                        ((ArticleDetailAdapter) activity.pagerAdapter).updateLikeView(lv, position, articleId);
                        return;
                    }
                }
            } catch (final Exception e) {
                LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            }
        } else {
            ((ArticleDetailAdapter) activity.pagerAdapter).setLikeCount(position, articleId);
        }
    }
}
