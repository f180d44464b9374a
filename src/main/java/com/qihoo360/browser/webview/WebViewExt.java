/*
 * Extends the platform WebView with three additions: a title bar embedded by reflection, one
 * overlay child view placed under that bar, and scroll-edge tracking used by touch handling. The
 * title bar's current height sets the embedded view's top offset and height on every layout and
 * size change. Touch events refresh scrollability and edge flags before the platform handles them.
 * Width changes post a delayed ReloadFreqVisitedRunnable, which reads the package-private
 * sizeChanged field. Scrolls during text selection post an EndSelectTextRunnable.
 */
package com.qihoo360.browser.webview;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AbsoluteLayout;

import com.qihoo.log.Logger;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DeviceUtils;

import java.lang.reflect.Method;

public class WebViewExt extends android.webkit.WebView {
    /**
     * 宽度是否发生变化，在 onSizeChanged 中更新。
     */
    boolean sizeChanged;
    /**
     * Display size in pixels, re-read from the default display in the constructor and on each size
     * change.
     */
    private int screenHeight = -1;
    private int screenWidth = -1;
    /**
     * These flags are recomputed by updateScrollState; only the horizontal-start flag and
     * horizontallyScrollable feed isHorizontalScrollBlocked.
     */
    private boolean atHorizontalStart = false;
    private boolean atHorizontalEnd = false;
    private boolean atVerticalStart = false;
    private boolean atVerticalEnd = false;
    private boolean horizontallyScrollable = false;
    private boolean verticallyScrollable = false;
    /**
     * Kept only if the reflective setEmbeddedTitleBar call succeeds; its current height becomes
     * the embedded view's top offset.
     */
    private View titleBarView = null;
    /**
     * The single overlay child. It is cleared when removed or replaced, and when a URL loads that
     * is neither special nor javascript.
     */
    private View embeddedView = null;

    /**
     * A single shared instance, so repeated width changes post the same runnable, which checks
     * sizeChanged at the moment it runs.
     */
    private final Runnable reloadRunnable = new ReloadFreqVisitedRunnable(this);

    public WebViewExt(Context context) {
        super(context);
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The context must be an Activity, because the display is read through its WindowManager;
        // any other context throws ClassCastException here.
        Display dis = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        screenHeight = dis.getHeight();
        screenWidth = dis.getWidth();
        setScrollBarStyle(WebViewExt.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * Example: extent 480 equal to range 480 means not horizontally scrollable, so this returns
     * true whatever the edge flags say.
     */
    public boolean isHorizontalScrollBlocked() {
        return atHorizontalStart || !horizontallyScrollable;
    }

    /**
     * Compares each axis's visible extent with its full range; unequal means scrollable. Example:
     * hextent 480, hrange 960, offset 480, vbarwidth 0 gives 480+480+0 = 960 ≥ 960, so at the end
     * and not at the start.
     */
    public final void updateScrollState() {
        int vbarwidth = this.getVerticalScrollbarWidth();
        int hbarheight = this.getHorizontalScrollbarHeight();
        int hextent = computeHorizontalScrollExtent();
        int vextent = computeVerticalScrollExtent();
        int hrange = computeHorizontalScrollRange();
        int vrange = computeVerticalScrollRange();
        if(hextent != hrange) {
            horizontallyScrollable = true;
            int hscroffset = computeHorizontalScrollOffset();
            // Adds the vertical scrollbar width, so the right end is reported that many pixels
            // early.
            int scrollerMaxx = hscroffset + hextent + vbarwidth;
            if(hscroffset <=0) atHorizontalStart = true;
            else atHorizontalStart = false;
            if(scrollerMaxx >= hrange) atHorizontalEnd = true;
            else atHorizontalEnd = false;
        }
        else horizontallyScrollable = false;
        if(vextent != vrange) {
            verticallyScrollable = true;
            int vscroffset = computeVerticalScrollOffset();
            int scrollerMaxy = vscroffset + vextent + hbarheight;
            // The vertical start test needs an offset of exactly zero, while the horizontal test
            // accepts any non-positive offset.
            if(vscroffset == 0) atVerticalStart = true;
            else atVerticalStart = false;
            if(scrollerMaxy >= vrange) atVerticalEnd = true;
            else atVerticalEnd = false;
        }
        else verticallyScrollable = false;
    }

    /**
     * Pins the embedded view below the title bar: full width, y equal to the bar's height, and the
     * remaining height. Example: a view 800 high with a 60-pixel bar gives y 60 and height 740.
     */
    public void layoutEmbeddedView() {
        if(embeddedView == null) return;
        int offsetY = 0;
        if(titleBarView != null) offsetY = titleBarView.getHeight();
        // The existing params must be AbsoluteLayout.LayoutParams, or this cast throws.
        AbsoluteLayout.LayoutParams lp = (LayoutParams) embeddedView.getLayoutParams();
        if(lp == null) {
            lp = new AbsoluteLayout.LayoutParams(LayoutParams.FILL_PARENT, getHeight() - offsetY, 0, offsetY);
        }
        else {
            lp.height = getHeight() - offsetY;
            lp.y = offsetY;
        }
        embeddedView.setLayoutParams(lp);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        // Special URLs and javascript URLs keep the embedded view; any other non-null URL drops
        // the reference. This only clears the field and does not call removeView.
        if(!BrowserUtils.isSpecialUrl(url)) {
            if(url != null && !url.startsWith("javascript")) embeddedView = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs before super.onLayout so the children are positioned with the updated params.
        layoutEmbeddedView();
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Each scroll during selection posts the runnable again 300 ms later. Once selection has
        // ended, the runnable removes every pending post.
        if (isSelectingText() && DeviceUtils.supportsSelection()) {
            postDelayed(endSelectRunnable, 300);
        }
    }
    private boolean pending = false;
    Runnable endSelectRunnable = new EndSelectTextRunnable(this);


    /**
     * Always false in this class; it gates both the post in onScrollChanged and the check in
     * EndSelectTextRunnable.
     */
    public boolean isSelectingText() {
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        if(embeddedView != null) {
            int offsetY = 0;
            if(titleBarView != null) offsetY = titleBarView.getHeight();
            // Adjusts the existing params in place before super runs, without calling
            // setLayoutParams.
            LayoutParams lp = (LayoutParams) embeddedView.getLayoutParams();
            lp.height = h - offsetY;
        }
        super.onSizeChanged(w, h, ow, oh);

        // 宽度变化时延迟重新布局，如为常用访问页则重载
        this.sizeChanged = w !=ow && ow != 0;
        if(this.sizeChanged) {
            postDelayed(reloadRunnable, 100);
        }
        Display dis = ((Activity)getContext()).getWindowManager().getDefaultDisplay();
        screenHeight = dis.getHeight();
        screenWidth = dis.getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Scroll state is refreshed on every event before the action is inspected.
        updateScrollState();

        switch(e.getAction()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // When a gesture ends the horizontal edge flags are cleared, so
            // isHorizontalScrollBlocked then depends only on horizontallyScrollable until the next
            // refresh.
            atHorizontalStart = false;
            atHorizontalEnd = false;
            atHorizontalStart = false;
            atHorizontalEnd = false;
            break;
        }

        // If the platform handler runs out of memory, the error is printed and the event is still
        // reported as handled.
        boolean handled = true;
        try {
            handled = super.onTouchEvent(e);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
        }

        return handled;
    }

    @Override
    public void removeView(View child) {
        // Keeps embeddedView from pointing at a detached child; setEmbededView relies on this when
        // it removes the old view.
        if(child == embeddedView) {
            embeddedView = null;
            Logger.debug("clipView", "WebViewExt.removeView().");
        }
        super.removeView(child);
    }

    // 通过反射调用 setEmbeddedTitleBar 嵌入标题栏
    public void setEmbeddedTitleBarQ(View v) {
        // Stored before the call and reset to null if the lookup or the invoke throws, so a failed
        // embed leaves no title bar offset.
        titleBarView = v;
        try {
            Method m = this.getClass().getMethod("setEmbeddedTitleBar", View.class);
            if(m == null) {
                Logger.warn("Webview", "Can not set title bar, no such method setEmbeddedTitleBar");
                return;
            }
            m.invoke(this, v);
        } catch (Exception ex) {
            titleBarView = null;
            ex.printStackTrace();
            return;
        }
        requestLayout();
    }

    public void setEmbededView(View v) {
        // Setting the same view again does nothing. v must be non-null, since getParent() is
        // called on it. It is detached from any earlier parent, and the old view is removed
        // through removeView, which clears the field, before v is added.
        if(embeddedView == v) return;
        if(v.getParent() != null) ((ViewGroup)v.getParent()).removeView(v);
        if(embeddedView != null) removeView(embeddedView);
        embeddedView = v;
        addView(v);
        requestLayout();
    }
}
