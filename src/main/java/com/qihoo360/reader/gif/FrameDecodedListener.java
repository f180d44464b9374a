package com.qihoo360.reader.gif;

import android.graphics.Bitmap;

/** Told by GifFrameDecoder of each frame as it is decoded and saved (frames count from 1). */
public interface FrameDecodedListener {
    void onFrameDecoded(Bitmap frame, int frameCount);
}
