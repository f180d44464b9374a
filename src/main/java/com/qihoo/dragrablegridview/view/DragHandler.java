/*
 * Runs drag steps on the grid from delayed messages: 0xff starts a drag at arg1 with the captured
 * Bitmap, 0xfd removes the floating image, and 0xfe removes it and then drags to the point (arg1,
 * arg2).
 */
package com.qihoo.dragrablegridview.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class DragHandler extends Handler {

    final DragableGridView grid;

    DragHandler(final DragableGridView grid) {
        this.grid = grid;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0xff) {
            grid.beginDrag(msg.arg1, (Bitmap) msg.obj);
        } else if (msg.what == 0xfd) {
            grid.removeDragView();
        } else if (msg.what == 0xfe) {
            grid.removeDragView();
            grid.dragToPoint(msg.arg1, msg.arg2);
        } else {
            super.handleMessage(msg);
        }
    }
}
