package com.qihoo360.reader.gif;

/** One decoded frame of a GIF shown by a GifDisplayView: its image file and how long it shows (ms). */
class GifFrame {
    final String path;
    final long delay;

    GifFrame(GifDisplayView view, String path, long delay) {
        this.path = path;
        this.delay = delay;
    }
}
