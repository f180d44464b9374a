/*
 * Exercises GallaryActivity, the image gallery fed by an "images360" extra made of "url||size:w*h"
 * entries joined by ';', with "cur_url" choosing the image shown first. setUp starts a feed server
 * and marks external storage mounted, and tearDown stops the server. The tests wait for the image
 * view's tag to become "LOADED" before using the menu, and then check sharing, the back button and
 * saving. SavingGallary points the save folder at the JUnit temporary folder through a static
 * field, and an intent with no images finishes the activity straight away.
 */
package com.qihoo360.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.FeedStub;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.image.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.reader.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class GallaryActivityTest {
    private FeedServer server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The gallery with its save folder under the test's temporary folder instead of the device's sdcard. */
    public static class SavingGallary extends GallaryActivity {
        /**
         * Static because Robolectric creates the activity from its class; it has to be set before
         * the activity is built, or getDownloadDir throws a NullPointerException on dir.getPath().
         */
        static File dir;

        @Override
        protected String getDownloadDir() {
            return dir.getPath();
        }
    }

    @Before
    public void setUp() throws Exception {
        server = FeedStub.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void showsTheTappedImageOfTheArticleAndSharesIt() throws Exception {
        String first = server.baseUrl() + "/img/news-102.png", second = server.baseUrl() + "/img/news-104.png";
        // Two entries, each "url||size:600*800", are joined by ';', and cur_url names the second,
        // so the gallery opens on news-104 rather than on the first entry.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GallaryActivity.class)
                .putExtra("images360", first + "||size:600*800;" + second + "||size:600*800")
                .putExtra("cur_url", second).putExtra("title", "news article 104");
        final GallaryActivity g = Robolectric.buildActivity(GallaryActivity.class, intent).setup().get();
        assertEquals(second, g.imageView.getCurrentImageUrl());
        // The share and back clicks come only after the image has loaded.
        FeedStub.waitFor(() -> "LOADED".equals(g.imageView.getTag()));

        g.findViewById(ResourceIds.menu_share_btn).performClick();
        // The share click starts a chooser that wraps the real intent in EXTRA_INTENT; its text is
        // the title, a space and the image URL.
        Intent share = shadowOf(g).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("news article 104 " + second, share.getStringExtra(Intent.EXTRA_TEXT));
        g.findViewById(ResourceIds.menu_back).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void savesTheShownImageToTheDownloadFolder() throws Exception {
        String url = server.baseUrl() + "/img/news-102.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SavingGallary.class)
                .putExtra("images360", url + "||size:600*800").putExtra("cur_url", url).putExtra("title", "t");
        // Set before buildActivity, since getDownloadDir reads it as soon as the activity needs
        // the folder.
        SavingGallary.dir = folder.getRoot();
        final SavingGallary g = Robolectric.buildActivity(SavingGallary.class, intent).setup().get();
        FeedStub.waitFor(() -> "LOADED".equals(g.imageView.getTag()));

        g.findViewById(ResourceIds.menu_download_btn).performClick();
        // The saved file is named after ImageLoader's cache file for the URL, so the check looks
        // for that name inside the temporary folder.
        File saved = new File(folder.getRoot(), ImageLoader.getCacheFile(url).getName());
        assertTrue(saved.length() > 0);
        assertEquals(g.getString(StringResourceIds.save_image_successful), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutImagesItCloses() {
        // Only a title is given, with neither images360 nor cur_url, and the activity is finishing
        // as soon as setup returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GallaryActivity.class).putExtra("title", "t");
        assertTrue(Robolectric.buildActivity(GallaryActivity.class, intent).setup().get().isFinishing());
    }
}
