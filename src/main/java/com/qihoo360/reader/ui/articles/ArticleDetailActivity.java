package com.qihoo360.reader.ui.articles;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.UXKey;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.data.ArticleDbQuery;
import com.qihoo360.reader.image.ImageLoader;
import com.qihoo360.reader.listener.PlaybackListener;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.BookmarkQuery;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.util.LinkClickListener;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the articles of a channel (extra "channel": its key, or "collection" for the starred
 * ones; "list_position": the first shown; "offline": only those downloaded), one at a time; a
 * fling goes to the next or previous one. The body is fetched when not yet stored; its links open
 * in the browser. The bottom bar stars the article, shares it and opens its page.
 */
public class ArticleDetailActivity extends ActivityBase implements PlaybackListener {

    protected BookSource bookSource;

    private String channelKey;

    private Cursor cursor;

    private int position = -1;

    private Bookmark article;

    private GestureDetector flingDetector;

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
        setContentView(Layout.rd_article_detail_view);
        channelKey = getIntent().getStringExtra("channel");
        if ("collection".equals(channelKey)) {
            cursor = BookmarkQuery.queryBookmarks(getContentResolver());
        } else {
            bookSource = ArticleChannel.getInstance(channelKey);
            cursor = getIntent().getBooleanExtra("offline", false) ? bookSource.queryUnread(getContentResolver())
                    : bookSource.queryAll(getContentResolver(), ArticleDbQuery.DEFAULT_PROJECTION);
        }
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
        findViewById(ResourceIds.rd_article_detail_load_refresh).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onArticleShown(article);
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
        if (position < 0) {
            Toast.makeText(this, StringResourceIds.rd_article_is_the_first, Toast.LENGTH_SHORT).show();
        } else if (position >= cursor.getCount()) {
            Toast.makeText(this, "collection".equals(channelKey) ? StringResourceIds.rd_article_is_the_last_for_collection
                    : StringResourceIds.rd_article_is_the_last_for_offline, Toast.LENGTH_SHORT).show();
        } else {
            this.position = position;
            cursor.moveToPosition(position);
            article = Bookmark.fromCursor(cursor);
            if (bookSource == null || !bookSource.getKey().equals(article.bookUrl)) {
                bookSource = ArticleChannel.getInstance(article.bookUrl);
            }
            bindArticle();
            onArticleShown(article);
        }
    }

    public Bookmark getCurrentArticle() {
        return article;
    }

    /** Marks the article read and fetches its body when it has none yet. */
    protected void onArticleShown(Bookmark article) {
        article.delete(getContentResolver());
        if (!article.pending) {
            findViewById(ResourceIds.rd_article_detail_load_failure_view).setVisibility(View.GONE);
            findViewById(ResourceIds.rd_article_detail_progressBar).setVisibility(View.VISIBLE);
            article.save(getContentResolver(), this);
        }
    }

    private void bindArticle() {
        ((TextView) findViewById(ResourceIds.rd_article_title)).setText(article.bookName);
        ((TextView) findViewById(ResourceIds.rd_article_time)).setText(ArticleUtils.formatTime(article.position * 1000L));
        TextView body = (TextView) findViewById(ResourceIds.rd_article_detail);
        body.setText(LogUtils.setLinkifiedText(this, article.author == null ? "" : article.author, 0, 0,
                new LinkClickListener(this), body));
        ImageView image = (ImageView) findViewById(ResourceIds.rd_article_header_img);
        List images = ArticleUtils.getImageUrls(article);
        image.setImageBitmap(null);
        image.setVisibility(images == null ? View.GONE : View.VISIBLE);
        if (images != null) {
            ImageLoader.getInstance(this).load((String) images.get(0), image);
        }
        findViewById(ResourceIds.rd_article_detail_progressBar).setVisibility(View.GONE);
        setBottomBarVisible(true);
        refreshToolbar();
    }

    /** The body has been stored. */
    @Override
    public void onPlay() {
        cursor.requery();
        onPageSelected(position);
    }

    /** The body could not be fetched. */
    @Override
    public void onSeek(int error) {
        findViewById(ResourceIds.rd_article_detail_progressBar).setVisibility(View.GONE);
        findViewById(ResourceIds.rd_article_detail_load_failure_view).setVisibility(View.VISIBLE);
    }

    protected void setBottomBarVisible(boolean visible) {
        findViewById(ResourceIds.bottom_menu_bar).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected boolean canAddBookmark(Bookmark bookmark) {
        return true;
    }

    protected boolean isCollected(Bookmark article) {
        return article.pageIndex != 0;
    }

    protected void collect(Bookmark article) {
        article.update(getContentResolver(), null);
        ImageUtils.showToast(StringResourceIds.rd_add_notice);
    }

    /** Stars the article, or takes its star away. */
    protected void onCollectClicked() {
        if (isCollected(article)) {
            article.updateAsync(getContentResolver(), null);
            unstarred.add(article.updateTime);
            ImageUtils.showToast(StringResourceIds.rd_remove_collection);
        } else {
            collect(article);
        }
        refreshToolbar();
    }

    protected void refreshToolbar() {
        TextView star = (TextView) findViewById(ResourceIds.menu_add_bookmark);
        star.setVisibility(canAddBookmark(article) ? View.VISIBLE : View.GONE);
        star.setText(isCollected(article) ? StringResourceIds.rd_cancel_article_star : StringResourceIds.rd_article_star);
    }

    protected void onShareClicked() {
        ImageUtils.shareArticle(this, TextUtils.isEmpty(article.content) ? article.bookName
                : article.bookName + " " + article.content);
    }

    /** Opens the article's own page in the browser. */
    protected void onMoreClicked() {
        if (!TextUtils.isEmpty(article.content)) {
            BrowserSwitcher.open(this, article.content);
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
        cursor.close();
        super.onDestroy();
    }
}
