/*
 * Loads pages from a local rendering stub into a ZoomiWebView whose server_addr preference points
 * at the stub. Each parsed page is worked through its tag list: text, a link, input fields and a
 * button. Taps land two units inside a tag's position, scaled by the view scale, after the view is
 * laid out and drawn. loaded awaits each navigation the same way, by polling until the current
 * page reports load state 1.
 */
package com.qihoo360.browser.privatebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.tags.LabelTag;
import com.qihoo360.browser.privatebrowser.tags.TextInputTag;
import com.qihoo360.browser.settings.SettingsPrefs;

import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.render.RenderServer;

@RunWith(RobolectricTestRunner.class)
public class SaveTrafficPageTest {
    /**
     * The site directory is made absolute so the stub finds it whatever the working directory is.
     */
    private final RenderServer server = new RenderServer(Paths.get("stubs/render/site").toAbsolutePath());
    private Activity activity;
    private com.qihoo360.browser.i.zoomi.ZoomiWebView view;

    @Before
    public void setUp() throws Exception {
        // Set before the view is made, so every page is fetched through the stub.
        SettingsPrefs.getPrefs().edit().putString("server_addr", server.start()).commit();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new com.qihoo360.browser.i.zoomi.ZoomiWebView(activity);
        view.setZoomiWebViewClient(new ZoomiWebViewListener()); // links stay in the view
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 200 rounds of idling the main looper then sleeping 50 ms, about ten seconds;
     * getCurrentPage can be null before the first page arrives.
     */
    private static SaveTrafficPage loaded(ZoomiWebView view) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            ShadowLooper.idleMainLooper();
            SaveTrafficPage page = view.getCurrentPage();
            if (page != null && page.getLoadState() == 1) {
                return page;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("page not loaded");
    }

    /**
     * Joins the chars of every EditableTextTag with no separator, and the callers search the
     * joined text.
     */
    private static String text(SaveTrafficPage page) {
        StringBuilder text = new StringBuilder();
        for (Object tag : page.getTags()) {
            if (tag instanceof EditableTextTag) {
                text.append(((EditableTextTag) tag).chars);
            }
        }
        return text.toString();
    }

    @Test
    public void pageOfTheRenderingServerShowsAndItsLinkOpensTheNext() throws Exception {
        // Snapshot before loading, compared with the value after both pages at the end of the
        // test.
        long traffic = AppSettings.getTraffic();
        view.loadUrl(server.siteUrl("index.html"));

        SaveTrafficPage home = loaded(view);
        assertEquals("Local home", view.getTitle());
        assertTrue(text(home).contains("Welcome to the local test site"));
        assertNotNull(home.getImage(0).getDecoded());
        // Gives the view a 480x800 size and draws once before any tap is converted to view pixels.
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        // Keeps the last CharArrayTag, which must be the "news page" link.
        CharArrayTag link = null;
        for (Object tag : home.getTags()) {
            if (tag instanceof CharArrayTag) {
                link = (CharArrayTag) tag;
            }
        }
        assertEquals("news page", new String(link.chars));
        // Page coordinates plus 2 land inside the tag, and multiplying by getScale turns them into
        // view pixels; the test asserts the tap was handled.
        assertTrue(view.handleTap((int) ((link.getXValue() + 2) * view.getScale()),
                (int) ((link.getYValue() + 2) * view.getScale())));
        SaveTrafficPage news = loaded(view);
        assertEquals(server.siteUrl("news.html"), news.getUrl());
        assertTrue(text(news).contains("Today's news"));
        // Following the link leaves the home page in the back history.
        assertTrue(view.canGoBack());
        assertTrue(AppSettings.getTraffic() > traffic); // what the server saved: loaded less sent
    }

    @Test
    public void formFieldTakesInputAndThePostShowsTheAnswer() throws Exception {
        view.loadUrl(server.siteUrl("search.html"));
        SaveTrafficPage form = loaded(view);
        view.layout(0, 0, 480, 800);
        view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888))); // places the editor

        TextInputTag field = null;
        LabelTag button = null;
        // Keeps the last input field and the last label, which acts as the submit button.
        for (Object tag : form.getTags()) {
            if (tag instanceof TextInputTag) {
                field = (TextInputTag) tag;
            } else if (tag instanceof LabelTag) {
                button = (LabelTag) tag;
            }
        }
        // Puts the text into the field, so the form posted by the tap carries it.
        field.setTextAndUpdate("robolectric");
        assertTrue(view.handleTap((int) ((button.getXValue() + 2) * view.getScale()),
                (int) ((button.getYValue() + 2) * view.getScale())));
        SaveTrafficPage answer = loaded(view);
        assertEquals("Search", answer.getTitle());
        assertTrue(text(answer), text(answer).contains("You searched for: robolectric"));
    }

    @Test
    public void postedLoginIsSavedAndFilledInOnTheNextVisit() throws Exception {
        // One layout serves both visits, but each visit draws again so the new page's fields are
        // placed.
        view.layout(0, 0, 480, 800);
        TextInputTag[] fields = new TextInputTag[2];
        LabelTag button = null;
        // Visits the same login page twice; fields is refilled on each visit, so the final checks
        // read the second visit's fields.
        for (int visit = 0; visit < 2; visit++) {
            view.loadUrl(server.siteUrl("login.html"));
            SaveTrafficPage login = loaded(view);
            view.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
            int n = 0;
            for (Object tag : login.getTags()) {
                if (tag instanceof TextInputTag) {
                    // In tag order the first input is the user name and the second the password.
                    fields[n++] = (TextInputTag) tag;
                } else if (tag instanceof LabelTag) {
                    button = (LabelTag) tag;
                }
            }
            if (visit == 0) {
                // Nothing is saved yet, so the first visit starts empty.
                assertEquals("", fields[0].getText());
                fields[0].setTextAndUpdate("alice");
                fields[1].setTextAndUpdate("secret");
                view.handleTap((int) ((button.getXValue() + 2) * view.getScale()),
                        (int) ((button.getYValue() + 2) * view.getScale()));
                // Waits for the answer to the post before the second load.
                loaded(view);
            }
        }
        // On the second visit both fields come back filled from the saved login.
        assertEquals("alice", fields[0].getText());
        assertEquals("secret", fields[1].getText());
    }
}
