/*
 * Starts BrowserActivityLight with a VIEW intent, checks that its WebView was asked to load that
 * URL, and checks that the delete control finishes the activity.
 */
package com.qihoo360.reader.lightbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qihoo360.reader.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityLightTest {

    @Test
    public void loadsTheIntentUrlAndCloses() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/page.html"));
        BrowserActivityLight activity = Robolectric.buildActivity(BrowserActivityLight.class, intent).setup().get();
        WebView wv = (WebView) activity.findViewById(ResourceIds.wv);
        // Robolectric's WebView shadow only records the requested URL, and nothing is fetched.
        assertEquals("http://127.0.0.1/page.html", shadowOf(wv).getLastLoadedUrl());
        activity.findViewById(ResourceIds.delete).performClick();
        assertTrue(activity.isFinishing());
    }
}
