/*
 * Runs OperationConfig against a local ConfigServer that serves the stubs/config folder, and
 * checks what one applied document reaches. A parser registered for the wap1list section must
 * receive its object. UpdateManager must store the offered version code and the update apk's MD5
 * in its preferences. The last broadcast must report CheckedNeedUpdate. A second applyConfig
 * returns a different count.
 */
package com.qihoo360.browser.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;
import com.qihoo360.browser.updater.UpdateManager;
import com.qihoo360.browser.util.Md5Utils;

import java.nio.file.Paths;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.config.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class OperationConfigTest {

    @Test
    public void theDocumentReachesEachParserAndTheUpdateIsOfferedOnce() throws Exception {
        ConfigServer server = new ConfigServer(Paths.get("stubs/config"));
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.init(app); // as the first save-traffic web view does
        // Points the proxy configuration at the local server before OperationConfig is
        // initialised.
        ProxyConfig.setServerAddr(server.address());
        OperationConfig config = OperationConfig.getInstance();
        config.init(app);
        UpdateManager.getInstance().initialize(app);
        // A one-element array lets the lambda hand back the object it receives, since a local
        // captured by a lambda must be effectively final.
        final JSONObject[] wap = new JSONObject[1];
        config.registerParser("wap1list", c -> {
            wap[0] = c;
            return true;
        });

        assertEquals(2, config.applyConfig());
        SharedPreferences updater = app.getSharedPreferences("Android360BrowserUpdaterSettings", 0);
        assertEquals(11, updater.getInt("LATEST_REMOTE_VERSION_CODE", 0));
        // Both digests are lowercased, so the check holds whichever hex case the stored value
        // uses.
        assertEquals(Md5Utils.fileMd5("stubs/config/update.apk").toLowerCase(),
                updater.getString("LATEST_VERSION_MD5", "").toLowerCase());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, so earlier broadcasts sent during the apply do not
        // affect the result.
        assertEquals("CheckedNeedUpdate", sent.get(sent.size() - 1).getStringExtra("UPDATERSTATE"));
        assertNotNull(wap[0]);

        assertEquals(1, config.applyConfig()); // the server answers 304 to the version it gave
        server.stop();
    }
}
