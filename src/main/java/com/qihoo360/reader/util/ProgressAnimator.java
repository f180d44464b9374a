/*
 * Simulated progress that moves toward interval in shrinking steps. start posts a ProgressTicker
 * to the handler, which advances progress and reposts itself every tickDelay milliseconds until
 * stop removes it and resets progress and remaining.
 */
package com.qihoo360.reader.util;

import android.os.Handler;

import com.qihoo360.reader.listener.ProgressTickListener;

public class ProgressAnimator {

    private int startOffset = 0;
    int interval = 100;
    ProgressTickListener listener;
    Handler handler;
    Object data;
    int tickDelay = 900;
    int progress = 0;
    int divisor = 3;
    int remaining = interval;

    Runnable ticker = new ProgressTicker(this);

    public ProgressAnimator(Handler handler, ProgressTickListener listener) {
        this.listener = listener;
        this.handler = handler;
    }

    /**
     * Jumps ahead to the start offset only when progress is below it, shrinking what remains to
     * match.
     */
    public void start() {
        if (progress < startOffset) {
            progress = startOffset;
            remaining = interval - startOffset;

        }
        handler.post(ticker);
    }

    public void setInterval(int interval) {
        // remaining equals interval only before any tick, so a new interval is adopted as the
        // remaining amount only then.
        if (this.remaining == this.interval) {
            remaining = interval;
        }
        this.interval = interval;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void stop() {
        handler.removeCallbacks(ticker);
        progress = 0;
        remaining = interval;
    }

    /**
     * How big a slice of the remaining interval to advance each tick.
     */
    public void setDivisor(int divisor) {
        this.divisor = divisor;
    }

    public void setStartOffset(int startOffset) {
        this.startOffset = startOffset;
    }
}
