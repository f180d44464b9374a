/*
 * On click, resets the channel activity to index 0, reloads the current channel's default content
 * through its loader, refreshes the views, then shows the loading dialog.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;

class ArticleChannelClickListener implements View.OnClickListener {

    final ArticleChannelActivity activity;

    ArticleChannelClickListener(ArticleChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setCurrentIndex(0, false);
        activity.loader.loadDefault(activity.getContentResolver(), activity.currentChannel, true);
        activity.updateViews();
        activity.loadingDialog.show();
    }
}
