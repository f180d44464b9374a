package com.qihoo360.browser.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;

import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.BookmarkHelper;

/**
 * Clears on exit what the exit dialog's boxes asked for: the history and the web cache.
 */
public class ExitHelper {

    public static void cleanup(Context context, boolean exiting) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (exiting && prefs.getBoolean("IsClearHistoryCheckedWhenExit", false)) {
            BookmarkHelper.clearHistory(context);
        }
        if (exiting && prefs.getBoolean("IsClearCacheCheckedWhenExit", false)) {
            BrowserSettings.getInstance().clearWebCache(context);
        }
    }
}
