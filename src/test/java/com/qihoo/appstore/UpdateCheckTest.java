/*
 * Tests the background update check. Each test installs apps, uploads the local app list and polls
 * until a notification or broadcast appears. It then checks the update count, the plugin
 * broadcast's extras and the saved need-update list. The second test shows that an
 * UpdateIgnoreList entry, keyed by package with an int version, stops an update being counted only
 * while the offered version is no newer.
 */
package com.qihoo.appstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.qihoo.appstore.core.AppUtils;

import org.junit.Test;

public class UpdateCheckTest extends StoreTestBase {
    @Test
    public void backgroundCheckNotifiesAndBroadcastsTheUpdateCount() throws Exception {
        install("com.example.calc", "Calculator Plus", 10);
        install("com.example.files", "File Manager", 5);
        AppUtils.uploadLocalAppList(context);
        NotificationManager nm = (NotificationManager) context.getSystemService(NotificationManager.class);
        // The result arrives asynchronously, so waitFor polls for notification id 1 before
        // anything is asserted.
        waitFor(() -> shadowOf(nm).getNotification(1) != null);
        assertEquals("1 app updates", shadowOf(shadowOf(nm).getNotification(1)).getContentTitle().toString());
        Intent plugin = shadowOf(context).getBroadcastIntents().get(0);
        assertEquals("com.qihoo360.browser.plugin", plugin.getAction());
        assertEquals("appstore", plugin.getStringExtra("plugin_name"));
        assertEquals(1, plugin.getIntExtra("appstore.notify_update_local_app", 0));
        // Only calc is listed, as package#version, so File Manager at version 5 is not counted and
        // the count of 1 matches.
        assertEquals("com.example.calc#30", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("sp_last_local_need_update_list", ""));
    }

    @Test
    public void anUpdateIgnoredAtItsVersionIsNotCountedUntilANewerOne() throws Exception {
        install("com.example.calc", "Calculator Plus", 10);
        install("com.example.news", "News Reader", 40);
        context.getSharedPreferences("UpdateIgnoreList", 0).edit()
                .putInt("com.example.calc", 30).putInt("com.example.news", 43).commit();
        AppUtils.uploadLocalAppList(context);
        // Calc is ignored at 30, the version the first test shows it offered at, so it drops out.
        // News is ignored at 43 but listed at 44, which is newer, so it still counts and the total
        // is 1.
        waitFor(() -> !shadowOf(context).getBroadcastIntents().isEmpty());
        assertEquals(1, shadowOf(context).getBroadcastIntents().get(0).getIntExtra("appstore.notify_update_local_app", 0));
        assertEquals("com.example.news#44", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("sp_last_local_need_update_list", ""));
    }
}
