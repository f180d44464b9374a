/*
 * Supplies one row per search engine from SearchEngineManager for the activity's engine picker and
 * marks the activity's current engine. A tap makes the tapped engine current, updates the entry
 * icon and closes the dialog.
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

/**
 * Lists the search engines. Positions index searchEngineIcons and searchEngineEnterIcons, so both arrays
 * need an entry for every engine, in the same order.
 */
public class SearchEngineAdapter extends BaseAdapter  implements AdapterView.OnItemClickListener 
{
   private List engines;
   final SearchActivity activity;

   public SearchEngineAdapter(SearchActivity paramSearchActivity)
   {
    this.engines = SearchEngineManager.getSearchEngines(paramSearchActivity);
    activity = paramSearchActivity;
  }

  public int getCount()
  {
    return this.engines != null ? this.engines.size() : 0;
  }

  public Object getItem(int paramInt)
  {
    return this.engines != null ? (SearchEngine)this.engines.get(paramInt) : null;
  }

  public long getItemId(int paramInt)
  {
    // Every row reports id 0, so rows are told apart by position, not by id.
    return 0L;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new row is inflated on every call; paramView is not reused.
    View view = ((LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
            inflate(R.layout.url_searchengine_entry, null, false);
    SearchEngine engine = (SearchEngine)this.engines.get(paramInt);
    ImageView img = (ImageView)view.findViewById(R.id.img1);
    img.setImageResource(SearchActivity.searchEngineIcons[paramInt]);
    TextView title = (TextView)view.findViewById(R.id.txt3);
    title.setText(engine.getLabel());
    String localtag= this.activity.getEngine();
    // Names are compared ignoring case, so a current engine of "abc" marks the row named "ABC" as
    // selected.
    if (engine.getName().equalsIgnoreCase(localtag)) {
       ImageView img2 = (ImageView)view.findViewById(R.id.radio);
      img2.setImageResource(R.drawable.pref_ratio_pressed);
    }
    else{
      ImageView img2 = (ImageView)view.findViewById(R.id.radio);
      img2.setImageResource(R.drawable.pref_ratio_normal);
    }  
    return view;
  }

  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    SearchEngine engine = (SearchEngine)this.engines.get(paramInt);
    String tag = engine.getName();
    this.activity.setEngine(tag);
    // The engine is stored by name, and then the search bar icon changes to the tapped row's enter
    // icon.
    this.activity.engineIcon.setImageResource(SearchActivity.searchEngineEnterIcons[paramInt]);
    Logger.debug(SearchActivity.TAG, "change default search engine to:" + engine.getName());
    // Click handling on the suggestion list goes back to suggestAdapter, and the dialog is
    // dismissed only when one exists.
    this.activity.suggestList.setOnItemClickListener(this.activity.suggestAdapter);
    if(activity.engineDialog!=null){
      this.activity.engineDialog.dismiss();
    }
  }
}
