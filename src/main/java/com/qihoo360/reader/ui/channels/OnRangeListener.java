package com.qihoo360.reader.ui.channels;

/**
 * Reports a maximum radius with the current offset, or a reset.
 */
public interface OnRangeListener {

    void onRangeChanged(int maxRadius, int currentOffset);

    void onReset();
}
