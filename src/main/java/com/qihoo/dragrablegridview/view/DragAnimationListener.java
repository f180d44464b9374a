/*
 * Reacts to the end of the item-shift animations that the grid's dragTo starts, but only for the
 * one whose toString matches the grid's animationTag, which is the animation of the last step of a
 * move. It reports the finished move to the adapter and advances the grid's startPosition to
 * dragPosition. It then finishes a click-driven move, drops the item after release, or refreshes
 * the data while the drag continues. It also sets the grid's animating flag, which stops touch
 * moves from starting new steps.
 */
package com.qihoo.dragrablegridview.view;

import android.view.animation.Animation;

import com.qihoo.dragrablegridview.view.drag.DragListener;

class DragAnimationListener implements Animation.AnimationListener {

    final DragableGridView grid;

    DragAnimationListener(final DragableGridView grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final String tag = animation.toString();
        DragListener dragListener = grid.getDragAdapter();
        // Intermediate step animations fall through here, so animating stays true until the tagged
        // last step ends.
        if (tag.equalsIgnoreCase(grid.animationTag)) {
            // pendingMove is set by the grid's onItemClicked; in that case the adapter gets
            // selectPosition with the old start and no onItemMoved.
            if (grid.pendingMove) {
                if (dragListener != null) {
                    dragListener.selectPosition(grid.startPosition);
                }
                grid.startPosition = grid.dragPosition;
                grid.pendingMove = false;
            } else {
                // dragging is false once removeDragView has run, so the move is committed through
                // drop; otherwise a data refresh redraws the shifted items.
                if (!grid.dragging) {
                    if (dragListener != null) {
                        dragListener.onItemMoved(grid.startPosition, grid.dragPosition);
                    }
                    grid.startPosition = grid.dragPosition;
                    grid.drop();
                } else {
                    if (dragListener != null) {
                        dragListener.onItemMoved(grid.startPosition, grid.dragPosition);
                    }
                    grid.startPosition = grid.dragPosition;
                    grid.notifyDataChanged();
                }
            }
            grid.animating = false;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        grid.animating = true;
    }
}
