/*
 * Clears the browsing data categories the user ticked in a confirmation dialog, off the UI thread.
 * It reads the option checkboxes and the Context held by the ClearAllConfirmListener, runs one
 * clearing step per ticked box, and counts the steps that finish without throwing. A summary toast
 * appears only when that count reaches six. The ticked states are then saved through
 * BrowserSettings. A failure in one step is logged and skipped, so the remaining steps still run.
 */
package com.qihoo360.browser.util;

import android.os.AsyncTask;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo.weibo.WeiboClient;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.reader.ui.BrowserSwitcher;

class ClearDataTask extends AsyncTask<Void, Void, Void> {
    /**
     * Source of both the option checkboxes, indexed 0 to 5, and the Context that every clearing
     * call uses.
     */
    final ClearAllConfirmListener clearAllConfirmListener;

    ClearDataTask(ClearAllConfirmListener clearAllConfirmListener) {
        this.clearAllConfirmListener = clearAllConfirmListener;
    }

    /**
     * Option indexes map to history 0, cache 1, cookies 2, passwords 3, traffic reset 4 and reader
     * data 5; options needs exactly six entries, because indexes 0 to 5 are read and the copy loop
     * below writes into a six-slot array.
     */
    private Void clearSelectedData(Void... unused) {
        int count = 0;
        if (clearAllConfirmListener.options[0].isChecked()) {
            try {
                BookmarkHelper.clearHistory(clearAllConfirmListener.context);
                // Assigned rather than incremented, which gives the same result because history is
                // the first step counted.
                count = 1;
            } catch (Throwable tr) {
                Logger.error("ClearSetting", "Can not clear history");
                tr.printStackTrace();
            }
        }
        // Cookie and password clearing happen only while privacy is enabled; otherwise at most
        // four steps can count, so the all-cleared toast cannot appear.
        if (BrowserSettings.getInstance().isPrivacyEnabled(clearAllConfirmListener.context)) {
            if (clearAllConfirmListener.options[2].isChecked()) {
                try {
                    BrowserSettings.getInstance().clearCookies(clearAllConfirmListener.context);
                    new WeiboClient().logout();
                    count++;
                } catch (Throwable tr) {
                    Logger.error("ClearSetting", "Can not clear cookie");
                    tr.printStackTrace();
                }
            }

            if (clearAllConfirmListener.options[3].isChecked()) {
                try {
                    BrowserSettings.getInstance().clearPasswords(clearAllConfirmListener.context);
                    new WeiboClient().logout();
                    count++;
                } catch (Throwable tr) {
                    Logger.error("ClearSetting", "Can not clear password");
                    tr.printStackTrace();
                }
            }
        }

        if (clearAllConfirmListener.options[1].isChecked()) {
            try {
                // The web cache is skipped on legacy devices, but history records and the bitmap
                // cache are still cleared.
                if (!DeviceUtils.isLegacyDevice()) {
                    BrowserSettings.getInstance().clearWebCache(clearAllConfirmListener.context);
                }
                BrowserSettings.getInstance().clearHistoryRecords(clearAllConfirmListener.context);

                BitmapCache.clearCache(clearAllConfirmListener.context);

                MessageBus.getInstance().post(6001);
                count++;
            } catch (Throwable tr) {
                Logger.error("ClearSetting", "Can not clear cache");
                tr.printStackTrace();
            }
        }
        if (clearAllConfirmListener.options[4].isChecked()) {
            try {
                AppSettings.resetTraffic();
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (clearAllConfirmListener.options[5].isChecked()) {
            try {
                BrowserSwitcher.getInstance().clearReaderData(clearAllConfirmListener.context);
                count++;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // All six categories were cleared successfully
        if (count == 6) {
            BrowserUtils.showToastOnUiThreadById(R.string.onekey_clear_allrecord_summary_toast, clearAllConfirmListener.context);
        }
        // The saved states mirror the checkboxes, including steps that threw, so they record what
        // the user chose rather than what succeeded.
        boolean clearDataOnExit[] = new boolean[6];
        for (int i = 0; i < clearAllConfirmListener.options.length; i++) {
            clearDataOnExit[i] = clearAllConfirmListener.options[i].isChecked();
        }
        BrowserSettings.getInstance().saveClearItemStates(clearAllConfirmListener.context, clearDataOnExit);

        return null;
    }

    @Override
    protected Void doInBackground(Void params[]) {
        return clearSelectedData(params);
    }
}
