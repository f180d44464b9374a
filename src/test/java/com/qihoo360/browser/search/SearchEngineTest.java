/*
 * Checks that the engine saved in BrowserSettings decides SearchEngine's name and query URL, with
 * the query form-encoded (a space becomes + and & becomes %26). An unknown saved name must fall
 * back to the engine named in the last assertion.
 */
package com.qihoo360.browser.search;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qihoo360.browser.BrowserSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchEngineTest {

    @Test
    public void chosenEngineGivesItsSearchUrlAndAnUnknownOneTheFirst() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserSettings settings = BrowserSettings.getInstance();
        settings.setSearchEngine(app, "google");
        SearchEngine engine = new SearchEngine(app, settings.getSearchUrl(app));
        assertEquals("google", engine.getName());
        assertEquals("http://www.google.com/m?q=a+b%26c", engine.getSearchUrl("a b&c"));

        settings.setSearchEngine(app, "gone");
        assertEquals("baidu", new SearchEngine(app, settings.getSearchUrl(app)).getName());
    }
}
