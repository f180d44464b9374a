/*
 * Lists the available search engines in a picker and applies the picked one to the URL bar. The
 * engine list is loaded once, at construction. Each row's position also indexes
 * UrlBarActivity.searchIcons and searchEnterIcons, so those arrays must be at least as long as the
 * list. getView marks the row whose engine name matches the activity's current engine, ignoring
 * case. onItemClick saves the picked engine, swaps the entry icon, hands suggestion clicks back to
 * the suggestion adapter and closes the dialog.
 */
package com.qihoo360.browser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.search.SearchEngine;
import com.qihoo360.browser.search.SearchEngineManager;

import java.util.List;

public class UrlBarSearchEngineAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    final UrlBarActivity activity;
    private        List  engines;

    public UrlBarSearchEngineAdapter(UrlBarActivity activity) {
        this.activity = activity;
        engines = SearchEngineManager.getSearchEngines(this.activity);
    }

    @Override
    public int getCount() {
        // A null list from the manager shows as an empty picker.
        return engines != null ? engines.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (engines != null ? (SearchEngine)engines.get(position) : null);

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; engines are identified by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new view on each call instead of reusing convertView.
        View           view     = inflater.inflate(R.layout.url_searchengine_entry, null, false);
        SearchEngine   engine   = (SearchEngine)engines.get(position);
        ((ImageView)view.findViewById(R.id.img1)).setImageResource(UrlBarActivity.searchIcons[position]);
        ((TextView)view.findViewById(R.id.txt3)).setText(engine.getLabel());

        String lastEngName = activity.getSearchEngine();
        if (engine.getName().equalsIgnoreCase(lastEngName)) {
            ((ImageView)view.findViewById(R.id.radio)).setImageResource(R.drawable.pref_ratio_pressed);
        } else {
            ((ImageView)view.findViewById(R.id.radio)).setImageResource(R.drawable.pref_ratio_normal);
        }

        return view;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        SearchEngine engine = (SearchEngine)engines.get(position);
        activity.setSearchEngine(engine.getName());
        activity.searchEngineIcon.setImageResource(UrlBarActivity.searchEnterIcons[position]);
        Logger.debug(UrlBarActivity.TAG, "change default search engine to:" + engine.getName());

        // Restores the suggestion adapter as the suggestion list's click handler.
        activity.suggestionList.setOnItemClickListener(activity.suggestionAdapter);

        // dismiss the dialog
        if (activity.engineDialog != null) {
            activity.engineDialog.dismiss();
        }
    }
}
