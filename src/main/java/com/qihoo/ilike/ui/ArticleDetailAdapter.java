/*
 * Shows liked articles in a paged detail view, adding an author/album header and a footer to each
 * page's article list and caching like counts per article id. newView builds each page's list with
 * both extra views, bindHeader fills the header from the current LikeArticle, and bindArticleInfo
 * fills the time, like count and any author or album data still missing. Author photos are read
 * from a local cache file or downloaded in the background. Like counts live in likeCounts, a map
 * that setSource creates for sources of type 102. ILikeArticleDetailActivity and LikeCountCallback
 * update this map as counts arrive.
 */
package com.qihoo.ilike.ui;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.BitmapDecoder;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.ui.articles.ArticleListAdapter;
import com.qihoo360.reader.ui.articles.ArticlePagerAdapter;
import com.qihoo360.reader.ui.articles.ArticleUtils;
import com.qihoo360.reader.util.HashUtils;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.StorageUtil;
import com.qihoo.ilike.focus.LikeArticle;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ArticleDetailAdapter extends ArticlePagerAdapter {

    /**
     * Maps an article id (Long) to its latest like count (Integer). It stays null until setSource
     * sees a source of type 102, so setLikeCount, updateLikeView and hasNoLikeCount expect such a
     * source to be set first.
     */
    public HashMap likeCounts = null;

    public ArticleDetailAdapter(final Context context, final Cursor c) {
        super(context, c);
    }

    /**
     * Creates the author photo cache folder and its no-media marker file only when the folder is
     * missing. A failure to write the marker is logged, not thrown.
     */
    public static void ensureAuthorPhotoDir() {
        File dir = new File("/sdcard/qihoo_browser/reader/images/ilike_author_photo/");
        if (!dir.exists()) {
            dir.mkdirs();
            try {
                StorageUtil.createNoMediaFile("/sdcard/qihoo_browser/reader/images/ilike_author_photo/");
            } catch (final IOException e) {
                LogUtils.error(ILikeArticleDetailActivity.class, LogUtils.getStackTraceString(e));
            }
        }
    }

    /**
     * The cache file name is the MD5 hex of the photo URL plus ".jpg", so each URL maps to one
     * stable file. A missing file or a failed decode both lead to a download into that same path.
     */
    private void loadAuthorPhoto(final ImageView photoView, final String url) {
        Bitmap bmp = null;
        String localPath = "/sdcard/qihoo_browser/reader/images/ilike_author_photo/" + HashUtils.md5Hex(url) + ".jpg";
        File photoFile = new File(localPath);

        if (photoFile.exists()) bmp = BitmapDecoder.decodeFile(localPath);
        if (bmp != null) {
            photoView.setImageBitmap(bmp);
            // The "LOADED" tag records that the view already shows the cached bitmap.
            photoView.setTag("LOADED");
        } else {
            // Tags the view with the URL it is waiting for, then hands the view, URL and target
            // path to DownloadAuthorPhotoTask.
            photoView.setTag(url);
            downloadAuthorPhoto(photoView, url, localPath);
        }
    }

    private void downloadAuthorPhoto(final ImageView photoView, final String url, final String path) {
        new DownloadAuthorPhotoTask(this, url, path, photoView).execute();
    }

    @Override
    public View newView(final Context context, final Cursor cursor,
            final ViewGroup parent) {
        // Each page gets its own header and footer. headerViews records which header belongs to
        // which list.
        View view = super.newView(context, cursor, parent);
        ListView lv = (ListView) view.findViewById(ResourceIds.rd_article_detail_content);
        View headerView = createHeaderView(context);
        lv.addHeaderView(headerView);
        headerViews.put(lv, headerView);
        lv.addFooterView(createFooterView(this.context));
        return view;
    }

    /**
     * In night mode only the author and album texts are recolored. The rest of the header keeps
     * its layout colors.
     */
    private View createHeaderView(Context context) {
        final View headerView = LayoutInflater.from(context).inflate(Layout.ilike_article_detail_list_header, null);
        if (AppPrefs.isNightMode()) {
            Resources res = context.getResources();
            TextView text = (TextView) headerView.findViewById(ResourceIds.ilike_author);
            text.setTextColor(res.getColor(ColorIds.rd_night_text));
            text = (TextView) headerView.findViewById(ResourceIds.ilike_album);
            text.setTextColor(res.getColor(ColorIds.rd_night_text));
        }
        return headerView;
    }

    @Override
    protected View createFooterView(final Context context) {
        return LayoutInflater.from(context).inflate(Layout.ilike_article_detail_list_footer, null);
    }

    @Override
    protected View bindHeader(ListView lv, ArticleListAdapter l, final Bookmark bm, final int fontSize) {
        final View header = lv.findViewById(ResourceIds.rd_article_list_header_container);
        if (header != null) {
            LikeArticle article = (LikeArticle) bm;
            header.findViewById(ResourceIds.rd_article_detail_title_container).setBackgroundColor(
                    ArticleUtils.getTitleBackgroundColor(context, fontSize, AppPrefs.isNightMode()));
            TextView tv = (TextView) header.findViewById(ResourceIds.rd_article_title);
            CharSequence text = Html.fromHtml(article.title);
            // Size is chosen from the length of the title after HTML is turned into plain text.
            // For example, 40 characters gives 22, 150 gives 22, 151 gives 18, and 35 or fewer
            // gives 25.
            if (text.length() > 150) {
                tv.setTextSize(18f);
            } else if (text.length() > 35) {
                tv.setTextSize(22f);
            } else {
                tv.setTextSize(25f);
            }
            tv.setText(text);

            ImageView authorIcon = (ImageView) header.findViewById(ResourceIds.ilike_author_photo);
            TextView authorView = (TextView) header.findViewById(ResourceIds.ilike_author);
            TextView albumView = (TextView) header.findViewById(ResourceIds.ilike_album);
            // Author data is only shown for downloaded articles. Otherwise the fields are cleared
            // so a reused header shows nothing stale, and bindArticleInfo fills them later once
            // the names are known.
            if (bm.downloaded) {
                authorIcon.setVisibility(View.VISIBLE);
                loadAuthorPhoto(authorIcon, article.authorPhotoUrl);
                authorView.setText(article.authorName);
                albumView.setText(article.albumName);
            } else {
                authorIcon.setVisibility(View.INVISIBLE);
                authorView.setText("");
                albumView.setText("");
            }
        }

        // The article list adapter is switched to detail mode before it is attached, so the list
        // binds its rows in that mode.
        l.setDetailMode(true);
        lv.setAdapter(l);
        return header;
    }

    public void setLikeCount(final int likeCount, final long articleId) {
        likeCounts.put(articleId, likeCount);
    }

    /**
     * Stores the count and writes it into the given page's like label in one step.
     * LikeCountCallback uses this when a fetch completes for a page that is on screen.
     */
    public void updateLikeView(final View view, final int likeCount, final long articleId) {
        likeCounts.put(articleId, likeCount);
        final TextView likeView = (TextView) view.findViewById(ResourceIds.ilike_liked);
        likeView.setText(String.format(context.getString(StringResourceIds.like_amount), likeCount));
    }

    @Override
    protected void bindArticleInfo(ListView lv, Bookmark bm, boolean first) {
        LikeArticle article = (LikeArticle) bm;

        TextView tv = (TextView) lv.findViewById(ResourceIds.ilike_time);
        // createTime is in seconds.
        tv.setText(ArticleUtils.formatTime(article.createTime * 1000));

        tv = (TextView) lv.findViewById(ResourceIds.ilike_liked);

        int amount = article.likeCount;
        // For type 102 sources, the first bind seeds the cache from the article row. Later binds
        // prefer the cached value, so a count fetched after loading (for example 5 cached while
        // the row still says 3) survives rebinding. Other sources always show the row's count.
        if (ArticleUtils.getSourceType(bm) == 102) {
            if (first) {
                this.likeCounts.put(article.id, article.likeCount);
                amount = article.likeCount;
            } else {
                if (this.likeCounts.containsKey(Long.valueOf(article.id))) {
                    amount = ((Integer) this.likeCounts.get(Long.valueOf(article.id))).intValue();
                }
            }
        }
        tv.setText(String.format(context.getString(StringResourceIds.like_amount), amount));

        View header = lv.findViewById(ResourceIds.rd_article_list_header_container);
        TextView authorView = (TextView) header.findViewById(ResourceIds.ilike_author);
        // Author and album are filled only when the article has them and the header field is still
        // empty. This lets a header cleared for a not-yet-downloaded article pick the values up
        // later without overwriting ones bindHeader already set.
        if (!TextUtils.isEmpty(article.authorName)
                && TextUtils.isEmpty(authorView.getText())) {
            authorView.setText(article.authorName);
            final ImageView authorIcon = (ImageView) header.findViewById(ResourceIds.ilike_author_photo);
            authorIcon.setVisibility(View.VISIBLE);
            loadAuthorPhoto(authorIcon, article.authorPhotoUrl);
        }

        TextView albumView = (TextView) header.findViewById(ResourceIds.ilike_album);
        if (!TextUtils.isEmpty(article.albumName)
                && TextUtils.isEmpty(albumView.getText())) {
            albumView.setText(article.albumName);
        }
    }

    @Override
    public void setSource(BookSource bs, final Handler refreshHandler, final boolean isNewSource) {
        // A fresh map is created before the parent binds the new source, so counts from a previous
        // type 102 source never appear on the new one.
        if (bs.type == 102) {
            this.likeCounts = new HashMap();
        }
        super.setSource(bs, refreshHandler, isNewSource);
    }

    public boolean hasNoLikeCount(final long articleId) {
        return !this.likeCounts.containsKey(articleId);
    }

    @Override
    protected boolean showsHeader(final Bookmark bookmark) {
        // Every liked article page shows the header, whatever the bookmark.
        return true;
    }
}
