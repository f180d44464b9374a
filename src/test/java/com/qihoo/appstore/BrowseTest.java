/*
 * Robolectric tests of the store's browsing screens, built on StoreTestBase. They cover the
 * software ranking's paging and load-more footer, opening a game category, the retry view when
 * pages fail to load, and a row's installed state after a package-added broadcast.
 */
package com.qihoo.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.qihoo.appstore.activities.AppCategoryActivity;
import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.appstore.appinfo.App;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class BrowseTest extends StoreTestBase {
    @Test
    public void softwareRankComesInPagesOfTwentyAndLoadsMore() throws Exception {
        Activity software = current(open(1, 0).get());
        ListView list = list(software, 20);
        // Footer rows are subtracted, so exactly 20 items arrive in the first page. After the
        // footer's retry button is clicked, the list grows to 24.
        assertEquals(20, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("News Reader", name(list, 0));
        // the footer's retry asks for the next page
        list.findViewById(ResourceIds.RetryBtn).performClick();
        list = list(software, 24);
        assertEquals("Alarm Pro", name(list, 23));
    }

    @Test
    public void gameCategoryOpensItsListByDownloads() throws Exception {
        ActivityController<MainActivity> main = open(2, 1);
        ListView categories = list(current(main.get()), 2);
        assertEquals("Puzzle", name(categories, 0));
        click(categories, 0);
        // Robolectric only records started activities. The category's intent (Index 5) is
        // therefore handed back to MainActivity with newIntent, which makes AppCategoryActivity
        // the hosted activity.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(5, next.getIntExtra("Index", 0));
        main.newIntent(next);
        AppCategoryActivity category = (AppCategoryActivity) current(main.get());
        assertEquals("Puzzle", text(category, ResourceIds.subTitleText));
        ListView apps = list(category, 2);
        assertEquals("Block Puzzle", name(apps, 0));
        assertEquals("Word Hunt", name(apps, 1));
    }

    @Test
    public void aFailedPageShowsRetryInsteadOfTheList() throws Exception {
        // This is set after the base class has pointed the store at the server, so every page
        // request goes to a path under "gone/" instead.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("appstore_server_addr", server.baseUrl() + "gone/").commit();
        Activity software = current(open(1, 0).get());
        android.view.View retry = software.findViewById(ResourceIds.RefreshLayout).findViewById(ResourceIds.RetryBtn);
        // Loading happens asynchronously, so the test waits for the retry button to show and then
        // expects the list to be GONE.
        waitFor(() -> retry.getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, software.findViewById(ResourceIds.MainListView).getVisibility());
    }

    @Test
    public void anInstalledPackageIsMarkedInTheList() throws Exception {
        Activity software = current(open(1, 0).get());
        ListView list = list(software, 20);
        // The package is installed after the list has loaded. The broadcast and the main-looper
        // idle let row 0 update, and with version 40 on the device it must show as both installed
        // and having an update.
        install("com.example.news", "News Reader", 40);
        software.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, android.net.Uri.parse("package:com.example.news")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        App news = (App) list.getAdapter().getItem(0);
        assertTrue(news.isInstalled() && news.hasUpdate());
    }
}
