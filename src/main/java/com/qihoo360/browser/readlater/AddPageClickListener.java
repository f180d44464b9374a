/*
 * Handles a tap on the add-page button: it registers the list activity with the controller, queues
 * the browser's current page for read-later, and blocks further taps for 2.5 s.
 */
package com.qihoo360.browser.readlater;

import android.os.Handler;
import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.browser.WebFrame;

class AddPageClickListener implements View.OnClickListener {

    final ReadLaterListActivity activity;
    final View view;

    AddPageClickListener(ReadLaterListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.controller.addListener(activity);
        ReadLaterManager rlm = ReadLaterManager.getInstance();
        WebFrame wf = rlm.getCurrentFrame();
        // With no current frame, nothing is added and no stat is counted, but the button is still
        // locked below.
        if (wf != null) {
            // Counts one add per successful tap, before the page is queued.
            StatsManager.getInstance().add(StatCodes.addPageButton, 1);
            rlm.addToReadLater(wf.getTitle(), wf.getCurrentUrl());
        }
        // Locking before posting means taps within the 2500 ms delay are ignored.
        // AddButtonEnabler unlocks it.
        view.setClickable(false);
        //2.5s之后才能再次点击
        new Handler().postDelayed(new AddButtonEnabler(this), 2500); 
    }

}
