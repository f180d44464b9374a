package com.qihoo360.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/** The browser's start and main screen. */
public class BrowserActivityTest extends BrowserTestBase {

    @Test
    public void aSecondRunShowsTheHomeGridOfSites() {
        BrowserActivity activity = startBrowser(null);
        assertNotNull(activity.navigationContainer.getParent());
        assertEquals(9, activity.navigationContainer.getFrequentlyItems().size());
        assertEquals(1, activity.getTabList().getTabCount());
    }
}
