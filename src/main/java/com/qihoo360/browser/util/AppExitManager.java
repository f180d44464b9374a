package com.qihoo360.browser.util;

import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.Browser;

/**
 * Gets the process ready to be killed: what is kept only in memory is written out first.
 */
public class AppExitManager {
    private static final AppExitManager instance = new AppExitManager();

    public static AppExitManager getInstance() {
        return instance;
    }

    public void prepareExit() {
        StatsManager.getInstance().flush(Browser.getInstance());
    }
}
