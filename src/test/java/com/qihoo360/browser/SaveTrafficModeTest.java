/*
 * Save-traffic mode shows pages of a local RenderServer as laid-out tags in a ZoomiWebView instead
 * of the system WebView. The server starts before each test, server_addr points at it, and it
 * stops after each test. showInSaveTrafficMode toggles the static view mode, loads a site page and
 * waits for it through shown, which polls both looper time and real time. tap and select turn tag
 * coordinates into touch events, and text and onPage read the tags' characters. The tests cover
 * links, keys, text selection, the link menu, history, WAP decks, forms, uploads, error pages and
 * the switch on mobile data.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.privatebrowser.SaveTrafficPage;
import com.qihoo360.browser.privatebrowser.ErrorPageConfig;
import com.qihoo360.browser.privatebrowser.WebTextEdit;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.tags.LabelTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.tags.TextInputTag;
import com.qihoo360.browser.privatebrowser.tags.UploadTag;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.view.FastPageButton;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.render.RenderServer;
import stubs.wapsite.WapSiteServer;

/** Save-traffic mode: the tab shows pages of the rendering server (the stand-in) in its own view. */
public class SaveTrafficModeTest extends BrowserTestBase {
    /**
     * Rooted at the site directory made absolute; tests address its files through siteUrl.
     */
    private final RenderServer server = new RenderServer(Paths.get("stubs/render/site").toAbsolutePath());

    @Before
    public void startServer() throws Exception {
        // start() returns the address that save-traffic mode reads from server_addr; each test
        // starts the browser after this.
        SettingsPrefs.getPrefs().edit().putString("server_addr", server.start()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the tab's page of the rendering server. */
    private static SaveTrafficPage shown(BrowserTab tab, String url) throws InterruptedException {
        // Up to 100 rounds, each running 50 ms of looper time and sleeping 50 ms of real time,
        // about 10 s in all. The page comes over a real socket and is then finished on the main
        // looper.
        for (int i = 0; i < 100; i++) {
            idle(50);
            WebFrame frame = tab.getWebFrame();
            SaveTrafficPage page = frame.getZoomiWebView().getCurrentPage();
            // A match needs the frame in zoom mode and a current page with load state 1 whose URL
            // equals url, so an earlier page or one still loading does not count.
            if (frame.isZoomMode() && page != null && page.getLoadState() == 1 && url.equals(page.getUrl())) {
                return page;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown: " + url);
    }

    private static void key(BrowserActivity activity, int code) {
        // Down and up are both sent, so handlers of either event see the key; 300 ms of looper
        // time then let the effect show.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
        idle(300);
    }

    @Test
    public void theMenusViewModeShowsTheServersPageInTheTabAndALinkOpensTheNext() throws Exception {
        BrowserActivity activity = startBrowser(null);
        // MENU opens the menu, so that its view-mode item exists to be clicked.
        key(activity, KeyEvent.KEYCODE_MENU);
        activity.menuAndTitleView.findViewById(R.id.menu_item_view_mode).performClick();
        assertEquals(0, WebFrame.getViewModeBits()); // save-traffic mode
        BrowserTab tab = activity.getTabList().getCurrentTab();
        activity.getTabController().loadUrl(server.siteUrl("index.html"));

        SaveTrafficPage home = shown(tab, server.siteUrl("index.html"));
        ZoomiWebView view = tab.getWebFrame().getZoomiWebView();
        // The view must be a direct child of the tab's frame and visible, not just present.
        assertTrue(view.getParent() == tab.getWebFrame() && view.getVisibility() == android.view.View.VISIBLE);
        assertEquals("Local home", tab.getTitle());
        assertTrue(activity.urlBarWrapper.getParent() == view); // the URL bar above the page
        CharArrayTag link = null;
        // The last CharArrayTag on the home page is the link to news.html.
        for (Object t : home.getTags()) {
            if (t instanceof CharArrayTag) {
                link = (CharArrayTag) t;
            }
        }
        tap(view, link);
        shown(tab, server.siteUrl("news.html"));
        assertEquals(server.siteUrl("news.html"), tab.getUrl());
    }

    /** A finger's tap on the tag where the view shows it, which must be on the view. */
    static void tap(ZoomiWebView view, com.qihoo360.browser.privatebrowser.tags.TagItem tag) {
        // Tag coordinates are in page units. Adding 2 moves inside the tag's corner, the scale
        // turns page units into view pixels, the title height shifts y down, and the scroll
        // offsets make both relative to what is shown. For example, a tag at (10, 40) with scale
        // 1.5, title height 50 and no scroll is tapped at (18, 113).
        float x = (tag.getXValue() + 2) * view.getScale() - view.getScrollX();
        float y = (tag.getYValue() + 2) * view.getScale() + view.getTitleHeight() - view.getScrollY();
        // The message gives the point if it falls outside the view's width or height.
        assertTrue(x + "," + y, x < view.getWidth() && y < view.getHeight());
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** The current tab, switched to save-traffic mode as the menu's view-mode item does, shows a page of the server. */
    private ZoomiWebView showInSaveTrafficMode(BrowserActivity activity, String page) throws InterruptedException {
        // The view mode is static, so toggling it affects every tab; the tests call this once on a
        // freshly started browser.
        WebFrame.toggleViewMode();
        BrowserTab tab = activity.getTabList().getCurrentTab();
        activity.getTabController().loadUrl(server.siteUrl(page));
        shown(tab, server.siteUrl(page));
        ZoomiWebView view = tab.getWebFrame().getZoomiWebView();
        // Drawing into a 480x800 bitmap lays out the page, which sets the scroll range and places
        // the input boxes that later steps read.
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))); // lays the page out
        return view;
    }

    @Test
    public void theSpaceAndVolumeKeysPageThroughTheServersPage() throws Exception {
        BrowserActivity activity = startBrowser(null);
        ZoomiWebView view = showInSaveTrafficMode(activity, "long.html");
        // SPACE pages down; the position is kept to compare with the volume key's step.
        key(activity, KeyEvent.KEYCODE_SPACE);
        int down = view.getScrollY();
        assertTrue(String.valueOf(down), down > 0);
        // Shift+SPACE, sent as a down event only, pages back up to the top.
        KeyEvent shiftSpace = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SPACE, 0, KeyEvent.META_SHIFT_ON);
        activity.onKeyDown(KeyEvent.KEYCODE_SPACE, shiftSpace);
        assertEquals(0, view.getScrollY());
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN); // the volume keys page only once the fast-page dialog allows them
        assertEquals(0, view.getScrollY());
        // Set directly here, without showing the dialog.
        FastPageButton.isVoiceKeyEnabled = true;
        key(activity, KeyEvent.KEYCODE_VOLUME_DOWN);
        // VOLUME_DOWN scrolls by the same step as SPACE, and VOLUME_UP goes back to 0.
        assertEquals(down, view.getScrollY());
        key(activity, KeyEvent.KEYCODE_VOLUME_UP);
        assertEquals(0, view.getScrollY());
    }

    private static void touch(android.view.View target, int action, float x, float y) {
        // The event goes through dispatchTouchEvent, so the target's normal dispatch to children
        // and listeners applies; both times are 0 and meta state is 0.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** A blank area's long press, its "select text", a drag along the line of text and the finger lifted. */
    private static void select(BrowserActivity activity, ZoomiWebView view, EditableTextTag line) {
        // The context menu is built for the current frame with no menu info; its dialog's item 1
        // starts text selection.
        activity.onCreateContextMenu(new ContextMenuBuilder(activity), activity.getCurrentFrame(), null);
        ((ContextDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 1, 0);
        // y is the line's vertical middle in view pixels. The drag starts at the line's left edge
        // and ends one pixel inside its right edge.
        float y = (line.getYValue() + line.getHeight() / 2) * view.getScale() + view.getTitleHeight() - view.getScrollY();
        float end = (line.getXValue() + line.getWidth()) * view.getScale() - 1;
        touch(view, MotionEvent.ACTION_DOWN, line.getXValue() * view.getScale(), y);
        touch(view, MotionEvent.ACTION_MOVE, end, y);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The lift goes to the decor view, so its point adds the view's position in the window to
        // the view-relative coordinates.
        touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, at[0] + end, at[1] + y);
        idle(100);
    }

    @Test
    @Config(qualifiers = "xlarge") // the selection menu shows on pads
    public void aBlankAreasSelectTextDragsASelectionThatTheMenuCopiesAndSearches() throws Exception {
        BrowserActivity activity = startBrowser(null);
        ZoomiWebView view = showInSaveTrafficMode(activity, "long.html");
        BrowserTab tab = activity.getTabList().getCurrentTab();
        EditableTextTag text = null; // the first line
        for (Object t : view.getCurrentPage().getTags()) {
            // Comparing classes exactly leaves out subclasses such as link tags, so the first
            // plain text line is taken.
            if (text == null && t.getClass() == EditableTextTag.class) {
                text = (EditableTextTag) t;
            }
        }
        select(activity, view, text);
        assertEquals(android.view.View.VISIBLE, activity.popMenu.getVisibility());
        activity.popMenu.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getText().toString();
        // The copy must be longer than 3 characters and a prefix of the line, so the drag covered
        // the line from its first character.
        assertTrue(copied, copied.length() > 3 && new String(text.chars).startsWith(copied));
        // Copying ends the selection and hides the menu.
        assertFalse(tab.getWebFrame().isSelectingText());
        assertEquals(android.view.View.GONE, activity.popMenu.getVisibility());

        select(activity, view, text);
        activity.popMenu.searchButton.performClick();
        idle(300);
        assertEquals(2, activity.getTabList().getTabCount());
        String search = activity.getTabList().getCurrentTab().getUrl();
        // The search opens a second tab whose URL holds the trimmed copy, URL-encoded in UTF-8.
        assertTrue(search, search.contains(java.net.URLEncoder.encode(copied.trim(), "UTF-8")));
    }

    /** A finger held on a link (past the long-press time) and lifted, then the menu's first item. */
    @Test
    public void aLongPressOnALinkOffersTheLinkMenuWhoseNewTabOpensTheLink() throws Exception {
        BrowserActivity activity = startBrowser(null);
        ZoomiWebView view = showInSaveTrafficMode(activity, "news.html");
        CharArrayTag link = (CharArrayTag) onPage(view, "Back home");
        // The same mapping as tap, but without the scroll offsets, since the page was only just
        // laid out.
        float x = (link.getXValue() + 2) * view.getScale(), y = (link.getYValue() + 2) * view.getScale() + view.getTitleHeight();
        // Called on the view directly, so no parent sees the events, and 1000 ms of looper time
        // pass between down and up.
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000); // held
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)); // no tap after it
        BrowserTab page = activity.getTabList().getCurrentTab();
        ((ContextDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, 0, 0); // open in a new tab
        idle(300);
        // The link opens in a new tab that becomes current, while the old tab keeps news.html.
        assertEquals(server.siteUrl("news.html"), page.getUrl());
        assertEquals(2, activity.getTabList().getTabCount());
        assertEquals(server.siteUrl("index.html"), activity.getTabList().getCurrentTab().getUrl());
    }

    private static void back(BrowserActivity activity) {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // BACK goes through dispatchKeyEvent as a down and up pair built from the same event.
        activity.dispatchKeyEvent(back);
        activity.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
    }

    private static int inputBoxes(ZoomiWebView view) {
        int boxes = 0;
        // Counts only direct children that are WebTextEdit.
        for (int i = 0; i < view.getChildCount(); i++) {
            boxes += view.getChildAt(i) instanceof WebTextEdit ? 1 : 0;
        }
        return boxes;
    }

    @Test
    public void backToAnEarlierFormPageShowsItsTitleAndOnlyItsInputBoxes() throws Exception {
        BrowserActivity activity = startBrowser(null);
        // search.html has one input box and login.html two, so the counts tell which page's boxes
        // are shown.
        ZoomiWebView view = showInSaveTrafficMode(activity, "search.html");
        BrowserTab tab = activity.getTabList().getCurrentTab();
        activity.getTabController().loadUrl(server.siteUrl("login.html"));
        shown(tab, server.siteUrl("login.html"));
        // Drawing again creates the boxes of the page now current before they are counted.
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(2, inputBoxes(view)); // the login's name and password, not the search box
        back(activity);
        idle(100);
        assertEquals("Local search", tab.getTitle());
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(1, inputBoxes(view));
    }

    /** The page's text or link tag whose text is text. */
    private static TagItem onPage(ZoomiWebView view, String text) {
        for (Object t : view.getCurrentPage().getTags()) {
            // Only a tag whose whole text matches counts, and tags without characters are skipped.
            // Null is returned if none matches.
            if (t instanceof EditableTextTag && ((EditableTextTag) t).chars != null
                    && new String(((EditableTextTag) t).chars).equals(text)) {
                return (TagItem) t;
            }
        }
        return null;
    }

    private static void waitForText(ZoomiWebView view, String part) throws InterruptedException {
        // Up to 100 rounds of 50 ms looper time and 50 ms real time; the assertion then reports
        // the page's text if part never appeared.
        for (int i = 0; i < 100 && !text(view.getCurrentPage()).contains(part); i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertTrue(text(view.getCurrentPage()), text(view.getCurrentPage()).contains(part));
    }

    /**
     * A WML deck typed in: the rendering server hands it back (known by its content type, as
     * index.wml has no DOCTYPE line), and the tab's WAP engine shows it.
     */
    @Test
    public void aWmlDeckShowsItsFirstCardWhoseLinksOpenItsCardsAndDecksKeepingTheSitesCookie() throws Exception {
        WapSiteServer site = new WapSiteServer(Paths.get("stubs/wapsite/site").toAbsolutePath());
        // start() returns the base URL, to which file names are appended directly.
        String base = site.start();
        try {
            BrowserActivity activity = startBrowser(null);
            // news.html is shown first, so the deck has an earlier history entry for BACK.
            ZoomiWebView view = showInSaveTrafficMode(activity, "news.html");
            BrowserTab tab = activity.getTabList().getCurrentTab();
            activity.getTabController().loadUrl(base + "index.wml");
            waitForText(view, "Hello reader, visits before: 0");
            idle(100);
            assertEquals("WAP home", tab.getTitle());
            // the deck stands in the place of the server's hand-off: BACK goes to the page before
            assertEquals(java.util.List.of(server.siteUrl("news.html"), base + "index.wml#main"), view.getUrlList());
            tap(view, onPage(view, "Second card"));
            waitForText(view, "Back to the first card");
            waitForText(view, "Hello reader"); // the card's timer
            tap(view, onPage(view, "News deck"));
            // The count goes from 0 on the first card to 1 on the news deck.
            waitForText(view, "WAP news for visit 1.");
        } finally {
            site.stop();
        }
    }

    @Test
    public void aLoginIsNotSavedWhileRememberPasswordsIsOff() throws Exception {
        SettingsPrefs.getPrefs().edit().putBoolean("remember_passwords", false).commit(); // as the settings page keeps it
        BrowserActivity activity = startBrowser(null);
        ZoomiWebView view = showInSaveTrafficMode(activity, "login.html");
        BrowserTab tab = activity.getTabList().getCurrentTab();
        ArrayList<Object> fields = new ArrayList<>(view.getCurrentPage().getTags());
        // Keeps only the text inputs in page order: name first, then password.
        fields.removeIf(t -> !(t instanceof TextInputTag));
        ((TextInputTag) fields.get(0)).setTextAndUpdate("alice");
        ((TextInputTag) fields.get(1)).setTextAndUpdate("secret");
        for (Object t : view.getCurrentPage().getTags()) {
            if (t instanceof LabelTag) {
                // Each LabelTag is tapped; on this page that is the submit button.
                tap(view, (TagItem) t); // log in
            }
        }
        // The answer page must show before login.html is loaded again.
        waitForText(view, "You searched for");
        activity.getTabController().loadUrl(server.siteUrl("login.html"));
        shown(tab, server.siteUrl("login.html"));
        // Drawing places the input boxes, where saved logins would be filled in.
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
        for (Object t : view.getCurrentPage().getTags()) {
            if (t instanceof TextInputTag) {
                // With remember_passwords off, no field is filled in from the earlier login.
                assertEquals("", ((TextInputTag) t).getText());
            }
        }
    }

    /** The page's text, line after line. */
    private static String text(SaveTrafficPage page) {
        StringBuilder text = new StringBuilder();
        for (Object t : page.getTags()) {
            // Tags without characters are skipped, and lines are joined with no separator between
            // them.
            if (t instanceof EditableTextTag && ((EditableTextTag) t).chars != null) {
                text.append(((EditableTextTag) t).chars);
            }
        }
        return text.toString();
    }

    @Test
    public void aMissingPageShowsTheEnginesErrorPageWhichBackLeavesForGood() throws Exception {
        BrowserActivity activity = startBrowser(null);
        ZoomiWebView view = showInSaveTrafficMode(activity, "news.html");
        BrowserTab tab = activity.getTabList().getCurrentTab();
        // missing.html does not exist in the site, so the server answers with its error document.
        activity.getTabController().loadUrl(server.siteUrl("missing.html"));
        waitForText(view, "not found");
        // the server's error document, shown in the error page's card after two empty paragraphs
        assertEquals("\u00a0\u00a0The page was not found on its server.", text(view.getCurrentPage()));
        back(activity); // at once, while the error page's load may still be at work: the page before stays
        // Half a second of real time and 3 s of looper time let the abandoned load finish, so the
        // assertions below see its final effect.
        Thread.sleep(500);
        idle(3000); // the load's work ends
        assertTrue(text(view.getCurrentPage()).startsWith("Today's news"));
        assertEquals("Local news", tab.getTitle());
        assertEquals(server.siteUrl("news.html"), tab.getUrl());
        // FORWARD: the error page, in the failed page's history place, with its address and title
        activity.findViewById(R.id.bottom_menu_forward_btn).performClick();
        idle(100);
        // FORWARD reaches the failed page's place with the failed address.
        assertEquals(server.siteUrl("missing.html"), tab.getUrl());
        assertEquals("\u51fa\u9519\u5566\uff01", tab.getTitle()); // the error card's title
    }

    @Test
    public void anErrorDocumentWithoutADescriptionShowsNoNullOnTheErrorPage() {
        // The document has a code and a name but no description element.
        ErrorPageConfig.loadErrorPage("<?xml version=\"1.0\"?><error><code>500</code><name>Server Error</name></error>".getBytes(), 1);
        String page = ErrorPageConfig.getErrorPage();
        // A missing description must not appear as the text null in a paragraph.
        assertFalse(page, page.contains("<p>null</p>"));
    }

    @Test
    public void aPostFormGoesToItsActionAsAPost() throws Exception {
        BrowserActivity activity = startBrowser(null);
        ZoomiWebView view = showInSaveTrafficMode(activity, "login.html");
        // Room for two inputs only; a page with more would overflow the array. The last LabelTag
        // found is the submit button.
        TextInputTag[] fields = new TextInputTag[2];
        LabelTag button = null;
        int n = 0;
        for (Object t : view.getCurrentPage().getTags()) {
            if (t instanceof TextInputTag) {
                fields[n++] = (TextInputTag) t;
            } else if (t instanceof LabelTag) {
                button = (LabelTag) t;
            }
        }
        fields[0].setTextAndUpdate("alice");
        fields[1].setTextAndUpdate("secret");
        tap(view, button);
        // The echo page reports the fields in form order and the method used.
        String answer = text(shown(activity.getTabList().getCurrentTab(), server.siteUrl("echo")));
        assertTrue(answer, answer.contains("You searched for: user=alice&pass=secret (POST)"));
    }

    @Test
    public void aFileFieldsTapOpensTheFileChooserAndThePickedFileGoesWithTheForm() throws Exception {
        BrowserActivity activity = startBrowser(null);
        ZoomiWebView view = showInSaveTrafficMode(activity, "upload.html");
        UploadTag field = null;
        LabelTag button = null;
        for (Object t : view.getCurrentPage().getTags()) {
            if (t instanceof UploadTag) {
                field = (UploadTag) t;
            } else if (t instanceof LabelTag) {
                button = (LabelTag) t;
            }
        }
        tap(view, button); // sent with no file picked: the form goes all the same
        String none = text(shown(activity.getTabList().getCurrentTab(), server.siteUrl("echo")));
        assertTrue(none, none.contains("You searched for: (POST)"));
        // BACK returns to the form page, so its file field can be tapped.
        back(activity);
        idle(100);
        tap(view, field);
        idle(100);
        // The field starts a chooser for a result, which Robolectric records; the test answers it
        // below.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // the picker, an app outside this one, answers with the file that the user picked
        File picked = new File(app.getCacheDir(), "picked.txt");
        // 26 bytes per line times 800 gives 20800 bytes.
        byte[] data = "a line of the picked file\n".repeat(800).getBytes("UTF-8"); // two chunks
        Files.write(picked.toPath(), data);
        // The answer goes to the activity's result handling with the file's file: URI.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        tap(view, button);
        String answer = text(shown(activity.getTabList().getCurrentTab(), server.siteUrl("echo")));
        // The echo page must report the uploaded part's name, size and MD5, compared here with the
        // lowercase hex digest of the bytes written.
        String md5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data));
        assertTrue(answer, answer.contains("photo=picked.txt (" + data.length + " bytes, MD5 " + md5 + ") (POST)"));
    }

    private static void connect(BrowserActivity activity, int type, String name) {
        // A connected, available NetworkInfo of the given type with subtype 0; the name goes in
        // its extra info.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(network).setExtraInfo(name);
        // The connectivity broadcast is sent from the activity and delivered during idle(100).
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
        idle(100);
    }

    @Test
    public void mobileDataSwitchesToSaveTrafficMode() {
        BrowserActivity activity = startBrowser(null);
        connect(activity, ConnectivityManager.TYPE_WIFI, "wifi");
        assertEquals(2, WebFrame.getViewModeBits()); // the system WebView
        connect(activity, ConnectivityManager.TYPE_MOBILE, "cmnet");
        assertEquals(0, WebFrame.getViewModeBits());
        // The switch is also stored as browser_mode "private" in the default preferences.
        assertEquals("private", PreferenceManager.getDefaultSharedPreferences(app).getString("browser_mode", null));
    }
}
