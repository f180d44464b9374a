/*
 * Closes the shake screen by finishing the activity when the close control is clicked.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final ShakeAgainActivity activity;

    CloseClickListener(ShakeAgainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

}
