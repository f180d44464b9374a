/*
 * Walks the update flow from the settings check to the installer, against a local ConfigServer.
 * check() starts OperationConfig, registers an UpdaterIntentReceiver through a wrapper, shows the
 * check dialog, and waits for the progress dialog to give way to the update alert. One test
 * accepts the offer, runs the DownloadService that the click asked for, and confirms installation,
 * expecting an install intent for a file the same size as the served apk. The other test marks
 * this version as needing an update and expects that putting it off brings the dialog back when
 * ForceNotifyTask runs.
 */
package com.qihoo360.browser.updater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.downloads.DownloadService;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.browser.util.MessageManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.config.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Polls up to 250 times, idling the main looper and then sleeping 20 ms (about 5 s in all),
     * then asserts the condition so that a timeout fails the test.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The browser's start: the updater and its receiver; then settings' "check update" (msg 9002). */
    Activity check(ConfigServer server) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.init(app);
        ProxyConfig.setServerAddr(server.address());
        OperationConfig.getInstance().init(app);
        OperationConfig.getInstance().start();
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        MessageManager.getInstance().setActivity(browser);
        // Only these two actions are routed to the receiver.
        IntentFilter filter = new IntentFilter("UPDATER_BROADCAST_INENT_VERSION200");
        filter.addAction("update_intent_download_package");
        final UpdaterIntentReceiver receiver = new UpdaterIntentReceiver();
        browser.registerReceiver(new BroadcastReceiver() { // Android hands it the activity that registered it
            public void onReceive(Context context, Intent intent) {
                receiver.onReceive(browser, intent);
            }
        }, filter);
        UpdateManager.getInstance().showCheckDialog(browser);
        // The progress dialog is remembered so the wait ends only when a different dialog is on
        // top.
        final Dialog progress = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != progress);
        assertEquals(browser.getString(R.string.update_alert_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        return browser;
    }

    @Test
    public void anUpdateIsOfferedDownloadedCheckedAndInstalled() throws Exception {
        ConfigServer server = new ConfigServer(Paths.get("stubs/config"));
        // External storage is reported as mounted before the download is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity browser = check(server);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Faster pages\nNew skins", ((TextView) offer.findViewById(R.id.updater_text_content)).getText().toString());

        offer.findViewById(R.id.button1).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The click only records the service start; building the service from that intent and
        // calling startCommand is what runs the download here.
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        await(() -> ShadowDialog.getLatestDialog() != offer);
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(browser.getString(R.string.update_install_title), ((TextView) install.findViewById(R.id.title)).getText().toString());
        install.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(browser).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Equal sizes show that the installer intent points at the whole downloaded file.
        assertEquals(Files.size(Paths.get("stubs/config/update.apk")), Files.size(Paths.get(installer.getData().getPath())));
        server.stop();
    }

    @Test
    public void aForcedUpdateIsOnlyPutOffAndComesBack() throws Exception {
        Path dir = tmp.getRoot().toPath();
        // The test serves a copy of the config folder in which the madatory list holds 10 instead
        // of 0, which the line's comment marks as this version.
        Files.copy(Paths.get("stubs/config/update.apk"), dir.resolve("update.apk"));
        Files.write(dir.resolve("config.json"), new String(Files.readAllBytes(Paths.get("stubs/config/config.json")), "UTF-8")
                .replace("\"madatory\": [\"0\"]", "\"madatory\": [\"10\"]").getBytes("UTF-8")); // this version must update
        ConfigServer server = new ConfigServer(dir);
        Activity browser = check(server);
        Dialog forced = ShadowDialog.getLatestDialog();
        // The offer's second button must read as notify-later, and clicking it only postpones the
        // update.
        assertEquals(browser.getString(R.string.update_notify_later), ((Button) forced.findViewById(R.id.button2)).getText().toString());
        forced.findViewById(R.id.button2).performClick();

        new ForceNotifyTask(browser).run(); // the task that the forced answer scheduled
        await(() -> ShadowDialog.getLatestDialog() != forced);
        // Running the task must show a new dialog that again offers only notify-later on its
        // second button.
        assertEquals(browser.getString(R.string.update_notify_later),
                ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.button2)).getText().toString());
        server.stop();
    }
}
