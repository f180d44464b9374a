/*
 * A GridView in which a long-pressed item floats as a translucent bitmap in a window-manager
 * overlay while the other items slide over to show where it would land. DragLongClickListener
 * posts a message that DragHandler turns into beginDrag. Touch moves then move the overlay and
 * call dragToPoint, which picks a target cell and has dragTo animate each intervening item by one
 * cell. DragAnimationListener commits a move when its last animation ends, and drop hands the
 * final position to the adapter. Nothing happens unless the adapter implements DragListener; the
 * animating, pendingMove and dragging flags are shared with the helper classes.
 */
package com.qihoo.dragrablegridview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.qihoo.dragrablegridview.view.drag.DragListener;
import com.qihoo.dragrablegridview.view.drag.PositionClickListener;

public class DragableGridView extends GridView implements PositionClickListener {

	private int visibleCount;
	/**
	 * Set in beginDrag. These row-edge positions and their tops (firstEdgeTop and lastEdgeTop, -1
	 * when unused) let dragToPoint send the item to the last position when the finger moves far
	 * enough below an edge.
	 */
	private int firstRowEdgePosition = -1;
	private int lastRowEdgePosition = -1;
	private int halfItemWidth;
	/**
	 * Y of the last press, used by dragToPoint as the reference point when an edge top is -1.
	 */
	private int touchDownY;
	private int firstEdgeTop;
	private int lastEdgeTop;

	/**
	 * NEGATIVE_INFINITY means the finger-to-image offset is not yet computed for this drag;
	 * updateDragView fills it on the first move and removeDragView clears it.
	 */
	private float dragOffsetX = Float.NEGATIVE_INFINITY;
	private float dragOffsetY = Float.NEGATIVE_INFINITY;

	private boolean dropped = false;
	/**
	 * Used for all row arithmetic; only setNumColumns updates it.
	 */
	private int numColumns = 2;

	private ImageView dragImageView = null;
	private View dragItemView = null;

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams dragLayoutParams = null;
	/**
	 * True from a shift animation's start until the tagged last one ends; meanwhile, moves start
	 * no new steps and ACTION_UP defers the drop.
	 */
	boolean animating = false;
	boolean pendingMove = false;
	boolean dragging = false;
	
	// the maximum index which not draggable
	int unDraggableMaxIndex = -1; 
	private boolean draggable = false;
	private final int[] dragLocation = new int[] { -1, -1 };
	final int[] itemLocationInWindow = new int[] { -1, -1 };

	/**
	 * startPosition is where the item sits after committed moves, dragPosition is the target of
	 * the latest dragTo, and currentPosition walks through the cells while steps are laid out.
	 */
	int startPosition;
	int dragPosition;
	private int currentPosition;
	private int nextPosition;
	Handler handler = new DragHandler(this);
	private Rect hitRect;

	AdapterView.OnItemLongClickListener userLongClickListener;
	/**
	 * Installed through super in init, because the public setOnItemLongClickListener only stores
	 * the user's listener.
	 */
	private OnItemLongClickListener internalLongClickListener = new DragLongClickListener(this);
	/**
	 * toString of the last step's animation, which DragAnimationListener matches to detect the end
	 * of a move.
	 */
	String animationTag;

	public DragableGridView(final Context c) {
		super(c);
		init();
	}

	public DragableGridView(final Context c, final AttributeSet attrs) {
		super(c, attrs);
		init();
	}

	public DragableGridView(final Context c, final AttributeSet attrs, final int defStyle) {
		super(c, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnItemLongClickListener(internalLongClickListener);
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Runs from DragHandler after a long press. It records row-edge data for dragToPoint, shows
	 * the overlay, tells the adapter the drag began, enables reordering and hides the real item.
	 * It also starts an 800 ms timer (253) that removes the overlay unless a touch event cancels
	 * it first. Nothing happens when no child is shown at dragPosition.
	 */
	void beginDrag(int dragPosition, Bitmap dragBitmap) {
		visibleCount = getLastVisiblePosition() - getFirstVisiblePosition() + 1; // 可见区域展示的View的数目
		if (visibleCount > 0) {
			// For example, 7 visible items, 2 columns and first visible 0 give remainder 1,
			// rowCount 4 and firstRowEdgePosition 7-1-1+0 = 5.
			int remainder = (visibleCount % numColumns);
			int rowCount = visibleCount / numColumns + (remainder == 0 ? 0 : 1);
			firstRowEdgePosition = visibleCount - 1 - remainder + getFirstVisiblePosition(); // last position of the last complete visible row

			this.dragPosition = dragPosition;
			this.currentPosition = dragPosition;
			startPosition = dragPosition;

			View item = getChildAt(currentPosition - getFirstVisiblePosition());
			if (item != null) {
				halfItemWidth = item.getWidth() / 2;

				if (remainder == 0) {
					lastRowEdgePosition = rowCount * numColumns;
				}

				if (remainder == 0 && rowCount == 1) {
					firstRowEdgePosition = -1;
				}

				// An edge top is measured only when the dragged item is not itself that edge.
				if (firstRowEdgePosition != -1 && firstRowEdgePosition != currentPosition) {
					firstEdgeTop = getChildAt(firstRowEdgePosition - getFirstVisiblePosition()).getTop();
				} else {
					firstEdgeTop = -1;
				}

				// Example with 2 columns and last visible 9: remainder 0 gives 8, the start of the
				// last row; remainder 1 gives 9, the lone item of the partial row.
				lastRowEdgePosition = getLastVisiblePosition() - remainder + (remainder == 0 ? 1 - numColumns : 1);
				if (currentPosition != -1 && lastRowEdgePosition != currentPosition && lastRowEdgePosition > 0) {
					lastEdgeTop = getChildAt(lastRowEdgePosition - getFirstVisiblePosition()).getTop();
				} else {
					lastEdgeTop = -1;
				}

				dragItemView = item;
				showDragView(dragBitmap); // 显示图片
				DragListener dragListener = getDragAdapter();
				if (dragListener != null) {
					dragListener.beginDrag(startPosition);
					dragListener.setReorderEnabled(true);

				}
				item.setVisibility(View.INVISIBLE);
				animating = false;
				// 255 equals 0xff, so a second pending begin-drag message is discarded.
				handler.removeMessages(255);
				handler.sendEmptyMessageDelayed(253, 800);
			}
		}

	}

	private void showDragView(Bitmap mDragBitmap) {
		// Removing first keeps at most one overlay; it also turns reordering off, which beginDrag
		// turns back on afterwards.
		removeDragView();
		dragging = true;
		dragLayoutParams = new WindowManager.LayoutParams();
		dragLayoutParams.format = PixelFormat.RGBA_8888;
		dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		{
			dragLayoutParams.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		}
		dragLayoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Shifting left by an eighth of the item width centres the 1.25x bitmap horizontally over
		// the item, and three eighths of the height lifts it.
		dragLayoutParams.x = itemLocationInWindow[0] - dragItemView.getMeasuredWidth() / 8;
		dragLayoutParams.y = itemLocationInWindow[1] - dragItemView.getMeasuredHeight() * 3 / 8;

		dragLayoutParams.height = mDragBitmap.getHeight();
		dragLayoutParams.width = mDragBitmap.getWidth();
		dragLayoutParams.alpha = 0.6f;
		dragImageView = new ImageView(getContext());
		dragImageView.setImageBitmap(mDragBitmap);

		windowManager.addView(dragImageView, dragLayoutParams);
	}

	/**
	 * Walks forward from dropPosition to the first draggable position below upperBound; if there
	 * is none, walks back from dropPosition to 0 and returns -1 if that fails too. For example,
	 * with 5 and 6 undraggable and a count of 7, starting from 5 gives 4. Without a DragListener,
	 * the input is returned unchanged.
	 */
	private int findValidPosition(int dropPosition, int upperBound) {
		int validPosition = -1;
		DragListener dragListener = getDragAdapter();
		int position = dropPosition;
		while (dragListener != null && !dragListener.isDraggable(position)) {
			if (++position >= upperBound) {
				// nothing draggable up to the bound, search backwards from the requested position
				position = dropPosition;
				do {
					if (dragListener == null || dragListener.isDraggable(position)) {
						return position;
					}
				} while (--position > -1);
				return validPosition;
			}
		}
		validPosition = position;
		return validPosition;
	}

	/**
	 * Rebuilds the drawing cache so that the capture shows the view's current state, copies it,
	 * and returns the copy scaled by 1.25 on both axes with filtering.
	 */
	static final Bitmap captureViewBitmap(final View target) {
		target.setDrawingCacheEnabled(false);
		target.destroyDrawingCache();
		target.setDrawingCacheEnabled(true);
		target.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		Bitmap b = Bitmap.createBitmap(target.getDrawingCache(true));
		final Matrix matX = new Matrix();
		matX.setScale(1.25f, 1.25f);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matX, true);
	}

	void notifyDataChanged() {
		((BaseAdapter) getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Animates every item from startPosition toward the target by one cell in the opposite
	 * direction, each with its own 300 ms translate. Items that stay in their row shift one width
	 * sideways; the item that changes rows shifts numColumns-1 widths and one height. Items that
	 * are not on screen are stepped over without animation.
	 */
	void dragTo(int end) {
		this.dropped = false;

		int upperBound = getAdapter().getCount();
		// Targets at or below unDraggableMaxIndex are raised past it, then moved to a draggable
		// position.
		end = findValidPosition(end <= unDraggableMaxIndex ? unDraggableMaxIndex + 1 : end, upperBound);

		// Steps are always laid out from startPosition, which DragAnimationListener advances to
		// dragPosition once a move finishes.
		if (this.currentPosition != this.startPosition) {
			this.currentPosition = this.startPosition;
		}

		this.dragPosition = end;
		int dragDistance = (this.dragPosition - this.startPosition);
		if (this.currentPosition != this.startPosition && this.currentPosition == this.dragPosition) {
			dragDistance = 0;
		}

		if (dragDistance != 0) {
			int numSteps = Math.abs(dragDistance);

			int dragEnd = getLastVisiblePosition();
			Log.d("DragableGridView", "dragTo end:" + end + " vEnd:" + dragEnd);
			if (end > dragEnd) {
				Log.d("DragableGridView", "dragTo setSelection:" + end);
			}

			// The tagged step is the one that reaches the target clamped to the visible range; for
			// example, visible 0 to 11 with target 20 gives 11.
			dragEnd = end > dragEnd ? dragEnd : end;
			dragEnd = dragEnd < getFirstVisiblePosition() ? getFirstVisiblePosition() : dragEnd;
			System.out.println("startPosition: " + startPosition + " end: " + dragEnd);
			for (int i = 0; i < numSteps; i++) {
				float toX = 0.0f, toY = 0.0f;
				if (dragDistance > 0) {
					this.nextPosition = (currentPosition + 1);
					// For example, with 3 columns, moving down from 2 to 3 crosses rows, so item 3
					// moves 2 widths right and one height up into cell 2.
					toX = currentPosition / numColumns == nextPosition / numColumns ? -1.0f : (numColumns - 1);
					toY = currentPosition / numColumns == nextPosition / numColumns ? 0.0f : -1.0f;
				} else {
					// draggin UP
					this.nextPosition = (currentPosition - 1);
					toX = currentPosition / numColumns == nextPosition / numColumns ? 1.0f : -(numColumns - 1);
					toY = currentPosition / numColumns == nextPosition / numColumns ? 0.0f : 1.0f;
				}
				// Child indexes start at the first visible position, so this is null for items
				// scrolled out of view.
				View nextView = getChildAt(nextPosition - getFirstVisiblePosition());
				if (nextView == null) {
					/**
					 * 越界情况处理
					 */
					currentPosition = nextPosition;
					continue;
				}
				final Animation anim = createTranslateAnimation(toX, toY);
				if (nextView != null && anim != null) {
					final int nextPos = nextPosition;
					final int curPos = currentPosition;
					currentPosition = nextPosition;
					if (nextPos != curPos) {
						if (currentPosition == dragEnd) {
							animationTag = anim.toString();
						}
						anim.setAnimationListener(new DragAnimationListener(this));
						nextView.startAnimation(anim);
					}
				}
			}
		}
	}

	/**
	 * Gives the adapter the final dragPosition through endDrag and removes the overlay; the
	 * dropped flag makes repeated calls do nothing until dragTo clears it.
	 */
	void drop() {
		if (!dropped) {
			DragListener dragListener = getDragAdapter();
			if (dragListener != null) {
				dragListener.endDrag(dragPosition);
			}
			removeDragView();
			dragItemView = null;
			dropped = true;
		}
	}

	/**
	 * Keeps the overlay at a fixed offset from the finger: the first move computes the offset that
	 * matches showDragView's placement, and later moves add it to the touch point.
	 */
	private void updateDragView(int x, int y) {
		if (dragImageView != null) {
			dragLayoutParams.alpha = 0.6f;

			final int itemWidth = dragItemView.getMeasuredWidth();
			final int itemHeight = dragItemView.getMeasuredHeight();
			if ((dragOffsetX == Float.NEGATIVE_INFINITY)) {
				dragOffsetX = itemLocationInWindow[0] - x - itemWidth / 8;
				dragOffsetY = itemLocationInWindow[1] - y - itemHeight * 3 / 8;
			}
			dragLayoutParams.x = (int) (x + dragOffsetX);
			dragLayoutParams.y = (int) (y + dragOffsetY);

			windowManager.updateViewLayout(dragImageView, dragLayoutParams);
		}
	}

	/**
	 * A point within 20 px of the top or 10 px of the bottom jumps one row up or down, clamped to
	 * 0 or the last item, and drags there. For example, first visible 5 with 2 columns goes to 3.
	 * Returning true makes dragToPoint skip its own target.
	 */
	private boolean autoScroll(int top) {
		if (top <= getTop() + 20) {
			int smoothScrollTo = (getFirstVisiblePosition() - numColumns) > 0 ? getFirstVisiblePosition() - numColumns : 0;
			setSelection(smoothScrollTo);
			dragTo(smoothScrollTo);
			return true;
		} else if (top >= getBottom() - 10) {
			int smoothScrollTo = (getLastVisiblePosition() + numColumns) < getCount() ? getLastVisiblePosition() + numColumns
					: (getCount() - 1);
			setSelection(smoothScrollTo);
			dragTo(smoothScrollTo);
			return true;
		}
		return false;
	}

	/**
	 * Used when dragging is switched off: the adapter discards any reordering and the overlay goes
	 * away.
	 */
	private void cancelDrag() {
		DragListener dragListener = getDragAdapter();
		if (dragListener != null) {
			dragListener.resetDrag();
		}
		removeDragView();
	}

	final boolean isDraggable() {
		return getDragAdapter() != null && draggable;
	}

	/**
	 * Null unless the adapter implements DragListener; every caller checks for null before using
	 * it.
	 */
	final DragListener getDragAdapter() {
		final ListAdapter adapter = getAdapter();
		if (adapter instanceof DragListener) {
			return (DragListener) adapter;
		}
		return null;
	}

	/**
	 * Also resets the finger offset and clears dragging, which DragAnimationListener reads to
	 * decide whether a finished move is dropped.
	 */
	final void removeDragView() {
		if (dragImageView != null) {
			windowManager.removeView(dragImageView);
			dragImageView = null;
		}
		DragListener dragListener = getDragAdapter();
		if (dragListener != null) {
			dragListener.setReorderEnabled(false);
		}
		dragOffsetX = Float.NEGATIVE_INFINITY;
		dragOffsetY = Float.NEGATIVE_INFINITY;
		dragLocation[0] = -1;
		dragLocation[1] = -1;

		dragging = false;
	}

	/**
	 * Values are fractions of the item's own size, and fillAfter keeps the item at its new spot
	 * until getView clears the animation on rebinding.
	 */
	public Animation createTranslateAnimation(float toX, float toY) {

		TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, toY);
		ta.setFillAfter(true);
		ta.setDuration(300);

		return ta;

	}

	/**
	 * If the item is the last in the data or the last visible, selectPosition is called at once.
	 * Otherwise the item is hidden and animated toward the end with pendingMove set, so
	 * selectPosition is called when the move finishes. Positions above the first visible are
	 * treated as the first visible.
	 */
	@Override
	public void onItemClicked(int position) {
		DragListener dragListener = getDragAdapter();
		if (dragListener == null)
			return;
		int firstVisiblePosition = getFirstVisiblePosition();
		final int visiblePosition = position <= firstVisiblePosition ? firstVisiblePosition : position;
		final View itemView = getChildAt(visiblePosition - getFirstVisiblePosition());

		if (position == getCount() - 1 || position == getLastVisiblePosition()) {
			dragListener.selectPosition(position);
		} else {
			if (itemView != null)
				itemView.setVisibility(View.INVISIBLE);

			this.startPosition = visiblePosition;
			pendingMove = true;
			dragTo(getCount() - 1);
		}
	}

	/**
	 * Targets the cell under the finger when it differs from currentPosition. Otherwise, if the
	 * item sits at a row edge and y reaches the edge top plus two half widths, the target is the
	 * last item; for example, top 300 and half width 50 trigger at 400. autoScroll takes
	 * precedence.
	 */
	public void dragToPoint(int x, int y) {
		final int position = pointToPosition(x, y);
		int firstDistance = firstEdgeTop == -1 ? y - touchDownY : y - firstEdgeTop - halfItemWidth;
		int endDistance = lastEdgeTop == -1 ? y - touchDownY : y - lastEdgeTop - halfItemWidth;

		final int last = getCount() - 1;
		int mid = dragPosition;

		if (position != -1 && position != currentPosition) {
			mid = position;
		} else if (firstRowEdgePosition != -1 && currentPosition == firstRowEdgePosition && firstDistance >= halfItemWidth) {
			mid = last;
		} else if (lastRowEdgePosition != -1 && currentPosition == lastRowEdgePosition && endDistance >= halfItemWidth) {
			mid = last;
		}

		if (!autoScroll(y)) {
			dragTo(mid);
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isDraggable() && ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = (int) ev.getY();
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		// Only an active drag, with the overlay shown and a position set, is handled here; every
		// other event goes to GridView.
		final boolean draggable = isDraggable() && dragImageView != null && currentPosition != -1;
		// Any touch event cancels the 800 ms overlay-removal timer that beginDrag started.
		handler.removeMessages(253);
		if (!draggable) {
			result = super.onTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				final int x = (int) ev.getX();
				final int y = (int) ev.getY();
				updateDragView(x, y);
				if (!animating) {
					dragToPoint(x, y);
				}
				if (!dragging) {
					result = super.onTouchEvent(ev);
				}
				break;
			case MotionEvent.ACTION_UP:

				// While items are still animating, the drop is postponed: 254 (0xfe) removes the
				// overlay 5 ms later and drags to the release point.
				if (animating) {
					Message msg = handler.obtainMessage(254, (int) ev.getX(), (int) ev.getY());
					handler.sendMessageDelayed(msg, 5);
				} else {
					drop();
				}
				DragListener dragListener = getDragAdapter();
				if (dragListener != null) {
					if (startPosition != nextPosition) {
						dragListener.onItemMoved(startPosition, dragPosition);
						drop();
					}
					getDragAdapter().setReorderEnabled(false);
				}
				result = super.onTouchEvent(ev);
				break;
			default:
				result = super.onTouchEvent(ev);
				break;
			}
		}
		return result;
	}

	/**
	 * While dragging is enabled, scans the children from last to first with one reused Rect and
	 * accepts any child that isn't GONE, so the dragged item's invisible cell still counts as a
	 * target.
	 */
	@Override
	public int pointToPosition(int x, int y) {
		if (!isDraggable()) {
			return super.pointToPosition(x, y);
		}

		Rect frame = hitRect;
		if (frame == null) {
			hitRect = new Rect();
			frame = hitRect;
		}

		final int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return getFirstVisiblePosition() + i;
				}
			}
		}
		return INVALID_POSITION;
	}

	/**
	 * Only a change of the flag notifies the adapter; turning dragging off also cancels any drag
	 * in progress.
	 */
	public void setDraggable(boolean draggable) {
		if (this.draggable == draggable) {
			return;
		}

		this.draggable = draggable;
		final DragListener dragListener = getDragAdapter();
		if (dragListener != null) {
			if (draggable) {
				dragListener.startDrag();
			} else {
				dragListener.stopDrag();
				cancelDrag();
			}
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		this.numColumns = numColumns;
	}

	/**
	 * Stores the listener instead of installing it, so the internal drag listener stays in place
	 * and calls this one first.
	 */
	@Override
	public void setOnItemLongClickListener(final AdapterView.OnItemLongClickListener listener) {
		userLongClickListener = listener;
	}

	public void setUnDraggableMaxIndex(int unDraggableMaxIndex) {
		this.unDraggableMaxIndex = unDraggableMaxIndex;
	}

}
