/*
 * Keeps raw image bytes and decodes them into a BitmapHolder only when getDecoded is first called,
 * caching the result until clearDecoded drops it. setData leaves any cached bitmap in place, so
 * call clearDecoded for new bytes to be decoded.
 */
package com.qihoo360.browser.privatebrowser;

import app.ui.render.BitmapHolder;

import java.util.ArrayList;

public final class CachedImage {
    private byte[] data;

    private BitmapHolder decoded;

    private int size;
    
    public boolean selected = false;
    
    public boolean clickable = true;
    
    public ArrayList items;

    public CachedImage(int s) {
        size = s;
        items = new ArrayList();
    }

    public final BitmapHolder getDecoded() {
        // A failed decode is swallowed and leaves decoded null, so this returns null and tries
        // again on the next call.
        if (decoded == null && data != null) {
            try {
                decoded = BitmapHolder.decodeBitmap(data, 0, data.length);
            } catch (Exception ex) {

            }
        }
        return decoded;
    }

    public final void setData(byte[] d) {
        data = d;

    }

    public final void clearDecoded() {
        decoded = null;
    }

    public final int getSize() {
        return size;
    }

    public byte[] getData() {
        return data;
    }
}
