/*
 * Runs a channel search from the search box. Empty text shows a hint toast; otherwise the soft
 * keyboard is hidden and the channel list is filtered by the text.
 */
package com.qihoo360.reader.ui.channels;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.ui.ImageUtils;

class SearchClickListener implements View.OnClickListener {

    final SubscribedActivity activity;

    SearchClickListener(SubscribedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = activity.searchEdit.getText().toString();
        // Only empty text is rejected, so text made only of spaces still filters.
        if (TextUtils.isEmpty(text)) {
            ImageUtils.showToast(StringResourceIds.search_tips);
        } else {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            activity.filterChannels(text);
        }
    }

}
