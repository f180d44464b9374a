/*
 * Tests the search page, which is MainActivity's index 3. It covers the hot words, a keyword
 * search with its result line, the "You may like" tab, the keyword length limit and two searches
 * in a row.
 */
package com.qihoo.appstore;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

import org.junit.Test;

public class SearchTest extends StoreTestBase {
    @Test
    public void hotWordsKeywordResultCountAndGuessYouLike() throws Exception {
        Activity search = current(open(3, 0).get());
        ListView hot = (ListView) search.findViewById(ResourceIds.hotwords_layout);
        waitFor(() -> hot.getAdapter().getCount() == 5);
        assertEquals("calculator", hot.getAdapter().getItem(0));

        ((EditText) search.findViewById(ResourceIds.SearchText)).setText("calc");
        search.findViewById(ResourceIds.searchButton).performClick();
        ListView results = list(search, 1);
        assertEquals("Calculator Plus", name(results, 0));
        // The result line fills in asynchronously, so the test waits for it instead of reading it
        // once.
        waitFor(() -> text(search, ResourceIds.searchResultId).equals("1 results for calc"));

        // The count is read before clicking "You may like" to show that this click is not counted
        // as an app-search tab click.
        int appSearchTabs = StatsManager.getInstance().get(StatCodes.clickSearchPageAppSearchTab);
        clickText(search.getWindow().getDecorView(), "You may like");
        // the related apps are those of one category, picked by the device id
        list(search, 1);
        assertEquals(appSearchTabs, StatsManager.getInstance().get(StatCodes.clickSearchPageAppSearchTab));
    }

    @Test
    public void aKeywordIsCutToTwentyCharactersAsTyped() throws Exception {
        Activity search = current(open(3, 0).get());
        EditText input = (EditText) search.findViewById(ResourceIds.SearchText);
        input.setText("calculator calculator calc");
        // The 26-character input keeps its first 20: "calculator" (10), a space (11) and
        // "calculato" (20).
        assertEquals("calculator calculato", input.getText().toString());
    }

    @Test
    public void aSearchRightAfterAnotherShowsItsOwnResults() throws Exception {
        Activity search = current(open(3, 0).get());
        EditText input = (EditText) search.findViewById(ResourceIds.SearchText);
        input.setText("calc");
        search.findViewById(ResourceIds.searchButton).performClick();
        // The second search starts right after the first. Its results, with News Reader first, are
        // the ones the list shows.
        input.setText("news");
        search.findViewById(ResourceIds.searchButton).performClick();
        assertEquals("News Reader", name(list(search, 1), 0));
    }
}
