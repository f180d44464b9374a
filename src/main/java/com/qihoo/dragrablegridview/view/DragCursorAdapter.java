/*
 * Adapts a cursor to a draggable grid. While reordering is enabled, a DragOrder permutation maps
 * each displayed slot to a cursor row. newView and bindView move the cursor to the mapped row
 * before calling the subclass hooks, and bindView hides the slot being dragged. A drag runs
 * beginDrag (fresh identity order, origin recorded), then onItemMoved for each step, then endDrag
 * (onItemSwapped, order reset) or resetDrag. startDrag and stopDrag only toggle the dragging flag
 * and call the presentation hooks.
 */
package com.qihoo.dragrablegridview.view;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.qihoo.dragrablegridview.view.drag.DragListener;
import com.qihoo.dragrablegridview.view.drag.DragOrder;
import com.qihoo.dragrablegridview.view.drag.ListDragOrder;
import com.qihoo.dragrablegridview.view.drag.PositionClickListener;

public abstract class DragCursorAdapter extends CursorAdapter implements DragListener {
	protected PositionClickListener listener = null;
	protected DragOrder order = new ListDragOrder();
	/**
	 * Display slot currently holding the dragged item, or INVALID_POSITION when no drag runs.
	 */
	protected int dragPosition = AdapterView.INVALID_POSITION;
	private int originPosition = AdapterView.INVALID_POSITION;
	/**
	 * Gates both the position mapping and the hiding of the dragged cell.
	 */
	private boolean reorderEnabled = false;
    protected boolean dragging = false;

    /**
     * Tag key under which bindView stores each item's position for onItemAction.
     */
    private static final int positionTagKey = com.qihoo.ResourceIds.VIEW_POSITION_INSCREEN;

	public DragCursorAdapter(Context context, Cursor cursor) {
		super(context, cursor);
	}

    /**
     * Falls back to pos when reordering is off or the mapped row lies outside the cursor. For
     * example, after slot 0 moves to 2 among three items the order holds 1,2,0, so slot 2 maps to
     * row 0.
     */
    protected int mapPosition(int pos, Cursor cursor) {
        if ((reorderEnabled == true) && (order != null) && (cursor != null)) {
            int mapped = order.getMappedPosition(pos);
            if ((mapped >= 0) && (mapped < cursor.getCount()))
                pos = mapped;
        }
        return pos;
    }

    public abstract View newItemView(Context context, Cursor cursor,
                                     ViewGroup parent);

    public void setListener(PositionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setReorderEnabled(boolean enabled) {
        // Notifies only on a real change, so the grid rebinds with or without the mapping.
        if (reorderEnabled != enabled) {
            reorderEnabled = enabled;
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isDraggable(int pos) {
        return true;
    }

    protected abstract boolean isMovable(Cursor cursor);

    @Override
    public void onItemMoved(int fromPos, int toPos) {
        if (order != null)
            order.moveItem(fromPos, toPos);
        // Tracking the new slot makes getItemVisibility hide the dragged cell where it now sits.
        dragPosition = toPos;
    }

    protected abstract void onItemSwapped(int fromPos, int toPos);

	protected int getItemVisibility(int pos) {
		int visibility = View.VISIBLE;
		// Out-of-range positions are GONE; the dragged slot is INVISIBLE so it keeps its space in
		// the grid.
		if ((pos < 0) || (pos >= getCount()))
			visibility = View.GONE;
		else if ((dragPosition >= 0)
				&& (reorderEnabled != false) // don't hide dragging cell after
												// cancelled
				&& (order != null)
				&& (order.getMappedPosition(pos) == order
						.getMappedPosition(dragPosition))
				&& (reorderEnabled == true)) {
			visibility = View.INVISIBLE;
		}
		return visibility;
	}

    @Override
    public void resetDrag() {
        // Positions and a modified order are cleared only when the drag left its origin, but
        // reordering is switched off in every case.
        if (originPosition != dragPosition) {
            dragPosition = AdapterView.INVALID_POSITION;
            originPosition = AdapterView.INVALID_POSITION;
            if (order != null && order.isModified())
                order.initialize(this.getRawCount());
        }
        reorderEnabled = false;
        notifyDataSetChanged();
    }

	public abstract void bindItemView(final View itemView,
			final Context context, final Cursor cursor);

	@Override
	public final void bindView(View itemView, final Context context,
			final Cursor cursor) {
		// hide dragging cell
		int pos = cursor.getPosition();
        // Stores the unmapped display position, which onItemAction later reads back through the
        // parent view.
        itemView.setTag(positionTagKey, Integer.valueOf(pos));

		if (itemView != null) {
			itemView.clearAnimation();
			cursor.moveToPosition(pos);
			// Visibility is judged on the display position, before the cursor moves to the mapped
			// row.
			itemView.setVisibility(getItemVisibility(pos));
		}
		int mapped = mapPosition(pos, cursor);
		if (pos != mapped)
			cursor.moveToPosition(mapped);
		bindItemView(itemView, context, cursor);
	}

	public abstract void onDragStarted();

	@Override
	public void startDrag() {
        dragging = true;
		onDragStarted();
	}

	@Override
	public void beginDrag(int pos) {
		if (order != null)
			order.initialize(getRawCount());
		dragPosition = pos;
		originPosition = pos;
	}

	public abstract void onDragStopped();

	@Override
	public void stopDrag() {
        dragging = false;
		onDragStopped();
	}

	@Override
	public void endDrag(int pos) {
		if (order != null)
			order.setDragRange(originPosition, pos);

		if (order != null) {
			// The subclass receives the whole move from the origin slot to the drop slot; the
			// order then returns to identity at the same size.
			onItemSwapped(order.getDragStart(), pos);
			order.initialize(order.getSize());
		}

		dragPosition = AdapterView.INVALID_POSITION;
		originPosition = AdapterView.INVALID_POSITION;
		notifyDataSetChanged();
	}

	@Override
	public void selectPosition(int pos) {
		Cursor cursor = getCursor();
		if (cursor != null) {
			// Moves the cursor to the row shown at pos so that isMovable judges that row.
			cursor.moveToPosition(mapPosition(pos, cursor));
			if ((this.isMovable(cursor) == true) && (order != null)) {
				order.resetAll();
			}
		}
	}

    @Override
    public boolean isDragging() {
        return dragging;
    }

	public void onItemAction(View view) {
		if (view != null) {
            View parent = (View)view.getParent();
            // The tag is read from the view's parent, so the clicked view must be a direct child
            // of an item view bound here.
            int pos = (Integer)(parent.getTag(positionTagKey));
			if (listener != null)
				listener.onItemClicked(pos);
		}
	}

    public int getRawCount() {
        return super.getCount();
    }

	@Override
	public final int getCount() {
		int count = getRawCount();
		// A changed row count during reordering resets the order to identity; for example, 5 rows
		// growing to 6 drops earlier moves.
		if ((reorderEnabled == true) && (count != order.getSize()))
			order.initialize(count);
		return count;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		int pos = cursor.getPosition();
		int mapped = mapPosition(pos, cursor);
		if (pos != mapped)
			cursor.moveToPosition(mapped);
		View view = newItemView(context, cursor, parent);
		// Restores the cursor so the bindView call that follows sees the original position.
		if (pos != mapped)
			cursor.moveToPosition(pos);
		return view;
	}
}
