/*
 * Display helpers: a short relative timestamp in Chinese and adding or removing a night-mode
 * overlay view on a FrameLayout dialog.
 */
package com.qihoo360.reader.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DisplayUtils {

    public static String formatRelativeDate(long time) {
        long now = System.currentTimeMillis();
        // Whole days since the epoch, counted in UTC; for example, day 19000 against day 18998
        // gives 2, "the day before yesterday". A future time gives a negative value and falls
        // through to "today".
        long interval = (now / (24 * 60 * 60 * 1000)) - (time / (24 * 60 * 60 * 1000));
        // Anything three or more days back gets fixed text with no time.
        if (interval >= 3) {
            return "3天之前";
        } else {
            String relative = null;
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            if (interval == 2) {
                relative = "前天";
            } else if (interval == 1) {
                relative = "昨天";
            } else {
                relative = "今天";
            }
            return relative + " " + sdf.format(new Date(time));
        }
    }

    /**
     * Adds the overlay only if none is present, so repeated calls never stack masks; layouts that
     * are not FrameLayouts are left alone.
     */
    public static void addNightMask(Context context, View dialogLayout) {
        if (dialogLayout instanceof FrameLayout) {
            View view = dialogLayout.findViewById(ResourceIds.night_mask);
            if (view != null)
                return;
            view = LayoutInflater.from(context).inflate(Layout.rd_night_mask, null);
            ((FrameLayout)dialogLayout).addView(view);
        }
    }

    public static void removeNightMask(Context context, View dialogLayout) {
        if (dialogLayout instanceof FrameLayout) {
            View view = dialogLayout.findViewById(ResourceIds.night_mask);
            if (view != null) {
                ((FrameLayout)dialogLayout).removeView(view);
            }
        }
    }

}
