package com.qihoo.appstore.ui;

import android.view.View;

/**
 * Retry on the full-page layout; reload() ignores taps while loading or once all pages are in.
 */
class RetryClickListener2 implements View.OnClickListener {
    final AppListPage page;

    RetryClickListener2(AppListPage page) {
	this.page = page;
    }

    @Override
    public void onClick(View v) {
	page.reload();
    }
}
