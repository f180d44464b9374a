/*
 * Adds or removes an inflated mask view on a FrameLayout, finding the mask by the night_mask id.
 * Because of that lookup, repeated adds leave one mask, and removal needs no stored reference.
 * Views of any other type are left untouched.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.padbrowser7.R;

public class NightModeOverlay {
    public static void addNightMask(Context context, View view) {
        if(view instanceof FrameLayout) {
            // findViewById searches the whole subtree, so a mask anywhere under view blocks a
            // second add.
            if(view.findViewById(R.id.night_mask) == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View nightModeMask = inflater.inflate(R.layout.br_night_mask, null);
                ((FrameLayout)view).addView(nightModeMask);
            }
        }
    }

    public static void removeNightMask(Context context, View view) {
        if(view instanceof FrameLayout) {
            View nightModeMask = view.findViewById(R.id.night_mask);
            if(nightModeMask != null) {
                ((FrameLayout)view).removeView(nightModeMask);
            }
        }
    }
}
