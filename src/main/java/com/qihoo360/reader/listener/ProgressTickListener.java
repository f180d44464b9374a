package com.qihoo360.reader.listener;

public interface ProgressTickListener {
    /**
     * Receives the animator's bound data together with its progress and the full interval.
     */
    void onProgressTick(Object data, double progress, double total);
}
