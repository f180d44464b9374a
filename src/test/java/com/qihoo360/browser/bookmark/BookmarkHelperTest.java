/*
 * Tests BookmarkHelper and the bookmark dialogs against the browser's content provider. Bookmarks
 * are added, edited and deleted through the dialogs ItemMenuManager shows, and history written by
 * BrowserHistory is ranked, counted and cleared. Results are read back through rows, which
 * flattens the bookmarks table into "title=url" pairs in _id order. Each test gets its own
 * activity, built when the class is instantiated.
 */
package com.qihoo360.browser.bookmark;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.view.menu.ItemMenuManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BookmarkHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private String rows(String selection) {
        // Prints columns 5 and 1 of BOOKMARK_PROJECTION as "5=1", which the assertions read as
        // title and URL. An empty result gives "", and a null selection returns every row, history
        // included.
        Cursor c = activity.getContentResolver().query(BrowserUris.BOOKMARKS_URI, BrowserUris.BOOKMARK_PROJECTION, selection, null, "_id");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(5)).append('=').append(c.getString(1)).append(' ');
        c.close();
        return sb.toString().trim();
    }

    /** The bookmark dialog of the URL bar (type 1) or of a bookmark (type 2), filled in and confirmed. */
    private void bookmarkDialog(BookmarkItem item, int type, String title, String url) {
        ItemMenuManager.getInstance().showMenu(activity, item, type);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        EditText urlEdit = (EditText) dialog.findViewById(R.id.url);
        ((EditText) ((View) urlEdit.getParent()).findViewById(R.id.title)).setText(title);
        urlEdit.setText(url);
        // Confirms through the dialog's first button, whose id comes from com.qihoo.ResourceIds.
        dialog.findViewById(com.qihoo.ResourceIds.button1).performClick();
    }

    @Test
    public void bookmarksAreAddedEditedAndDeleted() {
        BookmarkItem page = new BookmarkItem();
        page.setTitle("Page");
        page.setUrl("http://page.example/");
        bookmarkDialog(page, 1, "My page", "http://page.example/");
        // Saving the same page a second time must still leave a single row.
        bookmarkDialog(page, 1, "My page", "http://page.example/");
        assertEquals("My page=http://page.example/", rows("bookmark=1"));

        // Column 0 of the first row is the id used to load the saved item, which is then edited
        // through the type 2 dialog.
        Cursor c = BookmarkHelper.queryBookmarks(activity, 0);
        c.moveToFirst();
        BookmarkItem saved = BookmarkHelper.getItem(c.getInt(0), activity);
        c.close();
        bookmarkDialog(saved, 2, "Renamed", "http://other.example/");
        assertEquals("Renamed=http://other.example/", rows("bookmark=1"));

        // Confirming the delete dialog through button1 must leave no bookmark rows.
        BookmarkHelper.showDeleteDialog(activity, saved.getId(), 2);
        ShadowDialog.getLatestDialog().findViewById(com.qihoo.ResourceIds.button1).performClick();
        assertEquals("", rows("bookmark=1"));
    }

    @Test
    public void historyIsListedMostVisitedFirstAndCleared() {
        BrowserHistory.updateVisitedHistory(activity.getContentResolver(), "http://once.example/", "Once", true, false);
        BrowserHistory.updateVisitedHistory(activity.getContentResolver(), "http://often.example/", "Often", true, false);
        // The second URL is visited twice, so it must rank first among frequent visits, and recent
        // history holds two distinct URLs.
        BrowserHistory.updateVisitedHistory(activity.getContentResolver(), "http://often.example/", "Often", true, true);
        BookmarkHelper.addBookmark("Kept", "http://kept.example/", 0, activity);
        Cursor c = BookmarkHelper.queryFrequentVisits(activity);
        c.moveToFirst();
        assertEquals("http://often.example/", c.getString(1));
        c.close();
        assertEquals(2, BookmarkHelper.queryRecentHistory(activity).getCount());

        BookmarkHelper.clearHistory(activity);
        // rows(null) shows the whole table, so clearing history must leave only the bookmark added
        // above.
        assertEquals("Kept=http://kept.example/", rows(null));
    }
}
