/*
 * Handles taps in the category list of FastLinkActivity. A tap is ignored if it hits the row that
 * is already pending or comes while an animation is running, and the back entry closes the
 * activity. Any other tap clears the pending row, measures how far down the visible frame the
 * tapped row and the previously pending row sit, and starts the slide animation between those two
 * heights. It then sets the right-hand pane to one of three states by category: editable frequent
 * links, the self-define view, or read-only links for that category. The listener reads and writes
 * the activity's pendingIndex, animating, location and view fields directly.
 */
package com.qihoo360.browser.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.view.navigation.NavigationData;

class FastLinkItemClickListener implements AdapterView.OnItemClickListener {
    final FastLinkActivity activity;

    FastLinkItemClickListener(FastLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.pendingIndex == position) {
            return;
        }
        if (activity.animating ) {
            return;
        }
        String category = (String) parent.getAdapter().getItem(position);
        if (category.equals(activity.getString(R.string.back))) {
            activity.finish();
            return;
        }
        // Set before any measuring, so the animating check above drops further taps while it stays
        // true.
        activity.animating = true;
        int lastPending = activity.pendingIndex;
        // Clearing pendingIndex and redrawing the list means no row shows as pending while the
        // animation runs.
        activity.pendingIndex = -1;
        ((BaseAdapter) activity.linkList.getAdapter()).notifyDataSetChanged();
        view.getLocationInWindow(activity.location);
        Rect frame = new Rect();
        view.getWindowVisibleDisplayFrame(frame);
        // top is the tapped row's Y inside the visible frame; for example, a row at window y 300
        // with frame.top 50 gives 250.
        int top = activity.location[1] - frame.top;
        int last = 0;
        int first = activity.linkList.getFirstVisiblePosition();
        int bottom = activity.linkList.getLastVisiblePosition();
        // last is where the slide starts. It is 0 when the old pending row is scrolled above the
        // list, the container height minus frame.top when it is below, and the row's own Y when it
        // is visible. A lastPending of -1 (no earlier row) is below any first visible position, so
        // it gives 0.
        if (lastPending < first) {
            last = 0;
        } else {
            if (lastPending > bottom) {
                last = ((FrameLayout) activity.linkList.getParent()).getHeight() - frame.top;
            } else {
                activity.pendingView.getLocationInWindow(activity.location);
                
                last = activity.location[1] - frame.top;
            }
        }
        // Both values are clamped to non-negative, so a row partly above the visible frame
        // animates from the top edge.
        if (top <= 0) {
            top = 0;
        }
        if (last <= 0) {
            last = 0;
        }
        activity.slideInAnimation(last, top, view, position);
        // Only the frequent-links category puts the link adapter in edit mode and loads items with
        // loadItems instead of getItemsByCategory.
        if (category.equals(activity.getString(R.string.nav_frequently_name))) {
            activity.rightContainer.setVisibility(View.VISIBLE);
            activity.selfDefineView.setVisibility(View.GONE);
            activity.linkAdapter.setEditMode(true);
            activity.linkAdapter.setItems(NavigationData.loadItems(activity, category));
        } else if (category.equals(activity.getString(R.string.self_define))) {
            activity.rightContainer.setVisibility(View.GONE);
            activity.selfDefineView.setVisibility(View.VISIBLE);
        } else {
            activity.rightContainer.setVisibility(View.VISIBLE);
            activity.linkAdapter.setEditMode(false);
            activity.selfDefineView.setVisibility(View.GONE);
            activity.linkAdapter.setItems(NavigationData.getItemsByCategory(activity, category));
        }
    }
}
