/*
 * Runnable that sets the list footer's bottom padding to the base padding, plus the extra padding
 * when requested, keeps the other three sides, and records the choice in footerPadded.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;

/**
 * Runnable that sets the bottom padding of the list footer.
 */
class ArticleListPaddingTask implements Runnable {

    final ArticleListView listView;
    final boolean withBottomPadding;

    ArticleListPaddingTask(ArticleListView listView, boolean withBottomPadding) {
        this.listView = listView;
        this.withBottomPadding = withBottomPadding;
    }

    @Override
    public void run() {
        View footerView = listView.footerView;
        int left = listView.footerView.getPaddingLeft();
        int top = listView.footerView.getPaddingTop();
        int right = listView.footerView.getPaddingRight();
        int basePadding = listView.footerBasePadding;
        // Base 10 and extra 40 give 50 when padded and 10 otherwise; the value replaces the
        // current bottom padding, so repeated runs never accumulate.
        footerView.setPadding(left, top, right,
                (withBottomPadding ? listView.footerExtraPadding : 0) + basePadding);
        listView.footerPadded = withBottomPadding;
    }
}
