/*
 * Horizontal layout for previewing tabs page by page, which tracks its own animations to know when
 * it is idle. Its animation callbacks raise a running counter on each start and a completed
 * counter on each end. When the two counters meet, the view is idle again. The page count splits
 * the tab count into pages of columnCount items.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Tabs Switch Preview LinearLayout
 */

public class TabsSwitchPreview extends LinearLayout implements Animation.AnimationListener {

    private final static String TAG = TabsSwitchPreview.class.getSimpleName();

    // Animation

    private Animation animation;
    private int completedAnimations;    // number completed anims
    private int runningAnimations;        // number of running animations
    public  int columnCount = 3;        // number of columns per page

    private int startX = 0;
    private int startY = 0;
    private int lastIndex = 0;

    private View selectedView;

    private final int maxColumns = 3;

    private Hashtable viewCache;

    public TabsSwitchPreview(final Context context) {

        this(context, null);
    }

    public TabsSwitchPreview(final Context context, final AttributeSet attrs) {

        super(context, attrs);

        // Members initialization
        idle = true;

        itemParams = null;

        openTabListener = null;
        closeTabListener = null;

        items = null;

        selectedView = null;

        animation = null;
        completedAnimations = maxColumns + 1;
        runningAnimations = 0;

        tabCount = 0;
        selectedIndex = 0;

        viewCache = new Hashtable();
        // Intrinsic customization
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    private boolean idle;
    private LinearLayout.LayoutParams itemParams;

    private View.OnClickListener openTabListener;
    private View.OnClickListener closeTabListener;

    int tabCount;

    private ArrayList items;

    private int selectedIndex;

    public int getPageCount() {
        // Rounds up: 7 tabs over 3 columns give 2 full pages plus 1, so 3; 6 tabs give 2 and 0
        // tabs give 0.
        return tabCount % columnCount == 0 ? tabCount / columnCount : tabCount / columnCount + 1;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Both callbacks lock on the view, so the two counters change together.
        synchronized (this) {
            completedAnimations++;
            // Clamping keeps an end without a matching start from pushing the count past the
            // running total. Example: two starts give running 2 and completed 0. The first end
            // gives 1 and the second gives 2, which equals running, so running resets to 0 and the
            // view is idle.
            if (completedAnimations > runningAnimations) {
                completedAnimations = runningAnimations;
            }
            if (completedAnimations == runningAnimations) {
                runningAnimations = 0;
                if (idle == false) {
                    idle = true;
                }
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        synchronized (this) {
            // The first start of a batch resets the completed count, so each batch is counted from
            // zero.
            if (runningAnimations == 0) {
                completedAnimations = 0;
            }
            runningAnimations++;
            if (idle == true) {
                idle = false;
            }
        }
    }


    public void setCloseTabListener(final View.OnClickListener closeTabListener) {
        this.closeTabListener = closeTabListener;
    }

    public void setOpenTabListener(final View.OnClickListener openTabListener) {
        this.openTabListener = openTabListener;
    }
}
