package com.qihoo360.browser.privatebrowser.crypto;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the rendering server's answer: typed values from the segment stream, segments switched on
 * with startSegment(), and tags, each an id byte and an int length, skipped to their end by
 * endTag().
 */
public class DataReader extends DataInputStream {
    private final SegmentInputStream segments;
    private int contentLength;

    public DataReader(SegmentInputStream in) {
        super(in);
        segments = in;
    }

    public void begin() {
        segments.resetCounter();
    }

    public void setContentLength(int length) {
        contentLength = length;
        segments.setLength(length);
    }

    public int getPieceSize() {
        return contentLength;
    }

    /** Next segment: its type (0 raw, 1 compressed, 2 compressed and encrypted), its decoded and raw sizes. */
    public void startSegment(int type, int length, int rawLength) {
        segments.configure(type, length, rawLength);
    }

    public byte[] readBytes(int length) throws IOException {
        byte[] data = new byte[length];
        readFully(data);
        return data;
    }

    public int readTagLength(int tag) throws IOException {
        int length = readInt();
        segments.setMark(length);
        return length;
    }

    public void endTag() throws IOException {
        for (int left = segments.bytesToMark(); left > 0; left--) {
            if (segments.read() < 0) {
                break;
            }
        }
    }

    public int getProgress() {
        return segments.progressPercent();
    }

    /** Skips what is left of the answer; 0 once nothing is left. */
    @Override
    public int read() throws IOException {
        int n = 0;
        while (n < 4096 && segments.read() >= 0) {
            n++;
        }
        return n;
    }
}
