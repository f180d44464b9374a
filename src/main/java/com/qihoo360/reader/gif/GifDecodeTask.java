/*
 * Decodes the view's next frame in the background and hands it back on the UI thread at the right
 * time. decodeFrame picks the frame after the view's current index, reusing a softly cached bitmap
 * or decoding the frame file and caching it. showFrame shows the frame at once or posts it to the
 * view's handler for whatever remains of the current frame's delay. The view's decodeTask
 * reference is cleared on finish or cancel.
 */
package com.qihoo360.reader.gif;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Message;

import com.qihoo360.reader.image.BitmapDecoder;
import com.qihoo360.reader.util.LogUtils;

import java.lang.ref.SoftReference;

class GifDecodeTask extends AsyncTask<Void, Void, Bitmap> {

    final GifDisplayView view;
    
    int frameIndex;
    
    GifDecodeTask(GifDisplayView view) {
        this.view = view;
    }
    
    protected Bitmap decodeFrame(Void... params) {
        if(this.isCancelled()) return null;
        // Wraps around: with 3 frames, a current index of 2 or of -1 both give frame 0.
        if (view.frameIndex >= 0 && view.frameIndex < (view.frames.size() - 1)) {
            this.frameIndex = view.frameIndex + 1;
        } else {
            this.frameIndex = 0;
        }
        Bitmap bitmap = null;
        SoftReference<Bitmap> ref = view.frameCache.get(frameIndex);
        if ((null == ref) || ((bitmap = ref.get()) == null)) {
            try {
                GifFrame frame = (GifFrame)view.frames.get(this.frameIndex);
                bitmap = BitmapDecoder.fromFile(frame.path);
                // add cache item
                view.frameCache.put(frameIndex, new SoftReference<Bitmap>(bitmap));
            } catch (Exception e) {
                LogUtils.debug("GifDisplayView", LogUtils.getStackTraceString(e));
                bitmap = null;
            }
        }
        return bitmap;
    }
    
    protected void showFrame(Bitmap lastFrame) {
        // Cleared before the frame is shown, which may start the next frame's task.
        view.decodeTask = null;
        final long now = System.currentTimeMillis();
        final long prevStartTime = view.startTime;
        final long distance =  now - prevStartTime;
        long delay = 0L;
        if(view.frameIndex >= 0) {
            delay = ((GifFrame)(view.frames.get(view.frameIndex))).delay;
        }
        // With no frame shown yet there is no delay to honor, so the frame is shown at once.
        if (view.frameIndex < 0 || distance >= delay) {
            view.onFrameDecoded(lastFrame, this.frameIndex);
        } else {
            // For example, a delay of 100 ms with 30 ms already elapsed waits 70 ms.
            Message msg = Message.obtain(view.handler, 1, this.frameIndex, 0, lastFrame);
            view.handler.sendMessageDelayed(msg, delay - distance);
        }
    }
    
    @Override
    protected Bitmap doInBackground(Void... params) {
        return decodeFrame(params);
    }
    
    @Override
    protected void onCancelled() {
        view.decodeTask = null;
    }
    
    @Override
    protected void onPostExecute(Bitmap lastFrame) {
        showFrame(lastFrame);
    }
}
