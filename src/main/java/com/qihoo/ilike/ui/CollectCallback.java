/*
 * Reports the result of a collect request with a toast. On failure it also asks the detail
 * activity to undo the collected state it set before the request finished.
 */
package com.qihoo.ilike.ui;

import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.listener.RequestListener;

class CollectCallback implements RequestListener {

    final ILikeArticleDetailActivity activity;

    CollectCallback(final ILikeArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Toast.makeText(activity, StringResourceIds.ilike_collect_successful,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity, StringResourceIds.ilike_collect_failure,
                Toast.LENGTH_LONG).show();
        // Needed because ILikeArticleDetailActivity.collect marks the article collected right
        // after sending the request.
        activity.restoreCollectState();
    }
}
