/*
 * Long-click listener that the grid installs on itself. It captures the pressed item's bitmap and
 * window location and, when both the grid and the adapter allow dragging, posts a 0xff message
 * that starts the drag 100 ms later. The user's own listener is called first, and its result is
 * returned only when dragging doesn't apply.
 */
package com.qihoo.dragrablegridview.view;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class DragLongClickListener implements AdapterView.OnItemLongClickListener {

    final DragableGridView grid;

    DragLongClickListener(final DragableGridView grid) {
        this.grid = grid;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;
        boolean draggable = false;
        final Bitmap bcached = DragableGridView.captureViewBitmap(view);

        draggable = grid.getDragAdapter().isDraggable(position);
        // Stored for showDragView and updateDragView, which place the floating image relative to
        // this location.
        view.getLocationInWindow(grid.itemLocationInWindow);
        boolean userHandled = false;
        if (grid.userLongClickListener != null) {
            userHandled = grid.userLongClickListener.onItemLongClick(parent, view, position, id);
        }

        if (grid.isDraggable() && draggable) {
            // Positions up to unDraggableMaxIndex never start a drag, and the method then returns
            // false even if the user listener handled the click.
            if (position > grid.unDraggableMaxIndex) {
                Message msg = grid.handler.obtainMessage(0xff, position, 0);
                msg.obj = bcached;
                grid.handler.sendMessageDelayed(msg, 100);
                handled = true;
            }
        } else {
            handled = userHandled;
        }
        return handled;
    }
}
