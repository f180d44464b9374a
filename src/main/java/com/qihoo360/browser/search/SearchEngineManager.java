package com.qihoo360.browser.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.qihoo.padbrowser7.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The search engines of the resources: each item of R.array.search_engines is "name|label|search
 * URL", in the order of the engine icons of UrlBarActivity and SearchActivity.
 */
public class SearchEngineManager {

    public static List<SearchEngine> getSearchEngines(Context context) {
        List<SearchEngine> engines = new ArrayList<SearchEngine>();
        for (String item : context.getResources().getStringArray(R.array.search_engines)) {
            String[] fields = item.split("\\|");
            engines.add(new SearchEngine(fields[0], fields[1], fields[2]));
        }
        return engines;
    }

    /** The web search of another installed app, or null when there is none. */
    public static SystemSearchEngine getSystemSearchEngine(Context context) {
        PackageManager pm = context.getPackageManager();
        ResolveInfo info = pm.resolveActivity(new Intent(Intent.ACTION_WEB_SEARCH), 0);
        if (info == null || info.activityInfo == null || context.getPackageName().equals(info.activityInfo.packageName)) {
            return null;
        }
        return new SystemSearchEngine(info.activityInfo.packageName, info.loadLabel(pm).toString());
    }
}
