/*
 * Callbacks from ScrollLayout for a drag pushed past the last screen, and for each move to a
 * screen.
 */
package com.qihoo.view;

public interface OnScrollToScreenListener {

    public void onScrollToScreen(int duration,boolean sameScreen);
    public void onScrollStart();

}
