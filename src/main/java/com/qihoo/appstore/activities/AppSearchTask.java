/*
 * Background task that fetches the search screen's hotwords over HTTP, parses them on the worker
 * thread, and on the UI thread either fills the hotword list or shows the retry layout.
 * doInBackground and onPostExecute only forward to doSearch and onSearchResult, which share the
 * parsed list through the results field. On both branches the task clears the activity's
 * hotwordsTask reference when it finishes.
 */
package com.qihoo.appstore.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.http.HttpHelper;

import java.util.ArrayList;

class AppSearchTask extends AsyncTask<String, Void, Void> {
    final AppSearchActivity activity;
    
    ArrayList results;
    
    AppSearchTask(AppSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * params[0] is the URL; any exception, including a missing parameter, leaves results null.
     */
    protected Void doSearch(String... params) {
        try {
            String url = params[0];
            String content = HttpHelper.httpGet(activity.activity, url);
            this.results = this.activity.parseHotwords(content);
        } catch (Exception e) {
        }

        return null;
    }

    protected void onSearchResult(Void result) {
        ArrayList array = this.results;
        // Results stay null when the fetch or parse threw, and that case, like a missing list
        // view, takes the failure branch.
        if (array != null && activity.hotwordsList != null) {
            this.activity.onHotwordsReady();

            int count = array.size();

            this.activity.hotwordsList.setAdapter(activity.hotwordAdapter);
            String str1 = this.activity.activity.getResources()
                    .getString(StringIds.bh_search_ignore_1);
            String str2 = this.activity.activity.getResources().getString(
                    StringIds.bh_search_ignore_2);

            for (int i = 0; i < count; i++) {
                String keyword = (String) array.get(i);
                // Words equal to either ignore string from resources are skipped, and words
                // already in the adapter are not added again, so repeated loads do not duplicate
                // entries.
                if (!keyword.equals(str1) && !keyword.equals(str2)) {

                    if (!activity.containsWord(activity.hotwordAdapter.getWords(), keyword)) {
                        activity.hotwordAdapter.addWord(keyword);
                    }
                }
            }

            activity.hotwordAdapter.notifyDataSetChanged();
            this.activity.hotwordsList.invalidate();
        } else {
            // Failure hides the list, the refresh layout and the progress bar and shows the retry
            // layout.
            this.activity.hotwordsList.setVisibility(View.GONE);
            this.activity.refreshLayout.setVisibility(View.GONE);
            ((ProgressBar) this.activity
                    .findViewById(ResourceIds.SearchActivityRefreshBar))
                    .setVisibility(View.GONE);
            View lnlayout = this.activity
                    .findViewById(ResourceIds.SearchActivityRetryLinearLayout);
            lnlayout.setVisibility(View.VISIBLE);
        }

        this.activity.hotwordsTask = null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return doSearch(params);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Void result) {
        onSearchResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
