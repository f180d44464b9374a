/*
 * Timer task that, while holding WebFrame's timer lock, clears the shared timeout timer and
 * reloads viewModeId from the current browse mode setting.
 */
package com.qihoo360.browser.browser;

import com.qihoo360.browser.BrowserSettings;

import java.util.TimerTask;

final class ResetStateTask extends TimerTask {
   @Override
   public void run() {
      synchronized(WebFrame.timerLock) {
         WebFrame.timeoutTimer = null;
         WebFrame.viewModeId = BrowserSettings.getInstance().getBrowseMode();
      }
   }
}
