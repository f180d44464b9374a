/*
 * A horizontal pager that lays its children side by side and lets the user drag between them,
 * paging in steps of the view's width. Touches are intercepted once horizontal travel passes the
 * touch slop. Drags move the content with scrollBy, clamped to the first and last page. On
 * release, the velocity picks the previous page, the next page or the nearest one, animated
 * through the Scroller and computeScroll. curScreen holds the page the layout targets, and
 * onMeasure scrolls straight to it on every measure. Listeners hear about drags past the end, page
 * moves, scroll changes and per-drag offsets.
 */
package com.qihoo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {
	private Scroller scroller;
	/**
	 * When false, both touch methods fall back to ViewGroup behavior and no paging happens.
	 */
	public boolean scrollable = true;
	/**
	 * Index of the target page; set as soon as an animated move starts, not when it ends.
	 */
	private int curScreen;
	/**
	 * Only read by the constructor, so setDefaultScreen after construction does not change
	 * curScreen.
	 */
	private int defaultScreen = 0;
	public static boolean scrollEnabled = true;

	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	/**
	 * Shared by both touch methods: SCROLLING makes onInterceptTouchEvent take the gesture, and
	 * ACTION_UP or CANCEL resets it to REST.
	 */
	private int touchState = TOUCH_STATE_REST;

	/**
	 * Set on ACTION_DOWN; onTouchEvent also advances it on every move so each deltaX covers one
	 * event, while the intercept check measures from the down position.
	 */
	private float lastX;
	private float lastY;
	private int touchSlop;

	private OnScrollToScreenListener scrollToScreenListener = null;
	private OnScreenChangedListener screenChangedListener = null;
	private OnContentScrollListener contentScrollListener;
	private OnFlingToReaderListener flingListener;
	/**
	 * Makes onScrollStart fire once per gesture while dragging beyond the last page; reset on
	 * ACTION_UP or CANCEL.
	 */
	boolean scrollStartNotified = false;

	private void notifyScrollStart() {
		if (scrollToScreenListener != null) {
			scrollToScreenListener.onScrollStart();
		}
	}

	private void notifyScrollToScreen(int duration, boolean sameScreen) {
		if (scrollToScreenListener != null) {
			scrollToScreenListener.onScrollToScreen(duration, sameScreen);
		}
	}

	public ScrollLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		curScreen = defaultScreen;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean ret = false;
		if (!scrollable) {
			ret = super.onInterceptTouchEvent(ev);
		} else {
			/*
			 * touchSlop 表示系统所能识别出的被认为是滑动的最小距离，
			 * 横向移动超过它才进入滑动状态并拦截事件。
			 */
			final int action = ev.getAction();
			// Once a drag has started, later moves are taken without further checks.
			if ((action == MotionEvent.ACTION_MOVE)
					&& (touchState != TOUCH_STATE_REST))
				return true;

			final float x = ev.getX();
			final float y = ev.getY();

			switch (action) {
			case MotionEvent.ACTION_MOVE:
				if (!scrollable)
					return false;
				final int xDiff;
				xDiff = (int) Math.abs(lastX - x);
				/**
				 * lastX 和 lastY 是在ACTION_DOWN时记录的位置，x y 是滑动时的位置。
				 * 横向移动大于touchSlop，且纵向与横向移动之比小于1时才认为可以滑动。
				 */
				if (xDiff > touchSlop
						&& Math.abs(lastY - y) / Math.abs(lastX - x) < 1) {
					// E.g. with a slop of 16, a move of 20 px across and 15 down starts a drag,
					// while 20 across and 25 down does not, since 25/20 is not below 1.
					touchState = TOUCH_STATE_SCROLLING;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				lastX = x;// 按下去的时候，记录初始的x位置
				lastY = y;
				// A touch landing while the Scroller is still animating is intercepted at once, so
				// a moving page can be caught.
				touchState = scroller.isFinished() ? TOUCH_STATE_REST
						: TOUCH_STATE_SCROLLING;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchState = TOUCH_STATE_REST;
				break;
			default:
				break;

			}

			// Returns true only while a drag is in progress, so children keep taps and mostly
			// vertical moves.
			ret = touchState != TOUCH_STATE_REST;
		}
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;
		if (!scrollable) {
			ret = super.onTouchEvent(event);
		} else {
			// Created lazily on the first event and recycled on ACTION_UP or CANCEL.
			if (velocityTracker == null) {
				velocityTracker = VelocityTracker.obtain();
			}
			/**
			 * 记录下每一次触摸到屏幕的起始座标，以及每次移动的距离，当然离开屏幕时再次使用VelocityTracker对象
			 */
			velocityTracker.addMovement(event);

			final int action = event.getAction();

			final float x = event.getX();

			switch (action) {
			case MotionEvent.ACTION_DOWN:

				/**
				 * 如果mScroller没有滚动完，
				 * 比如正在滚动的时候，迅速再次触摸屏幕，主动调用abortAnimation()终止当前动画。
				 */
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				/**
				 * 开始触摸的坐标，也就是按下去时的坐标 这里只记录x，因为我们只处理水平方向
				 */
				lastX = x;
				break;
			case MotionEvent.ACTION_MOVE:

				if (!scrollable)
					return false;
				// A positive deltaX means the finger moved left, which scrolls toward later pages.
				int deltaX = (int) (lastX - x);

				/**
				 * 每次偏移后，都表示上一次的滚动已结束，当前起点应该是现在的x
				 */
				lastX = x;

				if (deltaX > 0) {
					/**
					 * 当手指向左拖动的时候，scrollX不断加大。最大为getWidth()*(getChildCount()-1)
					 */
					if (getScrollX() >= getWidth() * (getChildCount() - 1)) {
						// At the right end the drag is swallowed; only the first such move in a
						// gesture calls notifyScrollStart.
						if (scrollStartNotified) {
							return true;
						} else {
							scrollStartNotified = true;
						}
						notifyScrollStart();
						return true;
					}
					// Clamps so scrollX never passes the last page; e.g. width 480, 3 children,
					// scrollX 900 and deltaX 100 move only 60, reaching 960.
					int deltaXInt = Math.min(deltaX, getWidth()
							* (getChildCount() - 1) - getScrollX());
					scrollBy(deltaXInt, 0);
					// The content listener gets the same clamped distance.
					scrollByOffset(deltaXInt);
				} else {

					// Dragging right stops at scrollX 0, so the first page never overscrolls; e.g.
					// scrollX 30 with deltaX -50 moves only -30.
					if (getScrollX() != 0) {
						int deltaXInt = -Math.min(-deltaX, getScrollX());
						scrollBy(deltaXInt, 0);
						scrollByOffset(deltaXInt);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				/**
				 * 根据横向速度决定切换到前一屏、后一屏，或者回到最近的一屏
				 */
				final VelocityTracker velocityTracker = this.velocityTracker;
				// Units of 1000 give pixels per second, compared with the 600 thresholds below.
				velocityTracker.computeCurrentVelocity(1000);
				final int xVelocity = (int) velocityTracker.getXVelocity();
				int whichScreenToGo = curScreen;
				// A rightward fling over 600 px/s goes back one page, unless already on the first.
				if (xVelocity > 600 && curScreen > 0) {
					whichScreenToGo--;
					scrollToScreen(whichScreenToGo, true);
				} else if (xVelocity < -600 && curScreen < getChildCount() - 1) {
					// With scrollX at 0 this branch schedules no move and fires no listener.
					if (getScrollX() != 0) {
						whichScreenToGo++;
						if (flingListener != null) {
							flingListener.onFlingToReader();
						}
						scrollToScreen(whichScreenToGo, true);
					}
				} else {
					// Slower releases settle on the nearest page.
					snapToNearestScreen();
				}

				// Recycled after each gesture; the next event's check creates a fresh tracker.
				if (this.velocityTracker != null) {
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
				touchState = TOUCH_STATE_REST;
				// Reset so the next gesture can report a drag past the end again.
				scrollStartNotified = false;

				break;

			default:
				break;

			}

			// Every event counts as handled while scrollable.
			ret = true;
		}
		return ret;
	}

	private VelocityTracker velocityTracker;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Places visible children left to right at their measured widths from x 0; gone children
		// take no space.
		int childLeft = 0;
		final int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);

		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Each child gets the layout's own specs, so children receive the same width
			// constraint as the layout.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		// Re-aligns scrollX to curScreen on every measure, e.g. curScreen 2 at width 480 gives
		// 960; this jump is immediate and does not call onScrollToScreen.
		scrollTo(curScreen * width, 0);
	}

	/**
	 * 把滚动的距离按子视图个数平分后通知内容滚动监听器
	 * */
	private void scrollByOffset(int deltaX) {
		if (null != contentScrollListener) {
			// The sign is flipped, so a leftward finger move (positive deltaX) reports a negative
			// offset, matching OnContentScrollListener's sign rule; integer division by the child
			// count makes deltaX 100 with 3 children report -33, and small moves report 0.
			int offsetX = deltaX / getChildCount();
			contentScrollListener.onContentScroll(-offsetX);
		}

	}

	@Override
	public void computeScroll() {
		// Called during drawing; while the Scroller runs, each frame moves to its current position
		// and requests another frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public void snapToNearestScreen() {
		int currentScrollX = getScrollX();
		int width = getWidth();
		// Rounds to the nearest page: with width 480, scrollX 250 gives (250+240)/480 = 1, and
		// scrollX 230 gives 0.
		int screen = (currentScrollX + (width / 2)) / width;
		// Landing on page 1 fires onFlingToReader, even when page 1 was already current.
		if (screen == 1) {
			if (flingListener != null) {
				flingListener.onFlingToReader();
			}
		}
		scrollToScreen(screen, true);
	}

	public void scrollToScreen(int whichScreen, boolean animate) {
		// get the valid layout page
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean sameScreen = whichScreen == curScreen;
		// If already aligned, there is no animation, no curScreen update and no onScrollToScreen
		// call.
		if (getScrollX() != (whichScreen * getWidth())) {
			final int delta = whichScreen * getWidth() - getScrollX();
			int duration = 0;

			if (animate) {
				// Duration is 1.2 ms per pixel, so a full 480 px page takes 576 ms; without
				// animate it is 0, an immediate jump.
				duration = (int) (Math.abs(delta) * 1.2);
			}
			scroller.startScroll(getScrollX(), 0, delta, 0, duration);
			// curScreen changes when the animation starts, so getCurScreen reports the target
			// while the page is still moving.
			curScreen = whichScreen;
			notifyScrollToScreen(duration, sameScreen);
			// Invalidating triggers drawing, which calls computeScroll to run the animation.
			invalidate(); // Redraw the layout
		}
	}

	public int getCurScreen() {
		return curScreen;
	}

	/**
	 * Only stores the index; the view moves there at the next measure, since onMeasure scrolls to
	 * curScreen.
	 */
	public void setCurScreen(int mCurScreen) {
		this.curScreen = mCurScreen;

	}

	public void setDefaultScreen(int defaultScreen) {
		this.defaultScreen = defaultScreen;
	}

	public void setOnContentScrollListener(
			OnContentScrollListener onScrollListener) {
		this.contentScrollListener = onScrollListener;
	}

	public void setOnFlingToReaderListener(
			OnFlingToReaderListener onFlingToReaderListener) {
		this.flingListener = onFlingToReaderListener;
	}

	public void setOnScrollScreenChangedListener(
			OnScreenChangedListener onScreenChangedListener) {
		this.screenChangedListener = onScreenChangedListener;
	}

	public void setOnScrollToScreen(
			OnScrollToScreenListener onScrollToScreenListener) {
		this.scrollToScreenListener = onScrollToScreenListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Fires on every scroll change, whether from drags, animation frames or measure-time
		// jumps.
		if (screenChangedListener != null) {
			screenChangedListener.onScreenChanged();
		}
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	/**
	 * Jumps without animation and always calls onScrollToScreen with duration 0, but leaves
	 * curScreen unchanged, so the next measure scrolls back to curScreen.
	 */
	public void setToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		boolean sameScreen = whichScreen == curScreen;
		scrollTo(whichScreen * getWidth(), 0);
		snapToCurrentScreen(sameScreen);
	}

	private void snapToCurrentScreen(boolean sameScreen) {
		notifyScrollToScreen(0, sameScreen);
	}

}
