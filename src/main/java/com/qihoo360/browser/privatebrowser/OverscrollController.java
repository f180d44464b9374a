package com.qihoo360.browser.privatebrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Interpolator;
import android.os.SystemClock;

/**
 * Controls drawing of over-scroll graphics.
 */
class OverscrollController
{

    final ZoomiWebView webView;
    /**
     * 0 while the finger drives the offset, 1 while the bounce-back runs, 2 once it has ended.
     * isFinished reports true from 2 on.
     */
    private int animState;
    /**
     * The limits are how far the page can still scroll from where it was at construction. Offsets
     * within them are ordinary scrolling, not overscroll.
     */
    private final float minX;
    private final float minY;
    private final float maxX;
    private final float maxY;
    private final float startX;
    private final float startY;
    private int lastScrollX;
    private int lastScrollY;
    private Interpolator scroller;
    private float offsetX;
    private float offsetY;
    private final ViewOverlay renderer;
    private float[] frameValues;

    /**
     * Creates an instance of {@code OverscrollController}.
     * @param webView    Web view that is being controlled.
     * @param x          The x-coordinate of the initial overscroll.
     * @param y          The y-coordinate of the initial overscroll.
     * @param renderer   Object that actually draws the overscroll graphics.
     */
    
    public OverscrollController(ZoomiWebView webView, float x, float y, ViewOverlay renderer)
    {
        final int rangeY;
        final int bottom;
        final int rangeX;
        final int right;

        this.webView = webView;
        frameValues = new float[2];
        this.renderer = renderer;
        // The title height is added to the scroll range. For example, range 2000, title 100,
        // scrollY 1500 and height 600 give maxY 0 and minY -1500, so no further downward pull is
        // ordinary scrolling.
        rangeY = webView.computeVerticalScrollRange() + webView.getTitleHeight();
        bottom = webView.getScrollY() + webView.getHeight();
        startY = y;
        minY = -webView.getScrollY();
        maxY = rangeY - bottom;
        rangeX = webView.computeHorizontalScrollRange();
        right = webView.getScrollX() + webView.getWidth();
        startX = x;
        minX = -webView.getScrollX();
        maxX = rangeX - right;
        animState = 0;
        this.renderer.onPointerMoved(x, y);
        // Sentinel scroll position, so that the first visible frame normally takes a fresh
        // snapshot.
        lastScrollX = -99999;
    }

    /**
     * Returns how far the given position lies outside the range
     * [min, max]. Positions inside the range, and ranges of 4 pixels
     * or less, give no overscroll.
     * @param px   The overscroll pixels from the last event.
     * @param min  The minimum allowed value.
     * @param max  The maximum allowed value.
     * @return     The overscroll value, or 0.
     */
    private float clampOverscroll(float px, float min, float max)
    {
        // For example, with min -10 and max 50: px 60 gives 10, px -15 gives -5, and px 20 gives
        // 0.
        return (max - min > 4.0f) ?
               ((px < min) ? (px - min) : ((px > max) ? (px - max) : 0.0f)) : 0.0f;
    }

    /**
     * Draws a snapshot of the web page at the given scroll position,
     * as a bitmap that is passed to the renderer.
     */
    private void drawSnapshot(int scrollX, int scrollY)
    {
        Bitmap bm;
        Canvas canvas;

        // The snapshot is one view in size. Shifting the canvas by the scroll puts the content at
        // that scroll position at the bitmap's origin.
        bm = Bitmap.createBitmap(webView.getWidth(),
                                 webView.getViewHeight(),
                                 getSnapshotConfig());
        canvas = new Canvas(bm);
        canvas.translate(-scrollX, -scrollY);
        webView.onDraw(canvas);
        renderer.onBitmapUpdated(bm);
    }

    private int getVisibleOffset()
    {
        // The part of the title bar scrolled out of view, or 0 when the whole title shows.
        return webView.getTitleHeight() - webView.getVisibleTitleHeight();
    }

    /**
     * Gets the desired bitmap configuration for drawing
     * snapshots used for overscroll effects.
     * @return The configuration itself.
     */
    private Bitmap.Config getSnapshotConfig()
    {
        // RGB_565 has no alpha and uses 2 bytes per pixel, half of ARGB_8888.
        return Bitmap.Config.RGB_565;
    }

    /**
     * Starts the bounce-back effect with
     * the initial position at the current overscroll offset.
     */
    public void startBounce()
    {
        int now;

        // Same clock and int cast that Interpolator.timeToValues(float[]) uses, so key-frame times
        // match the lookups done while drawing.
        now = (int) android.os.SystemClock.uptimeMillis();
        scroller = new Interpolator(2);
        frameValues[0] = offsetX;
        frameValues[1] = offsetY;
        // Key frame 0 holds the current offset and the easing curve. Key frame 1, 200 ms later,
        // holds a zero offset, so the page eases back within 200 ms.
        scroller.setKeyFrame(0, now, frameValues, new float[] { 0.0f, 0.5f, 0.75f, 1.0f });
        scroller.setKeyFrame(1, now + 200, new float[] { 0.0f, 0.0f }, null);
        // From now on drawOverscroll takes positions from the interpolator instead of from offsetX
        // and offsetY.
        animState = 1;
    }

    /**
     * Updates the overscroll offset based on
     * the user's finger movement since the start of
     * a potential overscroll. The gesture doesn't
     * actually become an overscroll unless the
     * underlying WebView is 100% scrolled already.
     */
    public void updateOffset(float x, float y)
    {
        float oy;
        float ox;

        // The pull is start minus current, so moving the finger up by 50 pixels gives +50, which
        // counts against maxY.
        oy = clampOverscroll(startY - y, minY, maxY);
        ox = clampOverscroll(startX - x, minX, maxX);
        // Flag 2 is tested first. With both flags set, only the vertical offset is zeroed.
        if ((webView.overscrollLockFlags & 2) != 0)
        {
            // flag 2: no overscroll in the vertical direction
            oy = 0.0f;
        } else if ((webView.overscrollLockFlags & 4) != 0)
        {
            // flag 4: no overscroll in the horizontal direction
            ox = 0.0f;
        }
        
        // The renderer and redraw are skipped when a move event leaves the offset unchanged.
        if(offsetX != ox || offsetY != oy)
        {
        	offsetX = ox;
            offsetY = oy;
            // The view is redrawn only when the renderer returns true.
            if (renderer.onPointerDown(offsetX, offsetY))
            {
                webView.invalidate();
            }
        }
                
        
    }

    /**
     * Draws the overscroll graphics onto the given canvas.
     * @param canvas  The canvas cannot be null or drawing fails.
     * @return        True if the over-scroll display is active
     *                and something has been drawn.
     */
    public boolean drawOverscroll(Canvas canvas)
    {
        boolean overscrollVisible;
        int scrollX;
        int scrollY;
        int cnt;

        // During the bounce, offsetX and offsetY still hold the last finger offset, so this test
        // does not follow the animated values.
        overscrollVisible = offsetX != 0.0f || offsetY != 0.0f;
        if (overscrollVisible)
        {
            scrollX = webView.getScrollX();
            scrollY = webView.getScrollY() - getVisibleOffset();
            // A new snapshot is taken only when the scroll position has changed since the last
            // one.
            if (lastScrollX != scrollX || lastScrollY != scrollY)
            {
                drawSnapshot(scrollX, scrollY);
                lastScrollX = scrollX;
                lastScrollY = scrollY;
            }
            if (animState == 1)
            {
                // FREEZE_END means the time is past the last key frame. The state moves to 2 and
                // this frame draws nothing.
                if (scroller.timeToValues(frameValues) == Interpolator.Result.FREEZE_END)
                {
                    animState = 2;
                    return false;
                }
                renderer.onPointerDown(frameValues[0], frameValues[1]);
                webView.invalidate();
            }
            // Flag 1 saves only the matrix. The overlay is drawn at the visible scroll position
            // and the translation is undone afterwards.
            cnt = canvas.save(Canvas.MATRIX_SAVE_FLAG);
            canvas.translate(scrollX, scrollY);
            renderer.onDrawOverlay(canvas);
            canvas.restoreToCount(cnt);
        }
        return overscrollVisible;
    }

    public boolean isFinished()
    {
        // True only once the bounce has reached its end.
        return !(animState < 2);
    }
}
