/*
 * Scrolls the activity's list back to its top by selecting row 0.
 */
package com.qihoo360.reader.ui.channels;

class ScrollToTopTask implements Runnable {

    final ArticleCollectionActivity activity;

    ScrollToTopTask(ArticleCollectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        activity.listView.setSelection(0);
    }
}
