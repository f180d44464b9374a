package com.qihoo360.browser.activity;

import android.view.View;

import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.view.PageInfo;

/** The add button of a site row: adds the site in its tag to the home grid. */
class FastLinkButtonClickListener implements View.OnClickListener {
    final FastLinkActivity activity;

    FastLinkButtonClickListener(FastLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag must be the PageInfo set by FastLinkSiteAdapter.getView on the add button.
        PageInfo pi = (PageInfo) v.getTag();
        BookmarkHelper.addNavEntry(activity, pi);
    }

}
