/*
 * A LinearLayout holding a screen's bottom bar and the reader_menu above it. setBottomBarListener
 * attaches this container as click listener to each button it finds, so no button responds before
 * that call. Clicks on settings and night mode are handled here, and any other button's id goes to
 * the listener. toggle, hideMenu and dismiss show or hide reader_menu. refresh keeps the
 * night-mode label in step with the stored preference.
 */
package com.qihoo360.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.listener.MenuItemListener;
import com.qihoo360.reader.settings.ReaderPreferencePage;

/**
 * The bottom bar of a reader screen and the menu above it (reader_menu): the bar's buttons go to
 * the screen's listener; the menu switches night mode and opens the reader's settings.
 */
public class ReaderMenuContainer extends LinearLayout implements View.OnClickListener {
    /**
     * Ids looked up among this container's descendants; any the inflated layout lacks are skipped.
     */
    private static final int[] BUTTONS = {
        ResourceIds.menu_back, ResourceIds.menu_delete, ResourceIds.menu_share_btn, ResourceIds.menu_menu,
        ResourceIds.menu_night_mode, ResourceIds.menu_settings
    };

    private MenuItemListener bottomBarListener;

    public ReaderMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomBarListener(MenuItemListener listener) {
        bottomBarListener = listener;
        // The buttons are found at call time, so this has to run after the layout's children
        // exist; a button added later gets no listener.
        for (int id : BUTTONS) {
            View button = findViewById(id);
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        refresh();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.menu_settings) {
            hideMenu();
            getContext().startActivity(new Intent(getContext(), ReaderPreferencePage.class));
        } else if (id == ResourceIds.menu_night_mode) {
            hideMenu();
            // The preference is flipped and stored first, then a broadcast carries the new value
            // as "mode" so other screens can follow it.
            boolean night = !AppPrefs.isNightMode();
            AppPrefs.setNightMode(getContext(), night);
            getContext().sendBroadcast(new Intent("broadcast_switch_the_day_and_night_mode").putExtra("mode", night));
        } else if (bottomBarListener != null) {
            bottomBarListener.onMenuItemClicked(id);
        }
    }

    public void toggle() {
        View menu = findViewById(ResourceIds.reader_menu);
        // Only VISIBLE counts as shown: an INVISIBLE menu becomes VISIBLE.
        menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void hideMenu() {
        findViewById(ResourceIds.reader_menu).setVisibility(GONE);
    }

    /** Hides the menu; false when it was not shown. */
    public boolean dismiss() {
        View menu = findViewById(ResourceIds.reader_menu);
        // The return value lets the caller tell whether a shown menu was closed; an INVISIBLE or
        // GONE menu gives false and is left as it is.
        if (menu.getVisibility() == VISIBLE) {
            menu.setVisibility(GONE);
            return true;
        }
        return false;
    }

    /** Names the mode that the night mode item switches to. */
    public void refresh() {
        TextView night = (TextView) findViewById(ResourceIds.menu_night_mode);
        if (night != null) {
            // The label names the mode the item switches to: in night mode it reads day mode, and
            // the reverse.
            night.setText(AppPrefs.isNightMode() ? StringResourceIds.rd_day_mode : StringResourceIds.rd_night_mode);
        }
    }
}
