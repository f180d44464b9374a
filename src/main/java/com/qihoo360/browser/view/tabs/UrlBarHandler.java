/*
 * Runs URL-bar updates on the handler's thread, chosen by msg.what. Message 0 shows a delivered
 * URL and starts a simulated progress loop. Message 1 applies a real progress value and stops that
 * loop. Message 2 advances the current tab's progress and posts itself again. The loop depends on
 * messages 2 being posted to urlBar.handler, which cases 0 and 2 do.
 */
package com.qihoo360.browser.view.tabs;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.util.BrowserUtils;

class UrlBarHandler extends Handler {
    
    final UrlBar urlBar;

    UrlBarHandler(UrlBar urlBar) {
        super();
        this.urlBar = urlBar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        case 0: {
            // show the URL only if it is still the current tab's URL
            String url = msg.getData().getString("URL");
            
            String currentUrl = this.urlBar.activity.tabList.getCurrentTab().getUrl();
            if ((!BrowserUtils.isBlankUrl(currentUrl)) && (url.equals(currentUrl))) {
                this.urlBar.setUrl(url);                
            }
            // Starts the stepping loop 250 ms later even when the URL was not shown.
            this.urlBar.handler.sendEmptyMessageDelayed(2, 250);
            
            break;

        }
        case 1: {
            // progress update, stops the periodic progress step
            int progress = msg.arg1;
            this.urlBar.verifyIcon.clearAnimation();
            // Progress is drawn only when the bar holds a URL longer than four characters; a null
            // URL, or one of four characters or fewer, is skipped.
            if (this.urlBar.url != null && this.urlBar.url.length() > 4) {
                this.urlBar.setProgress(progress);
            }

            // Drops any pending step, so the simulated loop ends once a real progress value
            // arrives.
            this.urlBar.handler.removeMessages(2);
            break;

        }
        case 2: {
            // keep stepping the progress while it is between 0 and 90
            this.urlBar.handler.removeMessages(2);
            TabInfo tInfo = ((BrowserActivity) this.urlBar.getContext()).getTabController()
                    .getCurrentTabInfo();
            // Stepping continues only while progress is 1 to 89, posting again every 800 ms; at 0
            // or from 90 up, nothing is posted and the loop ends.
            if (tInfo.getProgress() > 0 && tInfo.getProgress() < 90) {
                tInfo.advanceProgress();
                this.urlBar.handler.sendEmptyMessageDelayed(2, 800);
            }
            break;
        }
        default:
            break;
        }
    }
}
