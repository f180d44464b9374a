/*
 * Checks the data-transfer broadcast path. When a package with the same signature sends
 * action_type 0 with its version code and name, this app's shared_prefs and databases folders are
 * zipped into BACKUP_ZIP_PATH. A reply then goes back to that package with action_type 1 and
 * result 0. The test redirects both UpdaterUtil paths into a temporary folder, creates one empty
 * file in each data folder, and gives this app and the installed newer package the same Signature.
 */
package com.qihoo360.browser.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserDataTransReceiverTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aNewerVersionSignedAlikeGetsThisVersionsDataBackedUpAndIsTold() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UpdaterSettings.getInstance().initialize(app); // as the browser's start does
        // The static paths are redirected so every file stays in the TemporaryFolder; the zip
        // entry names are relative to DATA_DIR/<package>, as the assertions below show.
        UpdaterUtil.DATA_DIR = tmp.getRoot().getPath();
        UpdaterUtil.BACKUP_ZIP_PATH = new File(tmp.getRoot(), "backup.zip").getPath();
        File prefs = new File(tmp.getRoot(), app.getPackageName() + "/shared_prefs/browser.xml");
        File db = new File(tmp.getRoot(), app.getPackageName() + "/databases/skin.db");
        prefs.getParentFile().mkdirs();
        db.getParentFile().mkdirs();
        new FileOutputStream(prefs).close();
        new FileOutputStream(db).close();
        Signature sig = new Signature("0102");
        // This app's own package info gets the same signature as the newer package, so the two
        // signatures compare alike.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {sig};
        PackageInfo newer = new PackageInfo();
        newer.packageName = "com.qihoo.padbrowser7.hd";
        newer.signatures = new Signature[] {sig};
        shadowOf(app.getPackageManager()).installPackage(newer);

        app.sendBroadcast(new Intent("com.qihoo360.browser.datatrans").putExtra("action_type", 0)
                .putExtra("SenderVersionCode", 99).putExtra("SenderPackageName", newer.packageName));
        // Idling the main looper delivers the broadcast before the zip is opened.
        shadowOf(Looper.getMainLooper()).idle();

        ZipFile zip = new ZipFile(UpdaterUtil.BACKUP_ZIP_PATH);
        assertNotNull(zip.getEntry("shared_prefs/browser.xml"));
        assertNotNull(zip.getEntry("databases/skin.db"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent is taken as the reply to the request.
        Intent reply = sent.get(sent.size() - 1);
        assertEquals(newer.packageName, reply.getPackage());
        assertEquals(1, reply.getIntExtra("action_type", -1));
        assertEquals(0, reply.getIntExtra("result", -1));
    }
}
