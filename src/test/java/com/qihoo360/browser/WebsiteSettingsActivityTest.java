/*
 * Checks the website settings screen against in-memory versions of the web engine's storage and
 * geolocation lists, which Robolectric shadows supply through the Config annotation. The two
 * static collections are the shared state. The test seeds them, the shadow instances hand out
 * copies and delete from them, and the assertions read them back. The screen lists one row per
 * site and opens a site into its storage and location rows. Each row, or everything at once, is
 * cleared after a dialog is confirmed.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {WebsiteSettingsActivityTest.Storage.class, WebsiteSettingsActivityTest.Geo.class})
public class WebsiteSettingsActivityTest {
    // Static so the static shadow methods can reach them; keys are origin strings.
    static final Map<String, WebStorage.Origin> stored = new HashMap<>();
    // A TreeSet keeps origins sorted, so each copy handed to the screen comes in the same order.
    static final Set<String> located = new TreeSet<>();

    /** The web engine's storage and location lists, which Robolectric lacks. */
    @Implements(WebStorage.class)
    public static class Storage {
        @Implementation
        protected static WebStorage getInstance() {
            return new WebStorage() {
                public void getOrigins(ValueCallback<Map> callback) {
                    // A copy is passed, so the map the screen received does not change when an
                    // origin is later deleted.
                    callback.onReceiveValue(new HashMap<>(stored));
                }
                public void deleteOrigin(String origin) {
                    stored.remove(origin);
                }
                public void deleteAllData() {
                    stored.clear();
                }
            };
        }
    }

    @Implements(GeolocationPermissions.class)
    public static class Geo {
        @Implementation
        protected static GeolocationPermissions getInstance() {
            return new GeolocationPermissions() {
                public void getOrigins(ValueCallback<Set<String>> callback) {
                    callback.onReceiveValue(new TreeSet<>(located));
                }
                public void clear(String origin) {
                    located.remove(origin);
                }
                public void clearAll() {
                    located.clear();
                }
            };
        }
    }

    @Test
    public void sitesListTheirStorageAndLocationWhichAreClearedOneByOneOrAll() {
        // a.example has both storage and location and b.example only location, so the site list
        // has two rows.
        stored.put("http://a.example", null);
        located.add("http://a.example");
        located.add("http://b.example");
        WebsiteSettingsActivity activity = Robolectric.buildActivity(WebsiteSettingsActivity.class).setup().get();
        WebsiteSettingsAdapter adapter = activity.settingsAdapter;
        assertEquals(2, adapter.getCount());

        // Row order is not assumed; the index of a.example is looked up from the first row.
        int a = adapter.getItem(0).getUrl().equals("http://a.example") ? 0 : 1;
        adapter.onItemClick(null, null, a, a);
        assertEquals(2, adapter.getCount()); // storage and location
        // Row 1 of the opened site is its location entry, and clearing it asks for confirmation
        // first.
        adapter.onItemClick(null, null, 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(located.contains("http://a.example"));
        // Only the storage row remains for the site.
        assertEquals(1, adapter.getCount());
        // Back is consumed and returns to the site list, where both sites stay because a.example
        // still has storage.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, adapter.getCount());

        activity.onOptionsItemSelected(new RoboMenuItem(com.qihoo.padbrowser7.R.id.website_settings_menu_clear_all));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(stored.isEmpty() && located.isEmpty());
        // Clearing everything empties both lists and closes the screen.
        assertTrue(activity.isFinishing());
    }
}
