/*
 * Tests the app details screen. It covers the fields, opening a screenshot full screen, the share
 * text, and opening the details a second time with the server stopped.
 */
package com.qihoo.appstore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;

import com.qihoo.appstore.activities.AppImageActivity;
import com.qihoo.appstore.activities.AppInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DetailsTest extends StoreTestBase {
    @Test
    public void detailsScreenshotsFullScreenAndShare() throws Exception {
        Activity software = current(open(1, 0).get());
        click(list(software, 1), 0);
        Intent details = shadowOf(software).getNextStartedActivity();
        // The details intent that Robolectric recorded is built into a real AppInfoActivity.
        AppInfoActivity info = Robolectric.buildActivity(AppInfoActivity.class, details).setup().get();
        assertEquals("News Reader", text(info, ResourceIds.TitleId));
        assertEquals("Version: 4.4", text(info, ResourceIds.versionId));
        // Title and version are checked right after setup. The developer line only fills in once
        // the details arrive, so the test waits for it.
        waitFor(() -> text(info, ResourceIds.corpId).length() > 0);
        assertEquals("Developer: Press Group", text(info, ResourceIds.corpId));
        assertEquals("Android: 2.3.3", text(info, ResourceIds.supportOSId));
        assertEquals("    Daily headlines", text(info, ResourceIds.DescriptionId));

        // The screenshot view with id 2 opens the full-screen gallery, which holds 5 images with
        // position 2 selected.
        info.findViewById(ResourceIds.screenshotFrame).findViewById(2).performClick();
        Intent image = shadowOf(info).getNextStartedActivity();
        AppImageActivity full = Robolectric.buildActivity(AppImageActivity.class, image).setup().get();
        Gallery gallery = (Gallery) full.findViewById(ResourceIds.screenshotGallery);
        assertEquals(5, gallery.getAdapter().getCount());
        assertEquals(2, gallery.getSelectedItemPosition());

        info.findViewById(ResourceIds.shareButton).performClick();
        // The started activity carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does.
        Intent share = shadowOf(info).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Have a look at News Reader: " + server.baseUrl() + "apk/com.example.news.apk",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSecondVisitReadsTheDetailsFromTheCache() throws Exception {
        Activity software = current(open(1, 0).get());
        click(list(software, 1), 1);
        Intent details = shadowOf(software).getNextStartedActivity();
        AppInfoActivity first = Robolectric.buildActivity(AppInfoActivity.class, details).setup().get();
        waitFor(() -> text(first, ResourceIds.corpId).length() > 0);
        // With the server stopped, a second activity built from the same intent still shows the
        // developer without any wait, so the details must come from the store's cache.
        server.stop();
        AppInfoActivity second = Robolectric.buildActivity(AppInfoActivity.class, details).setup().get();
        assertEquals("Developer: Bright Co", text(second, ResourceIds.corpId));
    }
}
