/*
 * Draws a form checkbox from one of two shared drawables, chosen by the checked flag. renderAt
 * only calls drawState, which stretches the chosen drawable over the tag's full width and height.
 * writeTo sends the item id followed by "1" or "0", and only while the tag is focused. setChecked
 * changes only the flag, so the new state shows on the next render.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.graphics.drawable.Drawable;

import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import java.io.DataOutputStream;

import app.ui.render.Painter;

/**
 * the Tag is the form element named checkbox
 */
public class CheckBoxTag extends SelectableTag {

    private int index = -1;
    
    private boolean checked = false;
    
    public CheckBoxTag() {
    }
    
    public void drawState(int parentX, int parentY, int relX, int relY, Painter p) {
        Drawable dw;
        
        if (checked) {
            dw = ZoomiWebView.getCheckedDrawable();
        } else {
            dw = ZoomiWebView.getUncheckedDrawable();
        }
        
        // The += only computes the right and bottom edges: a 20 by 20 tag at (5, 8) gets bounds
        // (5, 8, 25, 28).
        dw.setBounds(parentX, parentY, parentX += getWidth(), parentY += getHeight());
        dw.draw(p.getCanvas());
    }
    
    @Override
    public void renderAt(ZoomiWebView pageView, int parentX, int parentY, boolean layoutRM, byte kind, Painter p) {
        drawState(parentX, parentY, 0, 0, p);
    }
    
    @Override
    public void writeTo(final DataOutputStream out) {
        final boolean focus = isFocused();
        
        // An exception from the stream is printed and swallowed, so the caller sees no error and
        // the output may be partly written.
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
     * set if the checkbox is checked
     * @param _checked
     */
    public void setChecked(final boolean _checked) {
        checked = _checked;
    }
    
    /**
     * tell if the checkbox is checked
     * @return
     */
    public boolean isChecked() {
        return checked;
    }
}
