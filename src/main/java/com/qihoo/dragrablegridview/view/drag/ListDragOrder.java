/*
 * Keeps a list of original row indices, stored as decimal strings, in display order. initialize
 * rebuilds the identity list, and moveItem removes and reinserts one entry, marking the order
 * modified.
 */
package com.qihoo.dragrablegridview.view.drag;

import java.util.ArrayList;
import java.util.HashMap;

public class ListDragOrder implements DragOrder {

	private ArrayList order = new ArrayList();
	private HashMap cache;
    public int dragFrom = 0;
    public int dragTo = 0;
    private boolean modified = false;

	@Override
	public int getSize() {
		return order.size();
	}

	@Override
	public int getMappedPosition(int pos) {
		// Negative positions pass through unchanged; positions at or past getSize make the list
		// lookup throw.
		return ((pos >= 0) ? Integer.valueOf((String) order.get(pos))
				.intValue() : pos);
	}

	@Override
	public void moveItem(int oldPos, int newPos) {
		if (oldPos != newPos) {
			// Removing and then inserting shifts every entry between the two slots by one.
			String item = (String) order.remove(oldPos);
			order.add(newPos, item);
			modified = true;
		}
	}

	@Override
	public synchronized void initialize(int size) {
		clearAll();
		for (int i = 0; i < size; i++) {
			order.add(i, Integer.toString(i));
		}
		modified = false;
	}

	@Override
	public void setDragRange(int from, int to) {
		dragFrom = from;
		dragTo = to;
	}

    @Override
    public boolean isModified() {
        return modified;
    }

	@Override
	public void resetAll() {
		initialize(getSize());
	}

	@Override
	public int getDragStart() {
		return dragFrom;
	}

	public void clearAll() {
		order.clear();
        if (cache != null)
            cache.clear();
	}
}
