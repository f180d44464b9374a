/*
 * Click handler that opens the settings screen through the tab controller of the frame's browser
 * activity. It then adds one enterSettings event to the statistics manager.
 */
package com.qihoo360.browser.browser;

import android.view.View;

import com.qihoo360.browser.BrowserActivity;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

class FrameSettingsClickListener implements View.OnClickListener {
   final WebFrame frame;

   FrameSettingsClickListener(WebFrame frame) {
      this.frame = frame;
   }

   @Override
   public void onClick(View v) {
      ((BrowserActivity) this.frame.getContext()).getTabController().openSettings();
      StatsManager.getInstance().add(StatCodes.enterSettings, 1);
   }
}
