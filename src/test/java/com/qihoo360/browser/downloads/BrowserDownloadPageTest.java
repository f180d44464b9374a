/*
 * Exercises BrowserDownloadPage over two rows put into the downloads provider before the page is
 * built: one in progress with status 192, and one finished with status 200 whose file exists.
 * Tests reach the page's actions through its context-menu dialog (menu), confirm dialogs (ok), row
 * taps or direct DownloadMenuListener calls. They then read results back from the provider through
 * status and from the file system. The main looper is idled after each action so posted work and
 * list refreshes run.
 */
package com.qihoo360.browser.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.qihoo.padbrowser7.R;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.OpenDownloadReceiver;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** The downloads page over one running and one finished download. */
@RunWith(RobolectricTestRunner.class)
public class BrowserDownloadPageTest {
    Application app = RuntimeEnvironment.getApplication();
    long running;
    long done;
    File file;
    BrowserDownloadPage page;

    /**
     * Enqueues a download, then overwrites its status, file path and mime type straight in the
     * provider, so the row's state is set without any network transfer.
     */
    long add(String name, int status, String path) {
        long id = new DownloadManager(app.getContentResolver(), app.getPackageName()).enqueue(
                new DownloadRequest(Uri.parse("http://127.0.0.1:1/" + name)), null, null, null, null, name, null,
                "com.qihoo360.browser.OpenDownloadReceiver", "qihoo_download_task_type_user", 3, 1, -1);
        ContentValues v = new ContentValues();
        v.put("status", status);
        v.put("_data", path);
        v.put("mimetype", "application/vnd.android.package-archive");
        app.getContentResolver().update(uri(id), v, null, null);
        return id;
    }

    static Uri uri(long id) {
        return ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id);
    }

    int status(long id) {
        Cursor c = app.getContentResolver().query(uri(id), new String[] { "status" }, null, null, null);
        // Returns -1 when the row no longer exists, as after a delete.
        return c.moveToFirst() ? c.getInt(0) : -1;
    }

    @Before
    public void setUp() throws Exception {
        file = new File(DownloadPolicy.getDownloadDir(), "done.apk");
        // Creates an empty file, so the finished row points at something that rename and delete
        // can act on.
        new FileOutputStream(file).close();
        running = add("run.apk", 192, null);
        done = add("done.apk", 200, file.getPath());
        // The page is built after both rows exist, so its first query lists them.
        page = Robolectric.buildActivity(BrowserDownloadPage.class).setup().get();
        // As the manifest declares it; Robolectric's manifest receivers carry no data scheme.
        IntentFilter filter = new IntentFilter("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        filter.addAction(Intent.ACTION_DELETE);
        filter.addDataScheme("content");
        app.registerReceiver(new OpenDownloadReceiver(), filter);
    }

    /** Long-presses the group's first child and picks the menu item at index. */
    void menu(int group, int index) {
        // Builds the menu info for child 0 of the given group as a long press would, then clicks
        // the dialog item at index; in these tests group 1 is the finished download.
        page.onCreateContextMenu(null, null, new ExpandableListView.ExpandableListContextMenuInfo(null,
                ExpandableListView.getPackedPositionForChild(group, 0), 0));
        ((ContextDialog) ShadowDialog.getLatestDialog()).onItemClick(null, null, index, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void ok() {
        ((CustomDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsByStateAndPausesAndResumesOnTap() {
        // There must be two groups, the first holding only the running download, so group 0 is in
        // progress and group 1 is finished.
        assertEquals(2, page.adapter.getGroupCount());
        assertEquals(1, page.adapter.getChildrenCount(0));
        // The first tap must change the status from 192 to 193 and, once the page takes the
        // change, the second tap to 190: the pause and resume of the test's name.
        page.onChildClick(page.listView, null, 0, 0, running);
        assertEquals(193, status(running));
        shadowOf(Looper.getMainLooper()).idle();
        page.onChildClick(page.listView, null, 0, 0, running);
        assertEquals(190, status(running));
    }

    @Test
    public void renameMovesTheFile() {
        // Menu item 3 on the finished download opens the rename dialog.
        menu(1, 3);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.download_file_name_txt)).setText("new.apk");
        ok();
        assertFalse(file.exists());
        assertTrue(new File(file.getParentFile(), "new.apk").exists());
    }

    @Test
    public void renameAndDeleteFileAreCountedApart() {
        StatsManager stats = StatsManager.getInstance();
        int renames = stats.get(StatCodes.downloadMenuRename);
        menu(1, 3);
        // Delete-file is picked straight through the listener after the rename dialog opened; only
        // the rename is counted, so the counter rises by exactly one.
        new DownloadMenuListener(page).onItemSelected(R.string.download_menu_delete_file, null);
        assertEquals(renames + 1, stats.get(StatCodes.downloadMenuRename));
    }

    @Test
    public void deleteRemovesFileAndRow() {
        menu(1, 0);
        ok();
        assertFalse(file.exists());
        // A status of -1 shows the row is gone as well as the file.
        assertEquals(-1, status(done));
    }

    @Test
    public void deleteRemovesADownloadOfNoKnownType() {
        ContentValues v = new ContentValues();
        // A null mime type must not stop the delete.
        v.putNull("mimetype");
        app.getContentResolver().update(uri(done), v, null, null);
        shadowOf(Looper.getMainLooper()).idle(); // the page's list takes the changed row
        menu(1, 0);
        ok();
        assertFalse(file.exists());
        assertEquals(-1, status(done));
    }

    @Test
    public void clearAllRemovesFinishedRows() {
        page.findViewById(R.id.download_page_delete).performClick();
        ok();
        // Only the finished row is removed; the running one keeps status 192.
        assertEquals(-1, status(done));
        assertEquals(192, status(running));
    }

    @Test
    public void openingAnApkStartsTheInstaller() {
        menu(1, 1);
        // Item 1, followed by the open action through the listener, must launch a view intent for
        // the APK file with the package-archive type, recorded on the application.
        new DownloadMenuListener(page).onItemSelected(R.string.download_menu_open, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(Uri.fromFile(file), view.getData());
    }
}
