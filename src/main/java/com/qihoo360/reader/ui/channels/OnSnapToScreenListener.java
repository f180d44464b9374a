package com.qihoo360.reader.ui.channels;

/**
 * Reports the screen a snap goes to with its duration, or a reset when a touch stops the snap.
 */
public interface OnSnapToScreenListener {

    void onSnapToScreen(int whichScreen, int duration);

    void onReset();
}
