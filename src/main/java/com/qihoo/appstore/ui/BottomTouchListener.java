/*
 * Shows a bottom tab as pressed while a finger is down. On release, it clears the pressed state
 * and runs AppDataHelper's two touch-up calls in that order.
 */
package com.qihoo.appstore.ui;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.appstore.core.AppDataHelper;

class BottomTouchListener implements View.OnTouchListener
{
    final BottomBar bottomBar;

    final BottomTabItem item;

    BottomTouchListener(BottomBar bottomBar, BottomTabItem item)
    {
        this.bottomBar = bottomBar;
        this.item = item;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            item.setPressedState(true);
        }
        else if (MotionEvent.ACTION_UP == motionEvent.getAction())
        {
            item.setPressedState(false);
            AppDataHelper.onBottomTouchUp();
            AppDataHelper.afterBottomTouchUp();
        }
        // Returning false leaves the event unconsumed, so the view's own click and touch handling
        // still runs.
        return false;
    }
}
