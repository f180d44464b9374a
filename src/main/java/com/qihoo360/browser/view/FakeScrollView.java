/*
 * Frame that holds a left pane beside the main screen content and slides horizontally between them
 * with a Scroller. initViews must run first: it binds the child views, reads the shadow width and
 * registers for bus message 10001. After that, attachTo places this frame in a root view,
 * moveMainContent pulls the activity's content into mainScreen, and addLeftPane installs the pane.
 * computeScroll drives animated scrolls, and a drag released past a fifth of the screen width
 * hides the frame.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.message.MessageBus;

public class FakeScrollView extends FrameLayout implements Handler.Callback {
    BrowserActivity browserActivity;
    ViewGroup leftContainer;
    private LinearLayout rightContainer;
    private FrameLayout shadowLeft;

    private FrameLayout shadowRight;

    FrameLayout mainScreen;
    private Scroller scroller;
    private ImageView transImg;
    /**
     * Set by smoothScrollTo and cleared by computeScroll once the scroller finishes.
     */
    boolean scrolling = false;

    public FakeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Rebuilds the right container as the left shadow followed by the right shadow. The left
     * shadow's margin is the pane width minus the shadow width, so it overlaps the pane's right
     * edge; for example, pane 1180 and shadow 20 give a margin of 1160.
     */
    private void layoutRightPane(final int intrinsicWidth) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = intrinsicWidth - shadowWidth;
        rightContainer.removeAllViews();
        rightContainer.addView(shadowLeft, params);
        rightContainer.addView(shadowRight);
    }

    /**
     * Sizes mainScreen to one screen width and makes this frame two screen widths minus 100 wide.
     * On a 1280 screen that is 2460, which equals the 1280 main screen plus the 1180 left pane.
     */
    private FrameLayout.LayoutParams createMainParams() {
        mainScreen.getLayoutParams().width = browserActivity.getScreenWidth();
        LayoutParams p = new FrameLayout.LayoutParams(browserActivity.getScreenWidth() * 2 - 100, LayoutParams.MATCH_PARENT);
        p.leftMargin = 0;
        p.topMargin = 0;
        return p;
    }

    private int shadowWidth = 0;

    public FrameLayout getMainScreen() {
        return mainScreen;
    }

    /**
     * Cancels any running animation, then scrolls from sourceX by offset over 100 ms.
     * resetOnComplete decides whether computeScroll posts the reset task once the scroll ends.
     */
    public void smoothScrollTo(int sourceX, int offset, boolean resetOnComplete) {
        scroller.forceFinished(true);
        scrolling = true;
        pendingCallback = resetOnComplete;
        scroller.startScroll(sourceX, getScrollY(), offset, getScrollY(), 100);
        postInvalidate();
    }
    
    public void smoothScrollToX(int offset, boolean resetOnComplete) {
        smoothScrollTo(getScrollX(), offset, resetOnComplete);
    }

    private boolean pendingCallback = false;

    /**
     * The view is detached from any earlier parent first, because a view that still has a parent
     * cannot be added again.
     */
    public void addLeftPane(View v) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        int intrinsicWidth = browserActivity.getScreenWidth() - 100;
        LayoutParams params = new LayoutParams(intrinsicWidth, LayoutParams.MATCH_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        leftContainer.getLayoutParams().width = intrinsicWidth;
        leftContainer.addView(v, params);
        leftContainer.setBackgroundResource(R.drawable.left_pane_bg);
        layoutRightPane(intrinsicWidth);
    }

    public void attachTo(ViewGroup rootView) {
        rootView.removeAllViews();
        rootView.addView(this, createMainParams());
    }

    public void initViews(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
        shadowLeft = (FrameLayout) findViewById(R.id.shadow);
        shadowWidth = getResources().getDrawable(R.drawable.shadow).getIntrinsicWidth();
        leftContainer = (ViewGroup) findViewById(R.id.left_container);
        rightContainer = (LinearLayout) findViewById(R.id.right_container);
        shadowRight = (FrameLayout) findViewById(R.id.shadow_right);
        mainScreen = (FrameLayout) findViewById(R.id.main_screen);
        transImg = (ImageView) findViewById(R.id.trans_img);
        transImg.setOnClickListener(new FakeScrollViewClickListener(this));
        MessageBus.getInstance().register(this, 10001);
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Always takes child 0, so the loop empties the activity's content container one view at a
     * time and keeps the children's order in mainScreen.
     */
    public void moveMainContent() {
        FrameLayout parent = browserActivity.getContentContainer();
        while (parent.getChildCount() > 0) {
            View child = parent.getChildAt(0);
            parent.removeView(child);
            mainScreen.addView(child);
        }
        transImg.getLayoutParams().width = browserActivity.getScreenWidth();
    }

    @Override
    public void computeScroll() {
        // If the position has not moved yet, postInvalidate asks for another frame; otherwise
        // scrollTo moves the view, and its redraw calls computeScroll again.
        if (scroller.computeScrollOffset()) {
            if (scroller.getCurrX() == getScrollX()) {
                postInvalidate();
            } else {
                scrollTo(scroller.getCurrX(), getScrollY());
            }
        }
        // Clearing scrolling here makes the reset task post only once per animation.
        if (scroller.isFinished() && scrolling) {
            if (pendingCallback) {
                postDelayed(new FakeScrollViewResetTask(this), 10);
            }
            scrolling = false;
        }
    }

    /**
     * Reapplies the widths set by createMainParams, addLeftPane and moveMainContent from the
     * current screen width. The activity's left pane view must exist.
     */
    public void updateLayoutWidths() {
        transImg.getLayoutParams().width = browserActivity.getScreenWidth();
        int intrinsicWidth = browserActivity.getScreenWidth() - 100;
        leftContainer.getLayoutParams().width = intrinsicWidth;
        browserActivity.getLeftPaneView().getLayoutParams().width = intrinsicWidth;
        mainScreen.getLayoutParams().width = browserActivity.getScreenWidth();
        getLayoutParams().width = browserActivity.getScreenWidth() * 2 - 100;
        layoutRightPane(intrinsicWidth);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean processed = false;
        switch (msg.what) {
            case 10001: // carries the left pane's paneShown state
                paneShown = (Boolean) msg.obj;
                processed = true;
                break;
        }
        return processed;
    }

    boolean paneShown = false;

    boolean dragging = false;

    GestureDetector gestureDetector = new GestureDetector(new FakeScrollViewGestureListener(this));

    /**
     * When a drag ends beyond a fifth of the screen width (256 on a 1280 screen), this hides the
     * keyboard, empties both containers and asks the activity to hide the frame. A shorter drag
     * snaps back to 0. Returning false leaves the rest of the gesture unclaimed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (dragging) {
                if (getScrollX() > browserActivity.getScreenWidth() / 5) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
                    leftContainer.removeAllViews();
                    mainScreen.removeAllViews();
                    browserActivity.hideFakeScroll();
                } else {
                    scrollTo(0, 0);
                }
                dragging = false;
            }
        }
        super.onTouchEvent(ev);
        return false;
    }

    public void setBrowserActivity(BrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }
}
