/*
 * Draggable grid for the navigation and reader screens, laying its cells out as squares sized from
 * the measured width and the device size class. drop, cancelDrag and notifyDataChanged end
 * dragging and return the NavigationGridAdapter to mode 0. init turns dragging on and sets mode 1.
 * On each press, touch handling cancels a pending refresh. When a gesture the detector accepts
 * lands where pointToPosition gives a negative index, pendingRunnable is posted after 200 ms.
 */
package com.qihoo360.browser.view.navigation;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import com.qihoo.dragrablegridview.view.DragableGridView;
import com.qihoo.dragrablegridview.view.drag.DragListener;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.log.Logger;
import com.qihoo.util.WebViewHelper;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.widget.Scrollable;

public class NineGridView extends DragableGridView {

	/**
	 * Last measured size; the column layout is recomputed only when this changes.
	 */
	private int lastWidth = 0;
    private int lastHeight = 0;
    
    private Handler handler = new Handler();
    Runnable pendingRunnable = new GridRefreshRunnable(this);
    
    private GestureDetector gestureDetector = new GestureDetector(new TapGestureListener(this));

	private BrowserActivity activity;
	
	public static boolean sDraggable = false;

	public NineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Because of this cast, the grid can only be created with a BrowserActivity context.
		activity = (BrowserActivity) context;
		setSelector(R.drawable.transparent);
		WebViewHelper.setup(this);
	}

	public void init() {
		setDraggable(true);
		((NavigationGridAdapter) getAdapter())
				.setMode(1);
	}

	public void deleteItem(PageInfo item) {
		if (item == null) {
			Logger.error(NineGridView.class.getSimpleName(),
					"Should not reach here, trying to delete an item but passed null");
			return;
		}
		// Only items with sourceId -1 are deleted; any other item is logged and left in place.
		if (item.sourceId != -1) {
			Logger.error(NineGridView.class.getSimpleName(), "delete item error");
			return;
		}
		item.closed = true;
		NavigationDatabase.deleteItem(activity, item);
		// Drag mode ends once the adapter's count is at most one row plus one cell. Example: with
		// 5 columns, that means 6 or fewer items.
		if (getAdapter().getCount() <= NavigationGridAdapter.columnCount + 1) {
			notifyDataChanged();
		}
		StatsManager.getInstance().add(StatCodes.longPressNavDelete, 1);
	}

	public void notifyDataChanged() {
		setDraggable(false);
		ListAdapter adapter = getAdapter();
		// The instanceof check lets this run before an adapter is set or with another adapter
		// type. Only mode 1 is switched back to 0.
		if (adapter instanceof NavigationGridAdapter
				&& ((NavigationGridAdapter) adapter)
						.getMode() == 1) {
			((NavigationGridAdapter) adapter)
					.setMode(0);
		}
	}

	public void drop() {
		setDraggable(false);
		((NavigationGridAdapter) getAdapter())
				.setMode(0);
	}

	/**
	 * 取消拖动
	 */
	public boolean cancelDrag() {
		ListAdapter adapter = getAdapter();
		// Returns true only when the adapter reports an active drag, which is then ended.
		// NavigationContainer.closeOpenPanels uses this result to decide whether something was
		// open.
		if (adapter instanceof DragListener) {
			if (((DragListener) adapter).isDragging()) {
				notifyDataChanged();
				return true;
			} else {
				return false;
			}
		}
		else {
			return false;
		}
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Zero sizes and a repeat of the last size skip the column work and go straight to
        // super.onMeasure.
        if (widthSize != 0 && heightSize != 0
                && (lastWidth != widthSize || lastHeight != heightSize)) {
            lastWidth = widthSize;
            lastHeight = heightSize;
            int windowWidth = widthSize;
            boolean isPortrait = false;
            // A width equal to the longer default frame side counts as landscape, and any other
            // width as portrait. Example: with defaults of 1280 and 800, a width of 1280 is
            // landscape and 800 is portrait.
            if (windowWidth != Math.max(WebFrame.defaultWidth, WebFrame.defaultHeight)) {
                isPortrait = true;
            }
            int numOfColumns;
            int colWidth = 0;
            switch(activity.getDeviceSizeClass()){
            case 0:
            case 3:
                numOfColumns = isPortrait ? 3 : 5;
                break;
            case 1:
            case 2:
            case 4:
            case 5:
                numOfColumns = isPortrait ? 4 : 6;
                break;
            default:
                numOfColumns = 3;
            }
            // Cells are square. Example: a 1280-wide landscape grid on size class 1 gets 6 columns
            // of 213 px, since integer division drops the remainder.
            colWidth = windowWidth / numOfColumns;
            int cellHeight = colWidth;
            setNumColumns(numOfColumns);
            ListAdapter adapter = getAdapter();
            if(adapter instanceof Scrollable){
                ((Scrollable)adapter).setCellSize(colWidth, cellHeight);
            }
        }
        
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		boolean consumed = super.onTouchEvent(ev); 
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A new press cancels any refresh still waiting from the previous gesture.
			handler.removeCallbacks(pendingRunnable);
		}
		if (gestureDetector.onTouchEvent(ev)) {
			final int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			// A negative position means the gesture hit no cell, and only then is the delayed
			// refresh posted.
			if (pos < 0 || pos > getAdapter().getCount()) {
				handler.postDelayed(pendingRunnable, 200);
			}
		}
		return consumed;
	}

}
