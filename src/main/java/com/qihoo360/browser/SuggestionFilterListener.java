/*
 * Hides the suggestion panel when filtering ends with no matches.
 */
package com.qihoo360.browser;

import android.view.View;
import android.widget.Filter;

/** UrlBarActivity's SearchFilterListener: no suggestion hides the suggestion panel. */
class SuggestionFilterListener implements Filter.FilterListener {
    final UrlBarActivity activity;

    SuggestionFilterListener(UrlBarActivity activity) {
        this.activity = activity;
    }

    public void onFilterComplete(int count) {
        // A non-zero count changes nothing here, and a null container is skipped.
        if (count == 0 && activity.suggestionContainer != null) {
            activity.suggestionContainer.setVisibility(View.GONE);
        }
    }
}
