/*
 * Horizontal pager that lays its children side by side and scrolls between them one screen at a
 * time. Touch moves drag the content; on release, the velocity picks either a fling to a neighbour
 * or a snap by position through snapToScreen. scrollToScreen starts a Scroller animation and
 * records pendingScreen, which computeScroll commits to currentScreen once the animation is done.
 * currentScreen is the screen shown at rest and also drives focus handling.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

public class ScrollableScreen extends ViewGroup {

    private int initialScreen = 0;

    private Context context;
    private Scroller scroller;
    /**
     * 滑动结束之后显示的页
     */
    private int currentScreen;
    /**
     * Holds the target of the scroll in progress, or -1 when there is none; focus requests prefer
     * it over currentScreen.
     */
    private int pendingScreen = -1;
    private int maxFlingVelocity;

    public ScrollableScreen(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        scroller = new Scroller(context);
        currentScreen = initialScreen;

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

    }

    public ScrollableScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        scroller = new Scroller(context);
        currentScreen = initialScreen;

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();

    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * 参数velocityX：根据滑动的方向，调节ｘ方向的速率，也就是超过了某个程度就会被捕获到下一屏
     * flag < 0,offset == 0,即重合在一起，被归为下一屏；即下一屏必须滑动到1/4出被才会被snap为下一屏才会
     * 被计入当前屏
     *
     * @param velocityX
     */
    public void snapToScreen(int velocityX) {
        // A positive velocityX means the content moves toward higher screens; onTouchEvent passes
        // 1 when the finger moves left. Example with width 1000 and scrollX 1300: 0 rounds
        // (1300+500)/1000 down to screen 1. A positive value gives screen 2, since the offset of
        // 300 passes 250. A negative value needs the remainder 1000-300=700 to be under 250, so
        // the view stays on screen 1.
        int screenWidth = this.getWidth();
        int whichScreen = currentScreen;
        if (velocityX == 0) {// 滑动距离不足一半，拉回来
            whichScreen = (int) ((getScrollX() + (screenWidth / 2.0)) / screenWidth);
        } else if (velocityX > 0) {// 往左边滑,手指往左移动，起过了右边四分之一处，调到右边
            whichScreen = getScrollX() / screenWidth;
            int offset = getScrollX() % screenWidth;
            if (offset > screenWidth / 4) {
                whichScreen += 1;
            }
        } else { // 右滑
            whichScreen = getScrollX() / screenWidth;
            int offset = getScrollX() % screenWidth;
            if (screenWidth - offset < screenWidth / 4) {
                whichScreen += 1;
            }
        }

        scrollToScreen(whichScreen);
    }


    @Override
    public void addFocusables(ArrayList views, int direction, int focusableMode) {
        // Only the current screen, plus the neighbouring screen in the direction of a left or
        // right move, offers focusables, so focus search does not jump across pages.
        getChildAt(currentScreen).addFocusables(views, direction);

        if (direction == View.FOCUS_LEFT) {
            if (currentScreen > 0) {
                getChildAt(currentScreen - 1).addFocusables(views, direction);
            }
        } else if (direction == View.FOCUS_RIGHT) {
            if (currentScreen < getChildCount() - 1) {
                getChildAt(currentScreen + 1).addFocusables(views, direction);
            }
        }


    }

    /**
     * Scrolls to the given screen, clamped to the range of child screens.
     *
     * @param index the target screen
     */
    public void scrollToScreen(int index) {
        if (getChildCount() - 1 == index) {
        }

        // Out-of-range indexes are clamped, so -1 becomes 0 and a value past the end becomes the
        // last screen.
        int whichScreen = Math.max(0, Math.min(index, getChildCount() - 1));

        pendingScreen = whichScreen;
        View focusedChild = getFocusedChild();
        // Focus is dropped from the screen being left so it does not stay on a page that scrolls
        // out of view.
        if (focusedChild != null && whichScreen != currentScreen && focusedChild == getChildAt(currentScreen)) {
            focusedChild.clearFocus();
        }

        // When scrollX already matches the target, no animation starts, and computeScroll later
        // sets currentScreen from pendingScreen.
        if (getScrollX() != (whichScreen * getWidth())) {

            final int delta = whichScreen * getWidth() - getScrollX();
            // The duration is twice the distance in milliseconds, so a 1000 px move takes 2000 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

            //update UI to indicate current screen that is scrolled to
            currentScreen = whichScreen;

            invalidate();
        } else if (currentScreen == getChildCount() - 1) {
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (pendingScreen != -1) {
            currentScreen = Math.max(0, Math.min(pendingScreen, getChildCount() - 1));

            pendingScreen = -1;

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int childLeft = 0;
        // Children marked GONE take no space, so the children after them shift left to fill the
        // gap.
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Measurement throws unless the width mode is EXACTLY, since screen offsets are multiples
        // of that width.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }

        // The children are given the same width and height as this view
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }

        // Realigns the scroll position with currentScreen after each measure, so a width change
        // keeps the same page in view.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction,
            Rect previouslyFocusedRect) {
        int focusableScreen;
        if (pendingScreen != -1) {
            focusableScreen = pendingScreen;
        } else {
            focusableScreen = currentScreen;
        }
        getChildAt(focusableScreen).requestFocus(direction, previouslyFocusedRect);
        return false;
    }

    private VelocityTracker velocityTracker;
    private float lastX;
    private float lastY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is obtained lazily on the first event and recycled on ACTION_UP.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                lastX = x;
                lastY = y;

                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // deltaX is positive when the finger moves left, which scrolls toward later
                // screens.
                int deltaX = (int) (lastX - x);
                int deltaY = (int) (lastY - y);
                lastX = x;
                lastY = y;
                // Always break if we're at the first or last screen.
                if ((getCurrentScreen() == 0 && deltaX < 0)
                        || (getCurrentScreen() == (getChildCount() - 1) && deltaX > 0)) {
                    MotionEvent obtain = MotionEvent.obtain(event);
                    obtain.setAction(MotionEvent.ACTION_UP);
                    break;
                }

                // Horizontal scrolling happens only when the vertical step is under 10 px, so
                // mostly vertical motion does not move the pages.
                if (Math.abs(deltaY) < 10) {
                    scrollBy(deltaX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:

                final VelocityTracker velocityTracker = this.velocityTracker;
                // Velocity is measured in pixels per second and capped at maxFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);

                int velocityX = (int) velocityTracker.getXVelocity();

                // A release faster than 300 px/s moves one screen from currentScreen, however far
                // the drag went. A rightward finger (positive velocity) goes back and a leftward
                // one goes forward; slower releases snap by position.
                if (velocityX > 300 && currentScreen > 0) {
                    scrollToScreen(currentScreen - 1);
                } else if (velocityX < -300 && currentScreen < (getChildCount() - 1)) {
                    scrollToScreen(currentScreen + 1);
                } else {
                    int sign = 0;
                    if (velocityX > 0) {
                        sign = -1;
                    } else if (velocityX < 0)
                        sign = 1;

                    snapToScreen(sign);
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }

                break;
            default:
                break;
        }

        return true;
    }


    long lastTouchTime = 0;

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        // A child that is not the current screen, or any call made during an animation, triggers a
        // scroll to that child's screen, and the request is reported as handled.
        int screen = indexOfChild(child);
        if (screen != currentScreen || !scroller.isFinished()) {
            scrollToScreen(screen);
            return true;
        }
        return false;
    }

    /**
     * Jumps without animation and does not clamp, so the index must name an existing child for
     * requestFocus to be reached.
     */
    public void setCurrentScreen(int currentScreen) {
        this.currentScreen = currentScreen;
        scrollTo(getWidth() * currentScreen, 0);
        View view = getChildAt(currentScreen);
        view.requestFocus();
    }


}
