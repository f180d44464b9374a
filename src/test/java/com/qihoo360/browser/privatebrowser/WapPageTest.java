/*
 * Loads a WML deck from a local WAP site stub and checks, through the text of the current page's
 * tags, that a card variable, a link to another card, that card's timer and a visit count kept in
 * cookies all work. The second test exercises WapCookieManager on its own. waitFor idles the main
 * looper and rereads the text until the wanted piece appears.
 */
package com.qihoo360.browser.privatebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.wap.WapCookieManager;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.wapsite.WapSiteServer;

@RunWith(RobolectricTestRunner.class)
public class WapPageTest {

    /**
     * Ends each non-null EditableTextTag with '|', so a searched phrase cannot match across two
     * tags, and the text still reads clearly in failure messages.
     */
    private static String text(ZoomiWebView view) {
        StringBuilder text = new StringBuilder();
        for (Object tag : view.getCurrentPage().getTags()) {
            if (tag instanceof EditableTextTag && ((EditableTextTag) tag).chars != null) {
                text.append(((EditableTextTag) tag).chars).append('|');
            }
        }
        return text.toString();
    }

    /**
     * Up to 100 rounds of 50 ms, about five seconds, then asserts with the whole text as the
     * message.
     */
    private static String waitFor(ZoomiWebView view, String part) throws InterruptedException {
        String text = "";
        for (int i = 0; i < 100 && !text.contains(part); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            text = text(view);
        }
        assertTrue(text, text.contains(part));
        return text;
    }

    @Test
    public void wmlDeckShowsItsCardsTimerVariablesAndKeepsCookies() throws Exception {
        WapSiteServer site = new WapSiteServer(Paths.get("stubs/wapsite/site").toAbsolutePath());
        String base = site.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            com.qihoo360.browser.i.zoomi.ZoomiWebView view = new com.qihoo360.browser.i.zoomi.ZoomiWebView(activity);
            view.setZoomiWebViewClient(new ZoomiWebViewListener()); // links stay in the view
            view.loadWapUrl(base + "index.wml", 0, false);
            // onenterforward has set $(who)
            waitFor(view, "Hello reader, visits before: 0");

            CharArrayTag link = null;
            for (Object tag : view.getCurrentPage().getTags()) {
                // Finds the link by its text, not its position among the tags.
                if (tag instanceof CharArrayTag && new String(((CharArrayTag) tag).chars).equals("Second card")) {
                    link = (CharArrayTag) tag;
                }
            }
            // The view needs a size before the tap is converted with getScale.
            view.layout(0, 0, 480, 800);
            assertTrue(view.handleTap((int) ((link.getXValue() + 2) * view.getScale()),
                    (int) ((link.getYValue() + 2) * view.getScale())));
            waitFor(view, "Back to the first card");
            assertEquals("second", view.getCurrentPage().getRequest().cardId);
            // the card's two-second timer goes back to the first card
            waitFor(view, "Hello reader");

            view.loadWapUrl(base + "news.wml", 0, false);
            // The count rising from 0 to 1 shows the cookie set while the first deck was read is
            // sent with this request.
            waitFor(view, "WAP news for visit 1.");
        } finally {
            site.stop();
        }
    }

    @Test
    public void aSecureCookieGoesOnlyWithAnHttpsRequest() {
        // AppSettings gets the application before the cookie manager is built.
        AppSettings.init(RuntimeEnvironment.getApplication());
        WapCookieManager cookies = new WapCookieManager();
        cookies.setCookie("sid=1; secure", "wap.example");
        cookies.setCookie("seen=2", "wap.example");
        // The secure cookie is left out when the last argument is false; with true both are sent
        // in the order set, each followed by "; ".
        assertEquals("seen=2; ", cookies.getCookies("wap.example", "/", false));
        assertEquals("sid=1; seen=2; ", cookies.getCookies("wap.example", "/", true));
    }
}
