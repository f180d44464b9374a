/*
 * Item-selection listener for the image screen's adapter view that keeps the activity's indicator
 * highlight and stored position in step with the selected item.
 */
package com.qihoo.appstore.activities;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.appstore.core.DebugLog;

class AppImageItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final AppImageActivity activity;
    
    AppImageItemSelectedListener(AppImageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        DebugLog.debug("AppImageActivity", "====== onItemSelected ====" + position);
        this.activity.indicators.setHightlightIndicator(position);
        // Kept on the activity for its own use; onNothingSelected leaves the last value in place.
        this.activity.position = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }

}
