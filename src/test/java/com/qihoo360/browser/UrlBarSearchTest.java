/*
 * Tests the main screen's address bar and search entry points end to end. A tap makes the browser
 * start a screen for result with request code 8. The test builds that screen from the started
 * intent, types into it and feeds its result back, then reads the URL the current tab's web view
 * last loaded. It also checks how normalizeUrl expands one-letter shortcuts and tidies addresses,
 * the address bar's long-press menu, and the system web-search intent.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.view.navigation.NavigationDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The URL bar and search from the main screen: the screens' results open in the current tab. */
public class UrlBarSearchTest extends BrowserTestBase {

    /**
     * Reads the URL last passed to the current tab's web view through its Robolectric shadow, so
     * it shows what the browser asked to load, not what a page rendered.
     */
    private static String loaded(BrowserActivity activity) {
        return shadowOf((WebView) activity.getTabList().getCurrentTab().getWebFrame().getCurrentWebView())
                .getLastLoadedUrl();
    }

    /** Runs the screen that the browser started for request 8 with the text typed, and hands back its result. */
    private static void typeInto(BrowserActivity activity, Class<? extends Activity> screen, String text)
            throws InterruptedException {
        // Taking the next started-for-result intent removes it from the queue, so each call pairs
        // with one screen the browser opened.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(8, started.requestCode);
        Activity opened = Robolectric.buildActivity(screen, started.intent).setup().get();
        UrlBarActivityTest.type(opened, text);
        // Hands the browser the screen's own result intent as if the started request returned
        // RESULT_OK, then idles so the browser can act on it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, UrlBarActivityTest.go(opened));
        idle(300);
    }

    @Test
    public void typedAddressOpensInTheCurrentTabAndShortcutsSearch() throws Exception {
        BrowserActivity activity = startBrowser(null);
        activity.findViewById(R.id.url_bar_fake_edittext).performClick();
        typeInto(activity, UrlBarActivity.class, "www.example.com");
        assertEquals("http://www.example.com/", loaded(activity));

        // A leading one-letter keyword and a space map to a search URL with the rest as the query.
        // For example, g robolectric becomes q=robolectric, and l pizza also gets a fixed near
        // parameter.
        assertEquals("http://www.google.com/m?q=robolectric", activity.normalizeUrl("g robolectric"));
        assertEquals("http://en.wikipedia.org/w/index.php?search=robolectric&go=Go", activity.normalizeUrl("w robolectric"));
        assertEquals("http://dictionary.reference.com/search?q=word", activity.normalizeUrl("d word"));
        assertEquals("http://www.google.com/m/search?site=local&q=pizza&near=mountain+view", activity.normalizeUrl("l pizza"));
        // Surrounding spaces are trimmed, the scheme is lowercased while the host keeps its case,
        // and an inner space becomes %20. Blank input gives about:blank.
        assertEquals("http://Example.com/a%20b", activity.normalizeUrl(" HTTP://Example.com/a b "));
        assertEquals("file:///sdcard/x", activity.normalizeUrl("file:///sdcard/x"));
        assertEquals("about:blank", activity.normalizeUrl("  "));
    }

    @Test
    public void searchFieldAndSearchKeySearchWithTheChosenEngine() throws Exception {
        BrowserActivity activity = startBrowser(null);
        activity.findViewById(R.id.url_bar_fake_search).performClick();
        typeInto(activity, SearchActivity.class, "cheap flights");
        // With no engine chosen, the default engine's query URL is used, and the space in the
        // query is encoded as a plus.
        assertEquals("http://www.baidu.com/s?wd=cheap+flights", loaded(activity));

        BrowserSettings.getInstance().setSearchEngine(activity, "google");
        // The search key is sent as a full press, down then up. The browser then starts the search
        // screen for result, taken below from the started queue.
        activity.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        activity.onKeyUp(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH));
        // part of the earlier search offers it; a tap takes it
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        assertEquals(1, UrlBarActivityTest.type(search, "fli"));
        ListView offered = (ListView) search.findViewById(R.id.list);
        // The row is built from the adapter, both to read its text and to pass as the clicked view
        // to performItemClick.
        View row = offered.getAdapter().getView(0, null, offered);
        assertEquals("cheap flights", ((TextView) row.findViewById(R.id.txt1)).getText().toString());
        offered.performItemClick(row, 0, 0);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, UrlBarActivityTest.go(search));
        idle(300);
        // The message argument shows the loaded URL on failure. After switching engines, only the
        // host prefix and the encoded query are checked.
        assertTrue(loaded(activity), loaded(activity).startsWith("http://www.google.com/") && loaded(activity).contains("cheap+flights"));
    }

    /**
     * Opens the address bar's long-press menu and takes the first child of the dialog's content
     * view as its list. It builds each row from the adapter and clicks the first whose text equals
     * the given string resource, or throws if none matches.
     */
    private static void longPressMenu(BrowserActivity activity, int item) {
        activity.findViewById(R.id.url_bar_fake_edittext).performLongClick();
        ContextDialog menu = (ContextDialog) ShadowDialog.getLatestDialog();
        ListView list = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getCount(); i++) {
            if (((android.widget.TextView) list.getAdapter().getView(i, null, list)).getText().toString()
                    .equals(activity.getString(item))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no item " + activity.getString(item));
    }

    @Test
    public void urlLongPressCopiesPastesAndGoesAndAddsAQuickLink() throws Exception {
        BrowserActivity activity = startBrowser(null);
        activity.getTabController().loadUrl("http://www.example.com/");
        // Waits until the page has loaded with its title, so the address bar holds this URL before
        // it is copied.
        TabsTest.pageLoads(activity.getTabList().getCurrentTab(), "http://www.example.com/", "Example Domain");

        longPressMenu(activity, R.string.urlbar_one_key_copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
        // contains rather than equals, so the check holds whatever scheme or prefix the copied
        // form carries.
        assertTrue(clipboard.getText().toString().contains("www.example.com/"));

        clipboard.setText("www.example.org");
        // Pasting opens the URL bar screen for result, which typeInto then checks and completes
        // with the same address.
        longPressMenu(activity, R.string.urlbar_one_key_post);
        typeInto(activity, UrlBarActivity.class, "www.example.org");
        assertEquals("http://www.example.org/", loaded(activity));

        // Clearing earlier toasts means a null in the loop below stands for no toast from this
        // action yet.
        ShadowToast.reset();
        longPressMenu(activity, R.string.add_to_quikc_link);
        // Polls up to 100 times, 20 ms apart, idling the main looper, since the quick link is
        // added after the click returns.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(activity.getString(R.string.website_quick_link_added_succeed), ShadowToast.getTextOfLatestToast());
        // The quick link is stored under the tab's current URL.
        assertTrue(NavigationDatabase.existsUrlInTable(activity, activity.getTabController().getCurrentUrl()));
    }

    @Test
    public void systemSearchIntentOpensTheEnginesResults() {
        // A web-search intent at start-up loads the default engine's results for its query, with
        // no URL bar screen in between.
        BrowserActivity activity = startBrowser(new Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, "weather"));
        assertEquals("http://www.baidu.com/s?wd=weather", loaded(activity));
    }
}
