/*
 * Contract for the slot-to-row permutation that DragCursorAdapter consults and updates while items
 * are dragged.
 */
package com.qihoo.dragrablegridview.view.drag;

public interface DragOrder {
    void resetAll();
    int getSize();
    int getDragStart();
    int getMappedPosition(int pos);
    void moveItem(int oldPos, int newPos);
    void initialize(int size);
    void setDragRange(int from, int to);
    boolean isModified();
}
