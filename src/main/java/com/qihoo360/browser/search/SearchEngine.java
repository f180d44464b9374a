package com.qihoo360.browser.search;

import android.content.Context;
import android.webkit.URLUtil;

/**
 * A search engine of the resources (R.array.search_engines): its name, the label shown for it and
 * its search URL, with %s where the query goes.
 */
public class SearchEngine {
    private String name = "";
    private String label = "";
    private final String searchUrl;

    SearchEngine(String name, String label, String searchUrl) {
        this.name = name;
        this.label = label;
        this.searchUrl = searchUrl;
    }

    /**
     * The engine of this search URL. Name and label stay empty when no engine of the resources has
     * it.
     */
    public SearchEngine(Context context, String searchUrl) {
        this.searchUrl = searchUrl;
        for (SearchEngine engine : SearchEngineManager.getSearchEngines(context)) {
            if (engine.searchUrl.equals(searchUrl)) {
                name = engine.name;
                label = engine.label;
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    /** The search URL with the query, URL-encoded, in place of %s. */
    public String getSearchUrl(String query) {
        return URLUtil.composeSearchUrl(query, searchUrl, "%s");
    }
}
