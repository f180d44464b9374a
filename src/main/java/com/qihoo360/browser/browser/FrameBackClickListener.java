/*
 * Click handler that tells the tab controller of the frame's browser activity to go back; the
 * frame must have a BrowserActivity context.
 */
package com.qihoo360.browser.browser;

import android.view.View;

import com.qihoo360.browser.BrowserActivity;

class FrameBackClickListener implements View.OnClickListener {
   final WebFrame frame;

   FrameBackClickListener(WebFrame frame) {
      this.frame = frame;
   }

   @Override
   public void onClick(View v) {
      ((BrowserActivity) this.frame.getContext()).getTabController().goBack(false);
   }
}
