/*
 * Hands delayed frames back to the view: a message with what 1 carries the bitmap in obj and the
 * frame index in arg1, as GifDecodeTask sends them.
 */
package com.qihoo360.reader.gif;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class GifFrameHandler extends Handler {
    
    final GifDisplayView owner;

    GifFrameHandler(GifDisplayView view) {
        owner = view;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 1) {
            Bitmap frame = (Bitmap)msg.obj;
            int frameIndex = msg.arg1;
            owner.onFrameDecoded(frame, frameIndex);
        }
    }
}
