/*
 * Applies channel read callbacks to the activity's list. onProgress acts only while loadState is
 * 1: it requeries the cursor, rebinds it to the list controller and closes the old cursor.
 * onIndexChanged and onVisibleChanged skip the requery. They only clear suppressed, show a refresh
 * result and report loaded content, and onVisibleChanged also marks a refresh as pending.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.database.Cursor;

import com.qihoo360.reader.listener.ReadListener;

class ChannelDataListener implements ReadListener {
    final ImageChannelActivityBase activity;

    ChannelDataListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onProgress(long dltotal, long dlnow, int phase, boolean needRefresh) {
        if (activity.loadState == 1) {
            Cursor oldCursor = activity.cursor;

            activity.queryCursor();
            activity.suppressed = false;

            if (activity.listController != null) {
                activity.listController.bindCursor(activity.cursor, false);
                activity.listController.bindListView(activity.listView);
            }

            // The old cursor is closed only after the new one is queried and bound, so the list is
            // not left on a closed cursor.
            if (oldCursor != null && !oldCursor.isClosed()) {
                oldCursor.close();
            }

            activity.listView.showRefreshResult(0, phase);
            activity.onContentLoaded(false);
        }
    }

    public void onIndexChanged(int state) {
        activity.suppressed = false;
        activity.listView.showRefreshResult(1, -1L);
        activity.onContentLoaded(true);
    }

    public void onVisibleChanged(boolean visible) {
        activity.suppressed = false;
        activity.pendingRefresh = true;
        activity.listView.showRefreshResult(-1, 0L);
        activity.onContentLoaded(false);
    }
}
