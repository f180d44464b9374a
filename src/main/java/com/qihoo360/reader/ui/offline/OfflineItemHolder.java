package com.qihoo360.reader.ui.offline;

import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The views of one channel row of the offline page, and the channel they show.
 */
class OfflineItemHolder {
    String channelId;
    String title;
    CheckBox checkBox;
    TextView titleView;
    ProgressBar progress;
    TextView status;
}
