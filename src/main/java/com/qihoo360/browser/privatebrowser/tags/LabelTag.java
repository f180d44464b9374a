/*
 * The text size is reapplied from getSequence() on every render, so a later setSequence, as
 * UploadTag does, resizes the text. The text is empty until setText is called. The vertical
 * placement uses the same baseline formula as ComboTag, and the text is drawn in the inherited
 * typeInput value.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import app.ui.render.Painter;

/**
 * Draws a label background with its text centered on it.
 */
public class LabelTag extends TagItem {
    
    private String text = "";

    private Paint paint = new Paint();
    
    public LabelTag() {
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        // Set at construction too, so getPaint() returns a sized paint before the first render;
        // UploadTag measures the label with it.
        paint.setTextSize(getSequence());
    }
    
    public String getText() {
        return text;
    }
    
    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRMode, byte kind, Painter p) {
        Drawable dw = ZoomiWebView.getLabelBackground();
        dw.setBounds(parentX, parentY, parentX + getWidth(), parentY + getHeight());
        dw.draw(p.getCanvas());
        
        Rect realRect = new Rect();
        paint.setTextSize(getSequence());
        // The text is measured with the current size, and only its width is used for centring.
        paint.getTextBounds(text, 0, text.length(), realRect);
        
        int actualTextHeight = realRect.bottom - realRect.top;
        int actualTextWidth = realRect.right - realRect.left;

        // For height 40 and text size 20, joint is 40 - ((40 - 20) / 2 - 1) = 31, and the baseline
        // is 31 minus the descent below parentY.
        int joint = getHeight() - (int) ((getHeight() - paint.getTextSize()) / 2.0f + -1.0f);
        int joint2 = (int) paint.getFontMetrics().descent;
        
        int pY = joint - joint2 + parentY;
        // pX is half the spare width, so a 100-wide tag with 60-wide text draws 20 pixels in from
        // parentX.
        int pX = (int) (((getWidth() - actualTextWidth) / 2));
        
        paint.setTextSize(getSequence());
        paint.setColor(typeInput);
        p.getCanvas().drawText(text, parentX + pX, pY, paint);
    }

    public void setText(String text) {
        this.text = text;
    }
    
    public Paint getPaint() {
        return paint;
    }

}
