package com.qihoo360.reader.ui.articles;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.Bookmark;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The pages of the article screen, one for each article of the cursor: the article's body as a
 * list (ArticleListAdapter) under a header and over a footer that tells where it comes from. Each
 * page's list is tagged with the article's id.
 */
public class ArticlePagerAdapter extends CursorAdapter {

    protected final Context context;

    /** The header of each page's list. */
    protected final HashMap<ListView, View> headerViews = new HashMap<ListView, View>();

    /** The body adapter of each page's list. */
    final HashMap<ListView, ArticleListAdapter> listAdapters = new HashMap<ListView, ArticleListAdapter>();

    protected BookSource source;

    protected Handler refreshHandler;

    /** Ids of the articles bound once already. */
    private final HashSet<Long> boundIds = new HashSet<Long>();

    public ArticlePagerAdapter(Context context, Cursor c) {
        super(context, c, false);
        this.context = context;
    }

    /** The channel (or category) of the pages; a new one forgets which articles were bound. */
    public void setSource(BookSource bs, Handler refreshHandler, boolean isNewSource) {
        this.source = bs;
        this.refreshHandler = refreshHandler;
        if (isNewSource) {
            boundIds.clear();
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(Layout.rd_article_detail_view, parent, false);
    }

    protected View createFooterView(Context context) {
        return LayoutInflater.from(context).inflate(Layout.rd_article_detail_list_footer, null);
    }

    protected boolean showsHeader(Bookmark bookmark) {
        return true;
    }

    ArticleListAdapter getListAdapter(ListView lv) {
        ArticleListAdapter l = listAdapters.get(lv);
        if (l == null) {
            l = new ArticleListAdapter(context);
            listAdapters.put(lv, l);
        }
        return l;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Bookmark article = Bookmark.fromCursor(cursor);
        view.findViewById(ResourceIds.rd_article_detail_load_failure_view).setVisibility(View.GONE);
        ListView lv = (ListView) view.findViewById(ResourceIds.rd_article_detail_content);
        lv.setTag(article.id);
        ArticleListAdapter l = getListAdapter(lv);
        l.setArticle(article);
        if (showsHeader(article)) {
            bindHeader(lv, l, article, 0);
        } else {
            lv.setAdapter(l);
        }
        bindArticleInfo(lv, article, boundIds.add(article.id));
    }

    /** Binds the page's header to the article and sets the list's adapter; returns the header. */
    protected View bindHeader(ListView lv, ArticleListAdapter l, Bookmark bm, int fontSize) {
        l.setDetailMode(true);
        lv.setAdapter(l);
        return headerViews.get(lv);
    }

    /** Fills the footer: the article's author and the link to its page. */
    protected void bindArticleInfo(ListView lv, Bookmark bm, boolean first) {
        TextView author = (TextView) lv.findViewById(ResourceIds.rd_article_detail_list_footer_author);
        if (author != null) {
            author.setText(TextUtils.isEmpty(bm.author) ? "" : bm.author);
            TextView src = (TextView) lv.findViewById(ResourceIds.rd_article_detail_list_footer_src);
            src.setText(TextUtils.isEmpty(bm.link) ? "" : bm.link);
            src.setTag(bm.link);
        }
    }
}
