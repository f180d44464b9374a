package com.qihoo360.reader.ui.channels;

/**
 * Shows the collection's list again after its rows changed.
 */
class ListResetTask implements Runnable {
    final ArticleCollectionActivity activity;

    ListResetTask(ArticleCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.adapter.notifyDataSetChanged();
        new MenuDeleteUpdater(activity).run();
    }
}
