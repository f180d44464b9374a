/*
 * Points the wallpaper_server_addr default preference at a WallpaperServer built on
 * stubs/wallpaper. It then requests page 1 of skins and the original picture of the first one,
 * expecting three parsed entries and a non-empty file. The await helper turns DownloadManager's
 * listener callbacks into a blocking call.
 */
package com.qihoo360.browser.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.wallpaper.download.DownloadTaskListener;
import com.qihoo360.browser.wallpaper.download.DownloadManager;
import com.qihoo360.browser.wallpaper.download.DownloadTask;

import java.io.File;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.wallpaper.WallpaperServer;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDownloadTest {

    /** The skin screen's two steps: a page of skins from the server, then one skin's picture. */
    @Test
    public void aPageOfSkinsIsListedAndOneIsDownloaded() throws Exception {
        WallpaperServer server = new WallpaperServer(Paths.get("stubs/wallpaper"));
        // commit writes synchronously, so the address is stored before the first request reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("wallpaper_server_addr", server.address()).commit();
        DownloadTask page = await(l -> DownloadManager.getInstance().requestPage(l, 1));
        WallpaperList list = new WallpaperList();
        list.parseResponse(page.getContent());
        assertTrue(list.isSuccess());
        assertEquals(3, list.getEntries().size());

        final SkinInfo skin = list.getEntries().get(0);
        DownloadTask original = await(l -> DownloadManager.getInstance().requestOriginal(l, 0, skin));
        assertFalse(original.isFailed());
        // File.length is 0 for a missing file, so this checks the picture was written at the path
        // replaceStorageRoot gives for skinName.
        assertTrue(new File(WallpaperUtils.replaceStorageRoot(skin.skinName)).length() > 0);
        server.stop();
    }

    interface Request {
        void start(DownloadTaskListener listener);
    }

    private static DownloadTask await(Request request) throws InterruptedException {
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals yet must hand back the task.
        final DownloadTask[] done = new DownloadTask[1];
        request.start(new DownloadTaskListener() {
            public void onProgress(int progress, int totalSize) {
            }

            public void onComplete(DownloadTask task) {
                done[0] = task;
            }
        });
        // Up to 200 rounds of idling the main looper plus a 20 ms sleep, about 4 seconds in all,
        // ending early once onComplete has run.
        for (int i = 0; i < 200 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Null if nothing completed in time, and the caller's next call on it then throws
        // NullPointerException.
        return done[0];
    }
}
