/*
 * Checks restoring data from an older version's backup zip. In the first test, a zip holding an
 * old-style preferences file and a database, plus the need-recover flag, must make BrowserActivity
 * finish and start RecoverDataActivity. That page unpacks the zip under DATA_DIR/<package> and
 * renames the preferences file to this package's default name. It then deletes the zip, restarts
 * BrowserActivity with fromRecoverDatePageStart after a short delay, and clears the flag. The
 * second test checks that UpdaterUtil.restore keeps a preferences file already named for this
 * package.
 */
package com.qihoo360.browser.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.qihoo360.browser.BrowserActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecoverDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theOldVersionsBackupIsRestoredBeforeTheBrowserStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdaterUtil.DATA_DIR = tmp.getRoot().getPath();
        UpdaterUtil.BACKUP_ZIP_PATH = new File(tmp.getRoot(), "backup.zip").getPath();
        // The first entry uses a different preferences file name, which must come out under this
        // package's default preferences name, as the assertion below shows.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(UpdaterUtil.BACKUP_ZIP_PATH));
        zip.putNextEntry(new ZipEntry("shared_prefs/com.qihoo360.browser_preferences.xml"));
        zip.write("<map><boolean name=\"load_images\" value=\"false\" /></map>".getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("databases/skin.db"));
        // A single byte is enough for the database entry, since only the restored file's existence
        // is checked.
        zip.write(1);
        zip.close();
        UpdaterSettings.getInstance().initialize(app);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("bookmark_server_addr", "127.0.0.1:1").commit(); // the resync after it
        UpdaterSettings.getInstance().setNeedRecover(true); // as the data transfer left it

        // Only create() runs; the recover check must already start RecoverDataActivity and finish
        // the browser at that point.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        Intent recover = shadowOf(browser).getNextStartedActivity();
        assertEquals(RecoverDataActivity.class.getName(), recover.getComponent().getClassName());
        assertTrue(browser.isFinishing());

        RecoverDataActivity page = Robolectric.buildActivity(RecoverDataActivity.class, recover).setup().get();
        File dir = new File(tmp.getRoot(), app.getPackageName());
        assertTrue(new String(Files.readAllBytes(new File(dir, "shared_prefs/" + app.getPackageName() + "_preferences.xml").toPath()), "UTF-8")
                .contains("load_images"));
        assertTrue(new File(dir, "databases/skin.db").exists());
        assertFalse(new File(UpdaterUtil.BACKUP_ZIP_PATH).exists());
        // The restart is posted with a delay, so the clock is advanced 200 ms before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent again = shadowOf(page).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(again.getBooleanExtra("fromRecoverDatePageStart", false));
        assertFalse(UpdaterSettings.getInstance().isNeedRecover());
    }

    @Test
    public void aBackupOfThisPackagesOwnPreferencesKeepsThem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdaterUtil.DATA_DIR = tmp.getRoot().getPath();
        UpdaterUtil.BACKUP_ZIP_PATH = new File(tmp.getRoot(), "backup.zip").getPath();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(UpdaterUtil.BACKUP_ZIP_PATH));
        zip.putNextEntry(new ZipEntry("shared_prefs/" + app.getPackageName() + "_preferences.xml"));
        zip.write("<map><boolean name=\"load_images\" value=\"false\" /></map>".getBytes("UTF-8"));
        zip.close();

        // restore must return true and place the file under DATA_DIR/<package>/shared_prefs with
        // its name unchanged.
        assertTrue(UpdaterUtil.restore(app));
        File prefs = new File(tmp.getRoot(), app.getPackageName() + "/shared_prefs/" + app.getPackageName() + "_preferences.xml");
        assertTrue(prefs.exists());
    }
}
