/*
 * Tests the manage screen, which is MainActivity's index 4. It covers installed apps and their
 * update count, ignoring an update, uninstalling, and the badge dropping when a package with an
 * update is removed. item and row look rows up by title, and badge reads the bottom bar's manage
 * item.
 */
package com.qihoo.appstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.appstore.appinfo.AppItem;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

import org.junit.Test;

public class ManageTest extends StoreTestBase {
    /**
     * Searches the adapter linearly by title. A missing title fails the test with an
     * AssertionError that names it.
     */
    static AppItem item(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (title.equals(((AppItem) adapter.getItem(i)).getTitle().toString()))
                return (AppItem) adapter.getItem(i);
        throw new AssertionError(title);
    }

    /**
     * Matches rows by identity against the item found by title. It then builds a new row view from
     * the adapter with no view to reuse, so clicks go to that fresh view.
     */
    static View row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) == item(list, title))
                return adapter.getView(i, null, list);
        throw new AssertionError(title);
    }

    /** The update count on the bottom bar's manage item, "" when hidden. */
    static String badge(MainActivity main) {
        // The items sit inside the first child of layout_bottom's first child, and index 4 among
        // them is the manage item.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) main.findViewById(ResourceIds.layout_bottom)).getChildAt(0)).getChildAt(0);
        TextView tip = (TextView) ((ViewGroup) bar.getChildAt(4)).getChildAt(0).findViewById(ResourceIds.bottom_tip_text);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    @Test
    public void installedAppsWithUpdatesIgnoreAndUninstall() throws Exception {
        install("com.example.calc", "Calculator Plus", 10);
        install("com.example.news", "News Reader", 40);
        install("com.example.files", "File Manager", 5);
        MainActivity main = open(4, 0).get();
        Activity admin = current(main);
        ListView list = list(admin, 3);
        // Three packages are installed and two of them have updates, so the badge reads "2". The
        // test also waits for News Reader to report itself selected.
        waitFor(() -> badge(main).equals("2") && item(list, "News Reader").isSelected());
        // The last broadcast with the plug-in action carries the same count of 2.
        Intent plugin = shadowOf(context).getBroadcastIntents().stream()
                .filter(i -> "com.qihoo360.browser.plugin".equals(i.getAction())).reduce((a, b) -> b).get();
        assertEquals(2, plugin.getIntExtra("appstore.notify_update_local_app", 0));

        // ignore the news update: remembered with the offered version, one update left
        int uninstalls = StatsManager.getInstance().get(StatCodes.clickAppManageUninstallItem);
        row(list, "News Reader").findViewById(ResourceIds.app_status).performClick();
        // Ignoring stores the offered version, 44, under the package name in UpdateIgnoreList, and
        // the badge drops to "1".
        assertEquals(44, context.getSharedPreferences("UpdateIgnoreList", 0).getInt("com.example.news", 0));
        assertEquals("1", badge(main));
        assertEquals(uninstalls, StatsManager.getInstance().get(StatCodes.clickAppManageUninstallItem));

        // File Manager is not among the two updates, so its status button starts ACTION_DELETE for
        // its package.
        row(list, "File Manager").findViewById(ResourceIds.app_status).performClick();
        Intent uninstall = shadowOf(admin).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.files", uninstall.getDataString());
    }

    @Test
    public void uninstallingAnAppWithAnUpdateTakesItOffTheBadge() throws Exception {
        install("com.example.calc", "Calculator Plus", 10);
        install("com.example.news", "News Reader", 40);
        MainActivity main = open(4, 0).get();
        ListView list = list(current(main), 2);
        waitFor(() -> badge(main).equals("2") && item(list, "Calculator Plus").isSelected());
        // The package is removed from the package manager before the broadcast announces it. The
        // badge then falls from 2 to 1.
        shadowOf(context.getPackageManager()).removePackage("com.example.calc");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.calc")));
        waitFor(() -> badge(main).equals("1"));
    }
}
