/*
 * Reacts to a tab picked in the left pane. Picking the tab that is already current acts like Back;
 * any other tab loads and shows that category's channels.
 */
package com.qihoo360.reader.ui.channels;

import com.qihoo360.reader.model.BookmarkGroup;
import com.qihoo360.reader.ui.view.PanListener;

class PanTabListener implements PanListener {

    final SubscribedActivity activity;
    
    PanTabListener(SubscribedActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTabSelected(int currentTab) {
        // The list is invalidated before either branch so that it redraws.
        activity.listView.postInvalidate();
        if (currentTab == activity.leftPane.getCurrentIndex()) {
            activity.onBackPressed();
        } else {
            activity.showChannels(activity.loadChannelsOf(((BookmarkGroup) activity.categories.get(currentTab)).getId()));
        }
    }
}
