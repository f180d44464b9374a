/*
 * Toggles a channel's selection for offline download when its row is tapped. It keeps the
 * adapter's selection and the row's checkbox in step.
 */
package com.qihoo360.reader.ui.offline;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.reader.offline.OfflineChecker;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final OfflineActivity activity;

    ItemClickListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Selection is frozen while a download is running.
        if (OfflineChecker.isDownloading()) {
            return;
        }

        // Each row view's tag must be its OfflineItemHolder, whose channel id and title identify
        // the selection in the adapter.
        OfflineItemHolder holder = (OfflineItemHolder) view.getTag();
        if (activity.adapter.isSelected(holder.channelId)) {
            activity.adapter.deselect(holder.channelId, holder.title);
            holder.checkBox.setChecked(false);
        } else {
            activity.adapter.select(holder.channelId, holder.title);
            holder.checkBox.setChecked(true);
        }
    }
}
