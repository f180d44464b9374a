package com.qihoo360.reader.ui.articles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qihoo.StringResourceIds;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.UXKey;
import com.qihoo.ilike.focus.Category;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.data.ArticleDbQuery;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.listener.DetailLoadListener;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.BookmarkQuery;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the articles of a channel (extra "channel": its key, or "collection" for the starred
 * ones; "list_position": the first shown; "offline": only those downloaded), one page at a time
 * (the pager shows the pager adapter's pages; an "i like" category gets its own adapter); a fling
 * goes to the next or previous one. The body is fetched when not yet stored; its links open in
 * the browser. The bottom bar stars the article, shares it and opens its page.
 */
public class ArticleDetailActivity extends ActivityBase implements DetailLoadListener {

    protected BookSource bookSource;

    private String channelKey;

    private Cursor cursor;

    private int position = -1;

    private Bookmark article;

    private GestureDetector flingDetector;

    public ArticleReadView pager;

    public ArticlePagerAdapter pagerAdapter;

    /** The article to collect once the user has signed in. */
    private Bookmark loginPending;

    private BroadcastReceiver loginReceiver;

    /** Content ids of the articles unstarred here, handed back to the collection. */
    private final List<Long> unstarred = new ArrayList<Long>();

    @Override
    protected UXKey getStatPageType() {
        return getUxKey();
    }

    protected UXKey getUxKey() {
        return StatCodes.readTotalPv;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.rd_article_detail_gallery);
        channelKey = getIntent().getStringExtra("channel");
        if ("collection".equals(channelKey)) {
            cursor = BookmarkQuery.queryBookmarks(getContentResolver());
        } else {
            bookSource = BookSource.create(channelKey);
            cursor = getIntent().getBooleanExtra("offline", false) ? bookSource.queryUnread(getContentResolver())
                    : bookSource.queryAll(getContentResolver(),
                            bookSource instanceof Category ? null : ArticleDbQuery.DEFAULT_PROJECTION);
        }
        pagerAdapter = bookSource instanceof Category ? new com.qihoo.ilike.ui.ArticleDetailAdapter(this, cursor)
                : new ArticleDetailAdapter(this, cursor);
        if (bookSource != null) {
            pagerAdapter.setSource(bookSource, null, true);
        }
        pager = (ArticleReadView) findViewById(ResourceIds.rd_article_gallery);
        pager.setAdapter(pagerAdapter, "collection".equals(channelKey) ? 1 : 0);
        findViewById(ResourceIds.menu_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ResourceIds.menu_add_bookmark).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCollectClicked();
            }
        });
        findViewById(ResourceIds.menu_share).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onShareClicked();
            }
        });
        findViewById(ResourceIds.menu_item_more).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onMoreClicked();
            }
        });
        flingDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) > Math.abs(vy)) {
                    onPageSelected(vx < 0 ? position + 1 : position - 1);
                    return true;
                }
                return false;
            }
        });
        onPageSelected(getIntent().getIntExtra("list_position", 0));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return flingDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /** Shows the article at the position, or tells there is none before or after. */
    public void onPageSelected(int position) {
        if (position < 0 || position >= cursor.getCount()) {
            pager.showPage(position);
            return;
        }
        this.position = position;
        cursor.moveToPosition(position);
        article = Bookmark.fromCursor(cursor);
        if ("collection".equals(channelKey) && (bookSource == null || !bookSource.getKey().equals(article.channelKey))) {
            bookSource = BookSource.create(article.channelKey);
            pagerAdapter.setSource(bookSource, null, false);
        }
        // Before the page is bound: "i like" asks for the like count of an article not bound yet.
        onArticleShown(article);
        pager.showPage(position);
        bindArticle();
    }

    public Bookmark getCurrentArticle() {
        return article;
    }

    /** Marks the article read and fetches its body when it has none yet (the page shows it loading). */
    protected void onArticleShown(Bookmark article) {
        article.delete(getContentResolver());
        if (!article.downloaded) {
            article.save(getContentResolver(), this);
        }
    }

    private void bindArticle() {
        pager.findViewById(ResourceIds.rd_article_detail_load_refresh).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onPageSelected(position);
            }
        });
        if (!article.downloaded) {
            pager.showLoading(null);
        }
        setBottomBarVisible(true);
        refreshToolbar();
    }

    /** The body has been stored. */
    @Override
    public void onLoaded() {
        cursor.requery();
        onPageSelected(position);
    }

    /** The body could not be fetched. */
    @Override
    public void onLoadFailed(int error) {
        pager.hideLoading();
        pager.findViewById(ResourceIds.rd_article_detail_load_failure_view).setVisibility(View.VISIBLE);
    }

    protected void setBottomBarVisible(boolean visible) {
        findViewById(ResourceIds.bottom_menu_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected boolean canAddBookmark(Bookmark bookmark) {
        return true;
    }

    protected boolean isCollected(Bookmark article) {
        return article.starState != 0;
    }

    protected void collect(Bookmark article) {
        article.update(getContentResolver(), null);
        ImageUtils.showToast(StringResourceIds.rd_add_notice);
    }

    /** Stars the article, or takes its star away. */
    protected void onCollectClicked() {
        if (isCollected(article)) {
            article.updateAsync(getContentResolver(), null);
            unstarred.add(article.contentId);
            ImageUtils.showToast(StringResourceIds.rd_remove_collection);
        } else {
            collect(article);
        }
        refreshToolbar();
    }

    /** The star takes a bookmark away only where bookmarks can be added; elsewhere it only collects. */
    protected void refreshToolbar() {
        TextView star = (TextView) findViewById(ResourceIds.menu_add_bookmark);
        star.setEnabled(canAddBookmark(article) || !isCollected(article));
        star.setText(isCollected(article) ? StringResourceIds.rd_cancel_article_star : StringResourceIds.rd_article_star);
    }

    /** Shows the article as collected before the server has answered. */
    protected void markCollected() {
        article.collectFlag = 1;
    }

    /** The collect failed: the article shows as not collected again. */
    public void restoreCollectState() {
        article.collectFlag = 0;
        refreshToolbar();
    }

    /** The sign-in screen is open: the article is collected once the user has signed in. */
    protected void promptLogin(Bookmark article) {
        loginPending = article;
        if (loginReceiver == null) {
            loginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (ResponseErrorChecker.isLoggedIn(intent) && loginPending != null) {
                        collect(loginPending);
                    }
                    loginPending = null;
                }
            };
            registerReceiver(loginReceiver, ResponseErrorChecker.getLoginIntentFilter());
        }
    }

    protected void onShareClicked() {
        ImageUtils.shareText(this, TextUtils.isEmpty(article.link) ? article.bookName
                : article.bookName + " " + article.link);
    }

    /** Opens the article's own page in the browser. */
    protected void onMoreClicked() {
        if (!TextUtils.isEmpty(article.link)) {
            BrowserSwitcher.open(this, article.link);
        }
    }

    /** Where an image of the article is kept on the sdcard. */
    protected String getLocalImagePath(String url) {
        return ImageLoader.getCacheFile(url).getPath();
    }

    /** Tells the opener where reading stopped and which articles lost their star. */
    @Override
    public void finish() {
        long[] ids = new long[unstarred.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = unstarred.get(i);
        }
        setResult(RESULT_OK, new Intent().putExtra("detail_position", position)
                .putExtra("unstarred_article_indices", ids));
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (article != null) {
            article.clear();
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
        cursor.close();
        super.onDestroy();
    }
}
