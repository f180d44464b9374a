/*
 * Runnable that expands the list's first group, but only when the adapter reports at least one
 * child in it.
 */
package com.qihoo360.browser.readlater;

class ExpandGroupTask implements Runnable {

    final ReadLaterListActivity activity;

    ExpandGroupTask(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.adapter.getChildrenCount(0) > 0) {
            activity.expandableListView.expandGroup(0);
        }
        if (activity.adapter.getChildrenCount(1) > 0) {
        }
    }
}
