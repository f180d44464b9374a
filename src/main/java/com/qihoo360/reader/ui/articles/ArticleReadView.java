package com.qihoo360.reader.ui.articles;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The pages of the article screen: shows one page of its adapter at a time in a page slot
 * (ArticlePageHolder); asked for a page before the first or after the last, it tells so.
 */
public class ArticleReadView extends FrameLayout {

    final Context context;

    /** 0: a channel's articles (the slot shows a loading indicator), 1: the collection. */
    int mode = 0;

    ArticlePagerAdapter adapter;

    /** Set with the reader's ArticleDetailAdapter, which binds each page's list once. */
    boolean listDetail = false;

    final FrameLayout.LayoutParams pageLayoutParams = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    ArticlePageHolder pageHolder;

    int currentIndex = -1;

    public ArticleReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(ArticlePagerAdapter adapter, int mode) {
        this.adapter = adapter;
        this.mode = mode;
        listDetail = adapter instanceof ArticleDetailAdapter;
        removeAllViews();
        pageHolder = new ArticlePageHolder(this, 0, this);
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The last page's position. */
    int pageCount() {
        return itemCount() - 1;
    }

    /** The scroll of slot pageIndex that puts it where slot minIndex rests. */
    static int computeScrollX(ArticleReadView readView, int pageIndex, int minIndex) {
        return (minIndex - pageIndex) * readView.getWidth();
    }

    /** Shows the page at the position; false (and a toast) when there is none. */
    public boolean showPage(int position) {
        if (position < 0) {
            post(new FirstArticleToastTask(this));
            return false;
        }
        if (position >= itemCount()) {
            post(new LastArticleToastTask(this));
            return false;
        }
        currentIndex = position;
        pageHolder.showPage(position);
        return true;
    }

    public void showLoading(String text) {
        pageHolder.showLoading(text);
    }

    public void hideLoading() {
        pageHolder.hideLoading();
    }
}
