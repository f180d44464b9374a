/*
 * Drives the read-later list activity end to end inside the BrowserTestBase harness. The test
 * starts the browser, signs in, waits for the sync that login starts to finish, and adds two pages
 * through ReadLaterManager before opening the list. Clicking a child row must start an ACTION_VIEW
 * intent for the first page. Deleting the second row from its context menu, and confirming, must
 * leave only the first page in the read-later provider. tearDown signs out and destroys the
 * controller before it stops the stubs created in the test.
 */
package com.qihoo360.browser.readlater;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.ExpandableListView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.bookmark.BrowserStubs;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.AddCurrentPageTest;
import com.qihoo360.browser.BrowserTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The read-later list screen: its pages listed, one opened in the browser, one deleted. */
public class ReadLaterListActivityTest extends BrowserTestBase {
    private BrowserStubs stubs;

    /**
     * Sign-out and controller teardown run while the stubs are still running, and
     * AddCurrentPageTest.settle() runs before stubs.stop() ends them.
     */
    @After
    public void tearDown() throws Exception {
        LoginManager.getInstance().signOut(true);
        controller.destroy(); // the browser leaves the message bus
        AddCurrentPageTest.settle();
        stubs.stop();
    }

    private String urls() {
        Cursor c = stubs.app.getContentResolver().query(ReadLaterContract.CONTENT_URI, new String[] {"url"}, null, null, "url");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(' ');
        c.close();
        return sb.toString().trim();
    }

    @Test
    public void pagesAreListedOpenedAndDeleted() throws Exception {
        stubs = new BrowserStubs();
        startBrowser(null); // which starts the read-later manager
        ReadLaterManager manager = ReadLaterManager.getInstance();
        LoginManager.getInstance().login("demo@example.com", "123456", null);
        // Waits until the controller's state is 2 and no sync is running, so the two pages added
        // next come after the sync that login started.
        waitFor(() -> manager.controller.state == 2 && !manager.controller.syncing);
        manager.addToReadLater("A", "http://a.example/");
        manager.addToReadLater("B", "http://b.example/");
        Robolectric.buildActivity(ReadLaterListActivity.class).setup(); // the first visit shows the sign-in tip
        ReadLaterListActivity list = Robolectric.buildActivity(ReadLaterListActivity.class).setup().get();
        // The adapter fills asynchronously, so the clicks below wait until group 0 holds both
        // pages.
        waitFor(() -> list.adapter != null && list.adapter.getGroupCount() > 0 && list.adapter.getChildrenCount(0) == 2);
        ExpandableListView view = list.expandableListView;
        // Group 0, child 0 is the first page added, so the intent it starts must carry a.example.
        list.onChildClick(view, null, 0, 0, 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://a.example/", open.getDataString());

        // Packs group 0, child 1 into the menu info, which targets the second page just as a long
        // press on that row would.
        list.onCreateContextMenu(null, view, new ExpandableListView.ExpandableListContextMenuInfo(null,
                ExpandableListView.getPackedPositionForChild(0, 1), 0));
        ContextDialog menu = (ContextDialog) ShadowDialog.getLatestDialog();
        // Picking item 4 and then confirming with button1 must remove the second page, leaving
        // only a.example in the provider.
        menu.onItemClick(null, null, 4, 0);
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button1).performClick();
        waitFor(() -> urls().equals("http://a.example/"));
    }
}
