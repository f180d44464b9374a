/*
 * Drives a download from start to finished file under Robolectric. A local HttpServer or
 * RenderServer serves the file, a UrlSafeServer answers the download dialog's safety check, and
 * the browser's DownloadService writes the file and records it in the downloads provider. Each
 * test starts the browser through startWithSafetyServer and starts a download in one engine: the
 * system WebView's download listener, or a tap on a link in save-traffic mode. Both then hand over
 * to confirmAndFetch, which checks the dialog, clicks OK, runs the service by hand and polls the
 * provider until the row's status is 200. tearDown stops both servers.
 */
package com.qihoo360.browser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.bookmark.BrowserStubs;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.downloads.BrowserDownloadPage;
import com.qihoo360.browser.downloads.DownloadService;
import com.qihoo360.browser.downloads.DownloadsUris;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.render.RenderServer;
import stubs.urlsafe.UrlSafeServer;

/** A page's download in either engine: the dialog, the fetch, the install prompt; the downloads page from the menu. */
public class BrowserDownloadTest extends BrowserTestBase {
    /**
     * Created only by the first test, so tearDown checks it for null; the save-traffic test gets
     * its file from the rendering server instead.
     */
    private HttpServer files;
    /**
     * Both tests create it through startWithSafetyServer, which is why tearDown stops it without a
     * null check.
     */
    private UrlSafeServer safety;

    @After
    public void tearDown() {
        if (files != null) {
            // stop(0) closes the server at once instead of waiting for exchanges still open.
            files.stop(0);
        }
        safety.stop();
    }

    /**
     * Both settings are made before startBrowser, so the browser is created with the safety
     * server's address already stored and external storage reported as mounted.
     */
    private BrowserActivity startWithSafetyServer() throws Exception {
        // The server is built over stubs/urlsafe/urls.txt, a path relative to the working
        // directory.
        safety = new UrlSafeServer(Paths.get("stubs/urlsafe/urls.txt"));
        // start() returns the address stored under url_safe_server_addr; commit() writes it before
        // the browser starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("url_safe_server_addr", safety.start()).commit();
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        return startBrowser(null);
    }

    /** The download dialog shows the file's name and size; OK lets the download engine fetch it. */
    private File confirmAndFetch(BrowserActivity browser, String name, String size) throws Exception {
        // The latest dialog is the one that the download start opened; the cast fails the test if
        // another kind of dialog is on top.
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals(name, ((EditText) dialog.findViewById(R.id.download_file_name_txt)).getText().toString());
        // Only the end of the size text is compared, so any label before the size, such as before
        // "5 B", does not matter.
        assertTrue(((TextView) dialog.findViewById(R.id.download_file_size_txt)).getText().toString().endsWith(size));
        TextView scan = (TextView) dialog.findViewById(R.id.download_security_service_text);
        String safe = app.getString(R.string.download_security_service_safe_text);
        // The safety answer comes back from a real socket, so each round sleeps 20 ms and then
        // runs the main-looper tasks that are due. The loop gives up after 250 rounds (about 5 s),
        // and the assertion below then reports the label's last text.
        for (int i = 0; i < 250 && !safe.equals(scan.getText().toString()); i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(safe, scan.getText().toString());

        // button1 is the dialog's OK. Right after it, the test reads the task id from the activity
        // and takes the service start that Robolectric recorded but did not run.
        dialog.findViewById(R.id.button1).performClick();
        long id = browser.downloadTaskId;
        Intent service = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the test builds DownloadService from that
        // intent and delivers onStartCommand with flags 0 and start id 1 itself.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        Cursor c = null;
        // The fetch runs off the main thread. The loop queries the task's row by id every 20 ms,
        // up to 250 times, until column 0 (status) reads 200. On the first pass c is still null,
        // which is why the condition tests it.
        for (int i = 0; i < 250 && (c == null || c.getInt(0) != 200); i++) {
            Thread.sleep(20);
            c = app.getContentResolver().query(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id),
                    new String[] {"status", "_data"}, null, null, null);
            c.moveToFirst();
        }
        assertEquals(200, c.getInt(0));
        // Column 1 is _data, the path of the written file on disk.
        return new File(c.getString(1));
    }

    /**
     * A 5-byte APK served locally goes from download start to install prompt, and the menu's
     * download item then opens the downloads page.
     */
    @Test
    public void aPageDownloadIsConfirmedFetchedAndOffersToInstall() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below with getAddress();
        // backlog 0 takes the default.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", ex -> {
            // Every path gets the same body. The declared length 5 matches the bytes written, the
            // size the dialog must show and the file length checked later.
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("apk!!".getBytes());
            ex.close();
        });
        files.start();
        BrowserActivity browser = startWithSafetyServer();

        String url = "http://127.0.0.1:" + files.getAddress().getPort() + "/files/game.apk";
        // Robolectric's WebView loads no page: the test starts the download as the tab's WebView
        // would, through the listener that the app gave it
        WebView web = (WebView) browser.getTabList().getCurrentTab().getWebFrame().getCurrentWebView();
        // The arguments follow DownloadListener.onDownloadStart: URL, user agent, content
        // disposition (null here, so the name must come from the URL's last segment), MIME type
        // and length 5.
        shadowOf(web).getDownloadListener().onDownloadStart(url, "ua", null, "application/vnd.android.package-archive", 5);
        File file = confirmAndFetch(browser, "game.apk", "5 B");
        assertEquals(5, file.length());

        // the finished APK's broadcast brings the install prompt; its button opens the installer
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        // The dialog on top is remembered so the loop can tell when a new one replaces it. It runs
        // up to 100 rounds, each with 100 ms of looper time and 20 ms of real time.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == asked; i++) {
            idle(100); // the broadcast, which a busy machine delivers later
            Thread.sleep(20);
        }
        CustomDialog install = (CustomDialog) ShadowDialog.getLatestDialog();
        install.findViewById(R.id.button1).performClick();
        Intent installer = shadowOf(app).getNextStartedActivity();
        // The installer must get the APK MIME type and a file: URI for exactly the path the
        // provider recorded.
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(Uri.fromFile(file), installer.getData());

        // The bottom bar's button opens the menu; 500 ms of looper time let it show before its
        // download item is clicked.
        browser.bottomMenuBar.findViewById(R.id.bottom_menu_show_menu_button).performClick();
        idle(500);
        browser.menuAndTitleView.findViewById(R.id.menu_item_download).performClick();
        // The downloads page starts as an activity, which Robolectric records rather than runs.
        assertEquals(BrowserDownloadPage.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadLinkOfASaveTrafficPageIsConfirmedAndFetched() throws Exception {
        // The site directory is made absolute before the server gets it.
        RenderServer render = new RenderServer(Paths.get("stubs/render/site").toAbsolutePath());
        // server_addr points save-traffic mode at this rendering server before the browser starts.
        SettingsPrefs.getPrefs().edit().putString("server_addr", render.start()).commit();
        try {
            BrowserActivity browser = startWithSafetyServer();
            WebFrame.toggleViewMode(); // save-traffic mode, as the menu's view-mode item sets it
            WebFrame frame = browser.getTabList().getCurrentTab().getWebFrame();
            browser.getTabController().loadUrl(render.siteUrl("news.html"));
            ZoomiWebView view = frame.getZoomiWebView();
            // Waits until the view's current page is news.html itself with load state 1, not a
            // page still loading or an earlier one.
            BrowserStubs.waitFor(() -> view.getCurrentPage() != null && view.getCurrentPage().getLoadState() == 1
                    && render.siteUrl("news.html").equals(view.getCurrentPage().getUrl()));
            CharArrayTag link = null;
            // Keeps the CharArrayTag whose characters read exactly "notes"; if several match, the
            // last one wins.
            for (Object t : view.getCurrentPage().getTags()) {
                if (t instanceof CharArrayTag && "notes".equals(new String(((CharArrayTag) t).chars))) {
                    link = (CharArrayTag) t;
                }
            }
            SaveTrafficModeTest.tap(view, link);
            // The tap shows no new page; the download dialog appearing is the sign that the link
            // went to the downloader.
            BrowserStubs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
            assertEquals(render.siteUrl("news.html"), browser.getTabList().getCurrentTab().getUrl()); // the page stays
            assertFalse(view.canGoForward()); // and the download's address left no entry
            // The name comes from the link's address. 181 B must equal the size of the site's
            // notes.zip, which the byte comparison below checks against the fetched copy.
            File file = confirmAndFetch(browser, "notes.zip", "181 B");
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/render/site/notes.zip")), Files.readAllBytes(file.toPath()));
        } finally {
            render.stop();
        }
    }
}
