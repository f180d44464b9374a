/*
 * Custom view that plays a frame sequence from a directory whose info file lists frames with a
 * path and a delay. Frames are decoded one at a time by GifDecodeTask and arrive through
 * onFrameDecoded. A state value (1 idle, 2 paused, 3 running) controls what is drawn and whether
 * each shown frame starts the next decode, so the chain keeps going while running and stops when
 * paused. Size comes from a supplied first frame or the first decoded frame, and onMeasure shrinks
 * it to fit AT_MOST limits.
 */
package com.qihoo360.reader.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.util.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;

public class GifDisplayView extends View {

    /**
     * GifFrame entries filled by loadInfo; their indices are the ones used by frameIndex and
     * frameCache.
     */
    ArrayList frames = new ArrayList();
    
    /**
     * Default 240x240 until a first frame or decoded frame supplies real dimensions; onMeasure may
     * shrink both.
     */
    private int width = 240;
    
    private int height = 240;
    
    /**
     * Set once a decoded frame has fixed the size; reset by setSrc so a new source is measured
     * again.
     */
    private boolean sizeKnown = false;
    
    private Bitmap currentFrame = null;
    
    private Bitmap firstFrame = null;
    
    /**
     * Index of the frame on screen; -1 means none yet, so the next decode starts at 0 and is shown
     * without delay.
     */
    int frameIndex = -1;
    
    /**
     * Time the current frame went on screen, used by GifDecodeTask to work out how long the next
     * frame must still wait.
     */
    long startTime = -1;
    
    /**
     * Soft references let the VM reclaim decoded frames under memory pressure; a cleared entry is
     * decoded again from its file.
     */
    HashMap<Integer, SoftReference<Bitmap>> frameCache = new HashMap<Integer, SoftReference<Bitmap>>();
    
    private boolean autoStart = true;
    
    // 1: idle, 2: paused, 3: running
    private int state = 1;
    
    private Paint paint = new Paint();
    
    Handler handler = new GifFrameHandler(this);
    
    /**
     * The running decode, or null; the task clears it itself when it finishes or is cancelled.
     */
    AsyncTask decodeTask = null;

    public GifDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifDisplayView(Context context) {
        super(context);
    }
    
    /**
     * Under AT_MOST with a smaller limit, width is scaled by the same factor, e.g. 240x320 with a
     * 160 limit becomes 120x160.
     */
    private int resolveHeight(int measureSpec) {
        int result = height;
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // Shrink to the parent's limit, keeping the aspect ratio.
            int specSize = MeasureSpec.getSize(measureSpec);
            if(specSize < height) {
                result = specSize;
                width = width * specSize / height;
                height = specSize;
            }
        }
        return result;
    }
    
    /**
     * Under AT_MOST with a smaller limit, height is scaled by the same factor, e.g. 300x200 with a
     * 150 limit becomes 150x100.
     */
    private int resolveWidth(int measureSpec) {
        int result = width;
        int specMode = MeasureSpec.getMode(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // Shrink to the parent's limit, keeping the aspect ratio.
            int specSize = MeasureSpec.getSize(measureSpec);
            if(specSize < width) {
                height = height * specSize / width;
                result = specSize;
                width = specSize;
            }
        }
        return result;
    }
    
    private void startDecodeTask() {
        decodeTask = new GifDecodeTask(this).execute();
    }
    
    /**
     * Receives each frame, straight from the task or later from the handler. The first non-null
     * frame sets the view size and requests layout; later frames only invalidate. Any delayed
     * frame still queued is dropped, and while running the next decode starts at once, overlapping
     * the current frame's display time.
     */
    final void onFrameDecoded(Bitmap frame, int frameIndex) {
        currentFrame = frame;
        this.frameIndex = frameIndex;
        startTime = System.currentTimeMillis();
        if(!sizeKnown && this.currentFrame != null) {
            width = this.currentFrame.getWidth();
            height = this.currentFrame.getHeight();
            sizeKnown = true;
            requestLayout();
        } else {
            postInvalidate();
        }
        handler.removeMessages(1);
        if(this.state == 3) {
            startDecodeTask();
        }
    }
    
    public boolean isIdle() {
        return state == 1;
    }
    
    /**
     * State 2 stops onFrameDecoded from starting another decode; cancelling the task and the
     * queued message stops the frame already in progress.
     */
    public void pause() {
        if(state == 2) return;
        state = 2;
        if (decodeTask != null && !decodeTask.isCancelled()) {
            decodeTask.cancel(true);
        }
        
        handler.removeMessages(1);
    }
    
    /**
     * Returns at once when already running, so repeated calls never start parallel decode chains.
     */
    public void start() {
        if (state == 3) {
            return;
        }
        state = 3;
        startDecodeTask();
    }

    
    /**
     * Reads baseDir + "info", so baseDir needs a trailing separator, until end of file or an empty
     * line. Lines with exactly two space-separated fields add a frame; others are skipped. A delay
     * that is not a number returns false but keeps the frames read so far.
     */
    private boolean loadInfo(String baseDir) {
        File infoFile = new File(baseDir + "info");
        if(infoFile.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(infoFile));
                String line = "";
                line = reader.readLine();
                while(!TextUtils.isEmpty(line)) {
                   String[] parts = line.split(" ");
                   if(parts != null && parts.length == 2) {
                       frames.add(new GifFrame(this, parts[0], Long.valueOf(parts[1])));
                   }
                   line = reader.readLine();
                }
            } catch (Exception e) {
                LogUtils.debug("GifDisplayView", LogUtils.getStackTraceString(e));
                return false;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e) {
                        LogUtils.debug("GifDisplayView", LogUtils.getStackTraceString(e));
                    }
                }
            }
            return true;
        }
        return false;
    }
    
    /**
     * Each resolve call may rescale the other dimension, so the fields are reported after both
     * have run.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        resolveWidth(widthMeasureSpec);
        resolveHeight(heightMeasureSpec);
        LogUtils.debug("GifDisplayView", "onMeasure, mWidth: " + width + ", mHeight" + height);
        this.setMeasuredDimension(width, height);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        // Idle shows a placeholder: the centered loading image, or the first frame with an overlay
        // on top. An Error while decoding these falls back to a plain color fill.
        if(this.state == 1) {
            Bitmap loading = null;
            try {
                if(firstFrame == null) {
                    loading = BitmapFactory.decodeResource(getResources(), DrawableIds.rd_article_detail_loading);
                    if(loading != null) {
                        int laodingWidth = loading.getWidth();
                        int loadingHeight = loading.getHeight();
                        // Centers the image, e.g. a 240 wide view and a 40 wide image give left
                        // 100.
                        int left = (this.width - laodingWidth) / 2;
                        int top = (this.height - loadingHeight) / 2;
                        canvas.drawBitmap(loading, null, new Rect(left,
                            top, left + laodingWidth, top + loadingHeight), this.paint);
                    }
                 } else {
                    canvas.drawBitmap(firstFrame, 0, 0, this.paint);
                    loading = BitmapFactory.decodeResource(getResources(), DrawableIds.rd_gif_loading);
                    if(loading != null) { 
                       canvas.drawBitmap(loading, 0, 0, this.paint);
                    }
                 }
            } catch (Error e) {
                canvas.drawColor(getResources().getColor(ColorIds.rd_ivory));
            }
        } else if (this.currentFrame != null) {
            final Bitmap frame = this.currentFrame;
            final int w = frame.getWidth();
            final int h = frame.getHeight();
            // Scale the frame to the view size when they differ.
            if (w != this.width || h != this.height) {
                canvas.drawBitmap(frame, null, new Rect(0, 0, this.width, this.height), this.paint);
            } else {
                canvas.drawBitmap(frame, 0.0f, 0.0f, this.paint);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Drops all frames, bitmaps and cache entries and returns to idle, so a reattached view has
     * nothing to play until setSrc is called again.
     */
    @Override
    protected void onDetachedFromWindow() {
        this.pause();
        if (decodeTask != null && !decodeTask.isCancelled()) {
            decodeTask.cancel(true);
        }
        decodeTask = null;
        currentFrame = null;
        firstFrame = null;
        frameIndex = -1;
        frames.clear();
        frameCache.clear();
        state = 1;
        super.onDetachedFromWindow();
    }
    
    /**
     * Read only by setSrc, so it must be set before setSrc to take effect.
     */
    public void setAutoStart(boolean v) {
        autoStart = v;
    }


    /**
     * setSrc clears firstFrame after a successful load, so this must be called after setSrc to
     * stay visible.
     */
    public void setFirstFrame(Bitmap bitmap) {
        this.firstFrame = bitmap;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        requestLayout();
    }
    
    /**
     * Ignored unless the path is an existing directory. Stops any decode and queued frame, clears
     * list and cache, then loads the info file; on failure the view stays stopped. With autoStart
     * off, one decode still runs in paused state, so the first frame appears and sizes the view
     * without playing on.
     */
    public void setSrc(String baseDir) {
        File dir = new File(baseDir);
        if(dir.exists() && dir.isDirectory()) {
            if (decodeTask != null && !decodeTask.isCancelled()) {
                decodeTask.cancel(true);
            }
            handler.removeMessages(1);
            // A running view is first set to paused so that start below passes its state check and
            // begins a new chain.
            if (state == 3) {
                state = 2;
            }
            frames.clear();
            frameCache.clear();
            frameIndex = -1;
            if (loadInfo(baseDir)) {
                firstFrame = null;
                sizeKnown = false;
                if(autoStart) {
                    start();
                } else {
                    this.state = 2;
                    startDecodeTask();
                }
            }
        }
    }

    @Override
    public void setTag(Object key) {
        super.setTag(key);
    }
}
