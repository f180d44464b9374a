package com.qihoo360.browser.view.page;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Keeps the page area (the activity's content container) laid out for the current screen: the
 * activity updates it after a configuration change and pauses and resumes it with itself. Its
 * callers tell nothing more of it, so it does only that.
 */
public class PageStateController {
    private final Activity activity;
    private final ViewGroup container;
    private boolean paused;

    public PageStateController(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /** Lays the page area out again, unless the activity is paused. */
    public void update(boolean force) {
        if (force || !paused) {
            container.requestLayout();
        }
    }

    public void pause(boolean paused) {
        this.paused = paused;
    }

    public void resume() {
        paused = false;
        update(false);
    }
}
