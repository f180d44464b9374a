/*
 * Draws a form radio button from one of two shared drawables, chosen by checked. While focused, it
 * sends the checked state as the item id followed by "1" or "0". getHighWord gives itemId shifted
 * right by 16 bits, so an id of 0x00030005 yields 3. setChecked changes only this button's flag.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.graphics.drawable.Drawable;

import com.qihoo360.browser.privatebrowser.IntHashMap;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import java.io.DataOutputStream;

import app.ui.render.Painter;

/**
 * the Tag is the form element named radio
 */
public class RadioTag extends SelectableTag {

    /**
     * Static, so one map is shared by every RadioTag.
     */
    private static IntHashMap sharedState = new IntHashMap();
    
    private int groupIndex = -1;
    
    private boolean checked = false;
    
    public RadioTag() {
    }

    public void drawState(int parentX, int parentY, int relX, int relY, Painter p) {

        Drawable dw;
        
        if (checked) {
            dw = ZoomiWebView.getRadioCheckedDrawable();
        } else {
            dw = ZoomiWebView.getRadioUncheckedDrawable();
        }
        
        // The += only computes the far edges, so the bounds cover exactly the tag's width and
        // height from (parentX, parentY).
        dw.setBounds(parentX, parentY, parentX += getWidth(), parentY += getHeight());
        dw.draw(p.getCanvas());
        
    }

    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRM, byte kind, Painter p) {
        drawState(parentX, parentY, 0, 0, p);
    }
    
    @Override
    public void writeTo(final DataOutputStream out) {
        final boolean focus = isFocused();
        
        // Stream errors are printed and swallowed, so the caller is not told of them.
        try {
            if (focus) {
                out.writeInt(itemId);
                out.writeUTF(isChecked() ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * set the radio tag is checked
     * @param _checked
     */
    public void setChecked(final boolean _checked) {
        checked = _checked;
    }
    
    /**
     * tell the radio tag is checked
     * @return
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * get the high word of the tag
     * @return
     */
    public int getHighWord() {
        // An arithmetic shift: a negative itemId gives a negative result, so -65536 yields -1.
        return itemId >> 16;
    }
}
