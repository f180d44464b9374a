/*
 * Article detail screen for liked articles, with bookmarking disabled and its own collect, share
 * and like-count behaviour. Collecting goes from onCollectClicked through a login check to
 * collect, which needs a network. collect sends the request, marks the article collected at once,
 * and relies on CollectCallback to roll back on failure. For sources of type 102, each shown
 * article triggers a like-count fetch only when the adapter has no cached count for its id.
 * LikeCountCallback writes the result back into the adapter.
 */
package com.qihoo.ilike.ui;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.hip.UXKey;
import com.qihoo.ilike.focus.LikeArticle;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.ui.articles.ArticleDetailActivity;
import com.qihoo360.reader.ui.articles.ArticleUtils;

import java.util.ArrayList;
import java.util.List;

public class ILikeArticleDetailActivity extends ArticleDetailActivity {

    @Override
    protected void setBottomBarVisible(boolean visible) {
    }

    @Override
    protected boolean canAddBookmark(Bookmark bookmark) {
        return false;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // Counts one view statistic for every page change, on top of the parent's handling.
        StatsManager.getInstance().add(getUxKey(), 1);
    }

    @Override
    protected UXKey getUxKey() {
        return StatCodes.viewIlike;
    }

    @Override
    protected void onCollectClicked() {
        final Bookmark article = getCurrentArticle();
        // An article with collectFlag 1 is already collected, so the click does nothing.
        if (isCollected(article)) {
            return;
        }
        // Without a login the collect is handed to promptLogin instead, and collect is not called.
        if (!ResponseErrorChecker.checkLogin(this)) {
            promptLogin(article);
            return;
        }

        collect(article);
    }

    @Override
    protected void collect(Bookmark article) {
        if (!ResponseErrorChecker.checkNetwork(this)) {
            return;
        }

        ((LikeArticle)article).collect(getContentResolver(), new CollectCallback(this));
        // The article is marked collected and the toolbar refreshed before the request answers, so
        // the button updates immediately.
        markCollected();
        refreshToolbar();
    }

    @Override
    protected boolean isCollected(Bookmark article) {
        return (article.collectFlag == 1);
    }

    @Override
    protected void onMoreClicked() {
    }

    @Override
    protected void onShareClicked() {
        LikeArticle article = (LikeArticle) getCurrentArticle();
        // Articles that are not downloaded cannot be shared, and a toast says so.
        if (!article.downloaded) {
            ImageUtils.showToast("文章未下载，不能分享哦~");
        } else {
            String url = "http://www.ilike.example/" + article.userId + "/" + article.id + ".shtml";
            // Each image URL is replaced by its local path, so the share carries files already on
            // the device. A null image list yields an empty list.
            List<String> images = ArticleUtils.getImageUrls(article);
            List<String> newImages = new ArrayList<String>();
            if (images != null) {
                for (String str : images) {
                    newImages.add(getLocalImagePath(str));
                }
            }
            ResponseErrorChecker.share(this, article, url, newImages);
        }
    }

    private final void fetchLikeCount(Bookmark article) {
        final long id = article.id;
        final ArticleDetailAdapter adapter = (ArticleDetailAdapter) pagerAdapter;
        // Skips the fetch when the adapter already holds a count for this id, so flipping back to
        // a page does not refetch.
        if (adapter.hasNoLikeCount(id)) {
            ((LikeArticle)article).fetchLikeCount(getContentResolver(),
                    new LikeCountCallback(this, id));
        }
    }

    @Override
    protected void onArticleShown(Bookmark article) {
        super.onArticleShown(article);
        if (bookSource.type == 102) {
            fetchLikeCount(article);
        }
    }

}
