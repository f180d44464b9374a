/*
 * Drives the first-like flow through ILikeIntroActivity. BrowserSwitcher.addToLike, called from a
 * bare Activity, starts the intro. Its enter button records that the intro was shown and
 * broadcasts the page URL, which is then stored as liked. Later likes skip the intro. Entered
 * through switchToIlike instead, the return button broadcasts a cancel and leaves the intro flag
 * unset, while the enter button opens ILikeImageChannelActivity.
 */
package com.qihoo.ilike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.ilike.data.LikedUrlDao;
import com.qihoo.ilike.ui.ILikeIntroActivity;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.BrowserSwitcher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ILikeIntroActivityTest extends IlikeTestBase {

    private Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Takes the newest entry because Robolectric's shadow keeps every intent broadcast since the
     * test began.
     */
    private Intent lastBroadcast() {
        java.util.List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void likingAPageTheFirstTimeGoesThroughTheIntro() throws Exception {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://news.example/c.html";
        // The intro has not been shown yet, so addToLike starts it, as the component check below
        // confirms.
        BrowserSwitcher.getInstance().addToLike(browser, url, "C");
        Intent intent = next(browser);
        assertEquals(ILikeIntroActivity.class.getName(), intent.getComponent().getClassName());

        ILikeIntroActivity intro = Robolectric.buildActivity(ILikeIntroActivity.class, intent).setup().get();
        intro.findViewById(ResourceIds.ilike_intro_btn_enter).performClick();
        assertTrue(AppPrefs.isILikeIntroShown());
        Intent done = lastBroadcast();
        assertEquals("broadcast_ilike_intro_activity_finished", done.getAction());
        // The default of true makes this assertion fail if the extra is missing, so it proves
        // cancelled was sent as false.
        assertFalse(done.getBooleanExtra("cancelled", true));
        assertEquals(url, done.getStringExtra("path_url_to_collect"));
        assertTrue(intro.isFinishing());
        // The URL from the broadcast ends up in the liked-URL table once the asynchronous save
        // completes.
        waitFor(() -> LikedUrlDao.containsLikedUrl(resolver, url));

        // the intro is not shown again: the next like goes straight to the server
        BrowserSwitcher.getInstance().addToLike(browser, "http://news.example/d.html", "D");
        waitFor(() -> LikedUrlDao.containsLikedUrl(resolver, "http://news.example/d.html"));
        // Both likes are in the server's collection for 100000, giving two entries.
        assertEquals(2, ilike.collection("100000").size());
    }

    @Test
    public void introFromTheLeftPaneOpensTheMainPageOrIsCancelled() throws Exception {
        Activity browser = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserSwitcher.getInstance().switchToIlike(browser);
        Intent intent = next(browser);
        ILikeIntroActivity intro = Robolectric.buildActivity(ILikeIntroActivity.class, intent).setup().get();
        // Return is reported as a cancel and does not mark the intro shown.
        intro.findViewById(ResourceIds.ilike_intro_btn_return).performClick();
        assertTrue(lastBroadcast().getBooleanExtra("cancelled", false));
        assertFalse(AppPrefs.isILikeIntroShown());

        // The same intent builds a second intro so the enter button can be tried.
        intro = Robolectric.buildActivity(ILikeIntroActivity.class, intent).setup().get();
        intro.findViewById(ResourceIds.ilike_intro_btn_enter).performClick();
        // On this path, enter starts the image channel activity.
        assertEquals("com.qihoo.ilike.ui.ILikeImageChannelActivity", next(intro).getComponent().getClassName());
        assertTrue(AppPrefs.isILikeIntroShown());
    }
}
