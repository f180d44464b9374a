/*
 * Click handler for the search screen whose only job is to start loading hotwords again through
 * loadHotwords.
 */
package com.qihoo.appstore.activities;

import android.view.View;

class AppSearchClickListener implements View.OnClickListener {

    final AppSearchActivity activity;
    
    AppSearchClickListener(AppSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        this.activity.loadHotwords();
    }

}
