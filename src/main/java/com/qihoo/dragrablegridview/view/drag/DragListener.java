package com.qihoo.dragrablegridview.view.drag;

/**
 * Callbacks a dragging grid makes on its adapter. beginDrag and endDrag bound the reordering;
 * startDrag, stopDrag and resetDrag handle presentation.
 */
public interface DragListener {
    boolean isDragging();        // is dragging active
    boolean isDraggable(int pos);    // is position draggable
    void setReorderEnabled(boolean enabled);  // enable or disable reordering
    void selectPosition(int pos);    // selected pre-drag action
    void beginDrag(int pos);    // begin drag mode
    void endDrag(int pos);    // finish drag mode
    void onItemMoved(int fromPos, int toPos);    // move item during drag
    void startDrag();        // presentation during drag
    void stopDrag();        // presentation after drag
    void resetDrag();        // reset presentation after drag
}
