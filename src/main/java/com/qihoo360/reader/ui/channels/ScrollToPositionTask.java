/*
 * Selects the list row that holds an item position in a grid laid out six items per row.
 */
package com.qihoo360.reader.ui.channels;

class ScrollToPositionTask implements Runnable {

    final ArticleCollectionActivity activity;
    final int position;

    ScrollToPositionTask(ArticleCollectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        // six items per row
        int firstRow = position / 6;

        activity.listView.setSelection(firstRow);
    }
}
