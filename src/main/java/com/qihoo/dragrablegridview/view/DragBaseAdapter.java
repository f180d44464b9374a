/*
 * Base adapter for the draggable grid that maps displayed positions to data positions through a
 * DragOrder while reordering is enabled, so subclasses supply data, ids and views by logical
 * position. The grid drives it through DragListener. beginDrag rebuilds the tracker and records
 * the start, onItemMoved moves the entry in the tracker, endDrag has the subclass swapItems on its
 * data and rebuilds the tracker, and resetDrag abandons the change. getItemVisibility hides the
 * cell that shows the dragged item while a drag is in progress.
 */
package com.qihoo.dragrablegridview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.qihoo.ResourceIds;
import com.qihoo.dragrablegridview.view.drag.DragListener;
import com.qihoo.dragrablegridview.view.drag.DragOrder;
import com.qihoo.dragrablegridview.view.drag.ListDragOrder;
import com.qihoo.dragrablegridview.view.drag.PositionClickListener;

public abstract class DragBaseAdapter extends BaseAdapter implements DragListener {

	/**
	 * Tag key under which getView stores the displayed position; startDragAt reads it back from
	 * the item's parent.
	 */
	private static final int positionTagKey = ResourceIds.VIEW_POSITION_INSCREEN;

	/**
	 * Both positions are -1 when no drag is active, which makes getItemVisibility skip its hiding
	 * check.
	 */
	private int currentPosition = -1;
	private int startPosition = -1;
	private DragOrder positionTracker = new ListDragOrder();
	private PositionClickListener dragListener = null;
	private boolean reorderEnabled = false;

	/**
	 * Reads the displayed position from the tag on the item's parent, so itemView must sit
	 * directly inside a view built by getView; the position is passed to the registered
	 * PositionClickListener.
	 */
	public void startDragAt(View itemView) {
		if (itemView != null) {
			View itemContainer = (View) itemView.getParent();
			int position = (Integer) itemContainer.getTag(positionTagKey);
			if (dragListener != null) {
				dragListener.onItemClicked(position);
			}
		}
	}

	public void setDragListener(PositionClickListener dragListener) {
		this.dragListener = dragListener;
	}

	// --- Implement DragListener methods

	@Override
	public void startDrag() {

	}

	@Override
	public void stopDrag() {

	}

	/**
	 * Returns early when the flag is unchanged; otherwise it refreshes, because toggling the flag
	 * changes every position mapping.
	 */
	@Override
	public void setReorderEnabled(final boolean enabled) {
		if (reorderEnabled == enabled) {
			return;
		}
		reorderEnabled = enabled;
		notifyDataSetChanged();
	}

	@Override
	public boolean isDraggable(int position) {
		return true;
	}

	/**
	 * Records the move in the tracker only; the data itself is not touched until endDrag calls
	 * swapItems.
	 */
	@Override
	public void onItemMoved(int startPosition, int endPosition) {
		if (positionTracker != null) {
			positionTracker.moveItem(startPosition, endPosition);
		}
		currentPosition = endPosition;
	}

	public abstract long getRealItemId(int position);

	@Override
	public void resetDrag() {
		// Positions are cleared and the tracker rebuilt only when the item moved; in every case
		// reordering is turned off and the views refresh.
		if (startPosition != currentPosition) {
			currentPosition = startPosition = -1;
			if (positionTracker != null && positionTracker.isModified()) {
				positionTracker.initialize(getDataCount());
			}
		}
		reorderEnabled = false;
		notifyDataSetChanged();
	}

	protected abstract void swapItems(int firstPosition, int lastPosition);

	@Override
	public void beginDrag(int dragPosition) {
		if (positionTracker != null) {
			positionTracker.initialize(getDataCount());
		}
		currentPosition = dragPosition;
		startPosition = dragPosition;
	}

	/**
	 * Passes the tracker's own drag start and the end position to swapItems, then rebuilds the
	 * tracker for getDataCount items so that displayed and data orders line up again.
	 */
	@Override
	public void endDrag(int endPosition) {
		if (positionTracker != null) {
			positionTracker.setDragRange(startPosition, endPosition);
		}
		currentPosition = -1;
		if (positionTracker != null) {
			swapItems(positionTracker.getDragStart(), endPosition);
			positionTracker.initialize(getDataCount());
		}
		startPosition = -1;
		notifyDataSetChanged();
	}

	@Override
	public void selectPosition(int position) {
		// Mapped first so that canDragPosition sees a data position.
		position = toLogicalPosition(position);
		if (!canDragPosition(position)) {
			return;
		}
		if (positionTracker != null) {
			positionTracker.resetAll();
		}
	}

	/**
	 * Returns the input unchanged when reordering is off, there is no tracker, or the mapped value
	 * falls outside 0 to getSize()-1; for example, a mapped value of -1 yields the input.
	 */
	protected int toLogicalPosition(int position) {
		if (!reorderEnabled || positionTracker == null) {
			return position;
		}
		int mapped = positionTracker.getMappedPosition(position);
		if (mapped < 0 || mapped >= positionTracker.getSize()) {
			return position;
		}
		return mapped;
	}

	public abstract Object getRealItem(int position);

	/**
	 * Rebuilds the tracker when the data count no longer matches its size while reordering, so
	 * that mappings stay within the data; subclasses report size through getDataCount.
	 */
	@Override
	public final int getCount() {
		int dataCount = getDataCount();
		if (reorderEnabled && dataCount != positionTracker.getSize()) {
			positionTracker.initialize(dataCount);
		}
		return dataCount;
	}

	@Override
	public final Object getItem(int position) {
		position = toLogicalPosition(position);
		return getRealItem(position);
	}

	@Override
	public final long getItemId(int position) {
		position = toLogicalPosition(position);
		return getRealItemId(position);
	}

	/**
	 * A view is created only when none is recycled, and a recycled view loses any running shift
	 * animation. The tag and the visibility use the displayed position, while creation and binding
	 * use the logical one.
	 */
	@Override
	public final View getView(int position, View reuseView, ViewGroup parent) {
		if (position > getDataCount()) {
			return null;
		}
		int logicalPosition = toLogicalPosition(position);
		if (reuseView == null) {
			reuseView = createItemView(logicalPosition, reuseView, parent);
		} else {
			reuseView.clearAnimation();
		}
		reuseView.setTag(positionTagKey, position);
		bindItemView(logicalPosition, reuseView);
		reuseView.setVisibility(getItemVisibility(position));
		return reuseView;
	}

	protected abstract boolean canDragPosition(int position);

	/**
	 * Returns GONE outside 0 to getCount()-1. While reordering, it returns INVISIBLE for the cell
	 * whose mapping equals that of currentPosition, which leaves the slot under the floating drag
	 * image empty.
	 */
	protected int getItemVisibility(int position) {
		if (position < 0 || position >= getCount()) {
			return View.GONE;
		} else if (currentPosition >= 0) {
			if (reorderEnabled && positionTracker != null && position < positionTracker.getSize() && (positionTracker.getMappedPosition(position) == positionTracker
					.getMappedPosition(currentPosition))) {
				if (reorderEnabled) {
					return View.INVISIBLE;
				}
			}
		}
		return View.VISIBLE;
	}

	public abstract int getDataCount();

	protected abstract View createItemView(int currentPosition, View view, ViewGroup parent);

	protected abstract void bindItemView(int logicalPosition, View view);

}
