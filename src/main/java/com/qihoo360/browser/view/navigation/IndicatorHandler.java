/*
 * Swaps the title indicator image once a screen change settles, and counts the scroll in the
 * stats. NavigationContainer posts message 0 with the screen index in arg1. The handler picks one
 * of four drawables from that index and from the slide-to-reader setting.
 */
package com.qihoo360.browser.view.navigation;

import android.os.Handler;
import android.os.Message;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.settings.SettingsPrefs;

class IndicatorHandler extends Handler {
    final NavigationContainer container;

    IndicatorHandler(NavigationContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            int currentScreen = message.arg1;
            int resId = R.drawable.navigation_title_indictor_daohang_org;
            // Screen 0 maps to the navigation image and any other index to the second image. The
            // setting only chooses between the plain set and the _org set.
            if (SettingsPrefs.isSlideToIlikeEnabled()) {
                if (currentScreen == 0) {
                    resId = R.drawable.navigation_title_indictor_daohang;
                } else{
                    resId = R.drawable.navigation_title_indictor_baokan;
                }
            } else {
                if (currentScreen == 0) {
                    resId = R.drawable.navigation_title_indictor_daohang_org;
                } else {
                    resId = R.drawable.navigation_title_indictor_baokan_org;
                }
            }
            container.indicator.setImageResource(resId);
            StatsManager.getInstance().add(StatCodes.homePageScrollRecord, 1);
            break;
        }
        super.handleMessage(message);
    }
}
