package com.qihoo360.browser.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The Class PopupHelper.
 */
public class PopupHelper {

    /** The activity. */
    private Activity activity;

    /** The anchor. */
    private View anchor;

    /** The content view. */
    private View contentView;

    /** The offset. */
    private int offset = 0;

    /** The popup. */
    private PopupWindow popup;

    /**
     * Instantiates a new popup helper.
     *
     * @param activity the activity
     * @param anchor the anchor
     * @param id the id
     * @param offset the offset
     */
    public PopupHelper(Activity activity, View anchor, int id, int offset) {
        this.activity = activity;
        this.anchor = anchor;
        this.offset = offset;
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null parent, so the XML root's layout_ attributes are not applied.
        contentView = inflater.inflate(id, null);
    }

    /**
     * Dismiss popup.
     *
     * @return true, if successful
     */
    public boolean dismissPopup() {
        // Returns true only when a popup existed, was showing and got dismissed; a null popup
        // returns false.
        if (null != popup && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Checks if is showing.
     *
     * @return true, if is showing
     */
    public boolean isShowing() {
        // False when no popup has been created.
        return null != popup && popup.isShowing();
    }
}
