/*
 * Click handler that flips the icon's selected state and turns statistics collection on or off to
 * match.
 */
package com.qihoo360.browser.view;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.hip.StatsManager;

/**
 * The Class ToggleSelectedClickListener.
 */
class ToggleSelectedClickListener implements View.OnClickListener {

    /** The icon. */
    final ImageView icon;

    /** The owning preference. */
    final UserExpPreference preference;

    ToggleSelectedClickListener(UserExpPreference userexppreference, ImageView imageview) {
        preference = userexppreference;
        icon = imageview;
    }

    public void onClick(View view) {
        // The new state is taken from the icon itself, so a selected icon becomes unselected and
        // disables statistics.
        boolean selected = !icon.isSelected();
        icon.setSelected(selected);
        StatsManager.getInstance().setEnabled(selected);
    }
}
