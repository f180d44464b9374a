/*
 * Retry button handler that calls reload on its page, which keeps that page's loading guards.
 */
package com.qihoo.appstore.ui;

import android.view.View;

class AppListRetryClickListener implements View.OnClickListener {
    final AppListPage page;

    AppListRetryClickListener(AppListPage page) {
	this.page = page;
    }

    @Override
    public void onClick(View v) {
	page.reload();
    }
}
