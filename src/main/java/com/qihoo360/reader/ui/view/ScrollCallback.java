/*
 * Callbacks for a paged view: which page was selected and whether dragging is allowed.
 */
package com.qihoo360.reader.ui.view;

public interface ScrollCallback {
	void onPageSelected(int index);

	void setDraggable(boolean draggable);
}
