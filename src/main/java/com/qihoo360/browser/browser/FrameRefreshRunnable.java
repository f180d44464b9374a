/*
 * Runnable that reloads its web frame each time it runs, for example when posted to a handler.
 */
package com.qihoo360.browser.browser;

class FrameRefreshRunnable implements Runnable {
   final WebFrame frame;

   FrameRefreshRunnable(WebFrame frame) {
      this.frame = frame;
   }

   @Override
   public void run() {
      this.frame.reload();
   }
}
