package com.qihoo360.browser;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;

import com.qihoo.account.AccountManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.provider.UserFavoriteContract;
import com.qihoo360.browser.readlater.ReadLaterListActivity;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.view.TabStrip;

import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.render.RenderServer;

/** The URL bar's add button and the main menu's read-later item, on the shown page. */
public class AddCurrentPageTest extends BrowserTestBase {
    private RenderServer render;

    @After
    public void tearDown() throws Exception {
        settle();
        render.stop();
    }

    /**
     * Lets the browser's background work (the grid's reload) end in this test, not in the next, and
     * drops the static account listeners of its views, which a later test's account must not call.
     */
    public static void settle() throws InterruptedException {
        ((java.util.List<?>) ReflectionHelpers.getStaticField(AccountManager.class, "listeners")).clear();
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(5, TimeUnit.SECONDS);
        idle(200);
    }

    private static String column(Cursor c, int column) {
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(column)).append(' ');
        c.close();
        return sb.toString().trim();
    }

    private void add(BrowserActivity browser, int item) {
        ((TabStrip) browser.tabStripPair.getView()).getUrlBar().findViewById(R.id.add_bookmark).performClick();
        ((ContextDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, item, 0);
        idle(100);
    }

    @Test
    public void thePageGoesToBookmarksFastLinksAndReadLater() throws Exception {
        // the first start's save-traffic mode, which an earlier test in this process may have left
        ReflectionHelpers.setStaticField(WebFrame.class, "viewModeId", 0);
        ReflectionHelpers.setStaticField(WebFrame.class, "directViewFlags", 0);
        ReflectionHelpers.setStaticField(AccountManager.class, "instance", null); // signed out
        LoginManager.getInstance().init(app);
        render = new RenderServer(Paths.get("stubs/render/site").toAbsolutePath());
        SettingsPrefs.getPrefs().edit().putString("server_addr", render.start()).commit();
        String page = render.siteUrl("index.html");
        BrowserActivity browser = startBrowser(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        waitFor(() -> page.equals(browser.getTabController().getCurrentUrl()));

        add(browser, 0);
        assertEquals(page, column(BookmarkHelper.queryBookmarks(browser, 0), 1));
        add(browser, 2);
        waitFor(() -> column(app.getContentResolver().query(UserFavoriteContract.USER_FAVORITE_URI,
                new String[] {"url"}, null, null, "position"), 0).endsWith(page));

        // signed out, the page goes to the read-later list screen, which offers to add it
        browser.bottomMenuBar.findViewById(R.id.bottom_menu_show_menu_button).performClick();
        idle(500);
        browser.menuAndTitleView.findViewById(R.id.menu_item_add_reader_later).performClick();
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadLaterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(page, list.getStringExtra("url"));
    }
}
