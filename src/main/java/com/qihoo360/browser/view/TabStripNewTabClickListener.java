/*
 * Handles the new-tab button: it asks the strip's listener for a new tab and counts the click in
 * the statistics.
 */
package com.qihoo360.browser.view;

import android.os.Message;
import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.util.PerfLogger;

class TabStripNewTabClickListener implements View.OnClickListener {
    final TabStrip tabStrip;

    TabStripNewTabClickListener(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void onClick(View v) {
        PerfLogger.info("perfmark", "OpenDefaultWindow-Begin");
        if (tabStrip.tabContainer != null) {
            // Clicks within 500 ms of an accepted click are dropped, and message 4 sets
            // newTabReady again. Removing any queued copy first keeps only one message pending.
            // Before initViews binds the container, no throttling happens.
            if (!tabStrip.newTabReady) {
                return;
            }

            tabStrip.handler.removeMessages(4);
            Message msg = Message.obtain(tabStrip.handler, 4);
            tabStrip.handler.sendMessageDelayed(msg, 500);
            tabStrip.newTabReady = false;
        }

        if (tabStrip.listener != null) {
            tabStrip.listener.onStripChanged();
            StatsManager.getInstance().add(StatCodes.newTab, 1);
        }
    }
}
