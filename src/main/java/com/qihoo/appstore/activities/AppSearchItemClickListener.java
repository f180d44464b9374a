/*
 * Hotword list click handler that puts the tapped word into the search box and runs a search for
 * it.
 */
package com.qihoo.appstore.activities;

import android.view.View;
import android.widget.AdapterView;

class AppSearchItemClickListener implements AdapterView.OnItemClickListener {
    final AppSearchActivity activity;
    
    AppSearchItemClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id) {
        String item = (String)this.activity.hotwordsList.getAdapter()
                        .getItem(index);
        // A null item is ignored, so the search box and results stay as they were.
        if (null != item) {
            this.activity.searchText.setText(item);
            this.activity.doSearch(this.activity.searchText.getText().toString(), true);
        }
    }
}
