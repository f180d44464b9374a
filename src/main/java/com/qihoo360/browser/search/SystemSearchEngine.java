package com.qihoo360.browser.search;

/**
 * The web search of another installed app (Intent.ACTION_WEB_SEARCH), named by its package. It has
 * no search URL of its own.
 */
public class SystemSearchEngine extends SearchEngine {

    SystemSearchEngine(String name, String label) {
        super(name, label, "");
    }
}
