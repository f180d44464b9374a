/*
 * Checks the screen that adds sites to the home grid. Each test starts from a grid holding one
 * site and a News category of two recommended sites. A site can be added from a typed title and
 * address, from one row's add button, or with the whole category at once. grid reads the grid's
 * URLs ordered by position, and waitFor polls until the expected order appears, since additions
 * reach the provider after the click returns.
 */
package com.qihoo360.browser.activity;

import static com.qihoo360.browser.bookmark.BrowserStubs.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.provider.RecommendedSiteContract;
import com.qihoo360.browser.provider.UserFavoriteContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastLinkActivityTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private FastLinkActivity activity;

    @Before
    public void setUp() {
        // the home grid's first site and one category of recommended sites
        ContentValues home = new ContentValues();
        home.put("url", "http://home.example/");
        home.put("title", "Home");
        // Position 1.0 puts the home site first, and every expected result lists the added sites
        // after it.
        home.put("position", 1.0);
        resolver.insert(UserFavoriteContract.USER_FAVORITE_URI, home);
        for (int i = 0; i < 2; i++) {
            ContentValues site = new ContentValues();
            site.put("category_name", "News");
            site.put("category_id", 0);
            // Positions 0 and 1 order news0 before news1 in the category and in the grid after a
            // one-key add.
            site.put("position", i);
            site.put("url_name", "News " + i);
            site.put("url", "http://news" + i + ".example/");
            resolver.insert(RecommendedSiteContract.RECOMMENDED_SITE_URI, site);
        }
        activity = Robolectric.buildActivity(FastLinkActivity.class).setup().get();
    }

    private String grid() {
        Cursor c = resolver.query(UserFavoriteContract.USER_FAVORITE_URI, new String[] {"url"}, null, null, "position");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) sb.append(c.getString(0)).append(' ');
        c.close();
        return sb.toString().trim();
    }

    @Test
    public void aCustomTitleAndAddressIsAdded() throws Exception {
        ((EditText) activity.findViewById(R.id.title)).setText("Mine");
        ((EditText) activity.findViewById(R.id.url)).setText("http://mine.example/");
        activity.findViewById(R.id.ok).performClick();
        waitFor(() -> grid().equals("http://home.example/ http://mine.example/"));
    }

    @Test
    public void aCategorySiteIsAddedByItsButton() throws Exception {
        // Row 1 of the category list is news1, and its button adds that site alone after the home
        // site.
        activity.linkAdapter.getView(1, null, activity.secondLinkList).findViewById(R.id.added).performClick();
        waitFor(() -> grid().equals("http://home.example/ http://news1.example/"));
    }

    @Test
    public void allSitesOfTheCategoryAreAddedAtOnce() throws Exception {
        activity.findViewById(R.id.one_key_add).performClick();
        waitFor(() -> grid().equals("http://home.example/ http://news0.example/ http://news1.example/"));
    }
}
