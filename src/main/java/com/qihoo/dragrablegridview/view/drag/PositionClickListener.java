/*
 * Receives the position tag of an item whose click DragCursorAdapter.onItemAction handled.
 */
package com.qihoo.dragrablegridview.view.drag;

public interface PositionClickListener {
    void onItemClicked(int pos);
}
