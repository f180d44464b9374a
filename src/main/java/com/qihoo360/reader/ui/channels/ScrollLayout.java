/*
 * Lays its children side by side, each one the layout's exact width, and pages between them by
 * changing the horizontal scroll offset. A drag moves the content with the finger and passes a
 * scaled offset to the content listener. On release, a fast fling moves one screen and a slow
 * release settles on the nearest screen, animated by a Scroller that computeScroll advances frame
 * by frame. The current and previous screen indexes are static, so all instances share them, and
 * each constructor resets them. onMeasure scrolls back to the current screen and notifies the
 * listener.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup {

    private int defaultScreen = 0;
    private Scroller scroller;
    /**
     * Shared by every ScrollLayout. A constructor sets it from defaultScreen, which is still 0 at
     * that point because setDefaultScreen can only be called afterwards.
     */
    static private int currentScreen;
    static private int previousScreen = currentScreen;
    public static boolean scrollEnabled = true;

    private float lastTouchX;
    private float lastTouchY;
    /**
     * The minimum finger travel in pixels before a drag counts as horizontal scrolling.
     */
    private int touchSlop;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private int touchState = TOUCH_STATE_REST;
    private VelocityTracker velocityTracker;

    private OnScrollToScreenListener scrollToScreenListener = null;
    OnContentScrollListener contentScrollListener;

    private OnSnapToScreenListener snapListener;

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        currentScreen = defaultScreen;
        previousScreen = defaultScreen;

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    private void notifySnap(int targetIndex, int duration) {
        if (snapListener != null) {
            snapListener.onSnapToScreen(targetIndex, duration);
        }
    }

    private void notifyCurrentScreen() {
        notifyScrollToScreen(0);
    }

    private void notifyScrollToScreen(int duration) {
        if (scrollToScreenListener != null) {
            scrollToScreenListener.onScrollToScreen(duration);
        }
    }

    /**
     * Scales the finger delta down by the number of children and reverses its sign, using integer
     * division; with 3 children a delta of 10 gives -3.
     */
    private void dispatchContentScroll(int distance) {
        if (contentScrollListener != null) {
            int scaleFactor = getChildCount();
            int val = -(distance / scaleFactor);
            contentScrollListener.onContentScroll(val);
        }
    }

    /**
     * Clamps the target to a valid child index and animates for 2 ms per pixel. With 3 children
     * 480 wide, scrollX 500 and a target of 5, the target becomes 2, delta 460 and duration 920.
     * It returns 0 and notifies no one when the layout is already on that screen.
     */
    public int snapToScreen(int whichScreen) {
        int finalWhichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int duration = 0;
        if (getScrollX() != (finalWhichScreen * getWidth())) {
            final int delta = finalWhichScreen * getWidth() - getScrollX();
            duration = Math.abs(delta) * 2;
            scroller.startScroll(getScrollX(), 0, delta, 0, duration);
            previousScreen = currentScreen;
            currentScreen = finalWhichScreen;
            notifyScrollToScreen(duration);

            notifySnap(finalWhichScreen, duration);

            invalidate();
        }
        return duration;
    }

    /**
     * Rounds to the nearest screen; with width 480 and scrollX 700, (700+240)/480 = 1.
     */
    public void snapToDestination() {
        final int screenWidth = getWidth();
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }

    @Override
    public void computeScroll() {
        // postInvalidate schedules another draw, which calls this again until the Scroller
        // finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        
        // Once scrolling has started, each move event is taken from the children without further
        // checks.
        if ((action == MotionEvent.ACTION_MOVE) && (touchState != TOUCH_STATE_REST)) {
            return true;
        }

        final float x = ev.getX();
        final float y = ev.getY();
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                // A touch-down during a running snap animation takes the gesture at once, so the
                // finger can catch the moving page.
                touchState = scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                final int xDiff = (int) Math.abs(lastTouchX - x);
                
                // only a mostly horizontal drag beyond the touch slop starts scrolling
                if (xDiff > touchSlop) {
                    // xDiff exceeds touchSlop, so the divisor is non-zero; a ratio below 1 means
                    // the drag moved further horizontally than vertically.
                    if (Math.abs(lastTouchY - y) / Math.abs(lastTouchX - x) < 1) {
                        touchState = TOUCH_STATE_SCROLLING;
                    }
                }
                break;
            default:
                break;
        }
        return touchState != TOUCH_STATE_REST;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;

        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View childView = getChildAt(i);
            // Gone children take no space, and the next visible child starts where the last one
            // ended.
            if (childView.getVisibility() != View.GONE) {
                final int childWidth = childView.getMeasuredWidth();

                childView.layout(childLeft, 0, childLeft + childWidth, childView.getMeasuredHeight());

                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY because the width sets each screen's size and every
        // scroll offset.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException(
                    "ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // Each child gets the layout's own measure specs, so each fills one full screen.
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // After any re-measure, such as a width change, this realigns the scroll offset to the
        // current screen and tells the screen listener with duration 0.
        scrollTo(currentScreen * width, 0);
        notifyCurrentScreen();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action) {
            // Stopping a running animation leaves the page part-way, so the snap listener is told
            // to reset.
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                    if (snapListener != null) {
                        snapListener.onReset();
                    }
                }
                lastTouchX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = (int) (lastTouchX - x);
                lastTouchX = x;
                // The content follows the finger; moving left by 30 pixels gives deltaX 30 and
                // scrolls the view right by 30.
                scrollBy(deltaX, 0);

                dispatchContentScroll(deltaX);
                break;
            case MotionEvent.ACTION_UP:
                final VelocityTracker velocityTracker = this.velocityTracker;
                // The velocity is in pixels per second; a rightward fling above 600 goes to the
                // previous screen, a leftward fling below -600 goes to the next screen, and
                // anything slower or at an edge settles on the nearest screen.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                if (velocityX > 600 && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -600 && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    snapToDestination();
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                touchState = TOUCH_STATE_REST;

                break;
            case MotionEvent.ACTION_CANCEL:
                touchState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }

        // Always returns true, so the layout keeps receiving the rest of each gesture it accepted.
        return true;
    }

    public void setDefaultScreen(int defaultScreen) {
        this.defaultScreen = defaultScreen;
    }

    public void setOnContentScrollListener(OnContentScrollListener listener) {
        this.contentScrollListener = listener;
    }

    public void setOnScrollToScreen(OnScrollToScreenListener listener) {
        this.scrollToScreenListener = listener;
    }

    public void setOnSnapToScreenListener(OnSnapToScreenListener listener) {
        this.snapListener = listener;
    }

    /**
     * Jumps to the screen with no animation after clamping the index, and notifies with duration
     * 0.
     */
    public void setToScreen(int whichScreen) {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        previousScreen = currentScreen;
        currentScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
        notifyCurrentScreen();
    }

}
