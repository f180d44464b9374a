package com.qihoo360.browser;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.AsyncTask;

import com.qihoo360.browser.provider.BrowserHistory;

/**
 * Keeps a search that came in by a system search intent, so that it is offered again; none in
 * private mode.
 */
class SearchSuggestTask extends AsyncTask<Void, Void, Void> {
    private final ContentResolver resolver;
    private final String search;

    SearchSuggestTask(Activity activity, ContentResolver resolver, String search) {
        this.resolver = resolver;
        this.search = search;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!BrowserSettings.getInstance().isPrivateMode()) {
            BrowserHistory.addSearchUrl(resolver, search);
        }
        return null;
    }
}
