/*
 * Fills a solid rectangle the size of the tag at the given position, using the inherited depth
 * value as the color. When kind is 1 it draws nothing at all.
 */
package com.qihoo360.browser.privatebrowser.tags;

import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import app.ui.render.Painter;

public class BoxTag extends TagItem {
    
    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRMode , byte kind, Painter painter) {
        if (kind != 1) {
            painter.setColor(depth);
            painter.fillRect(parentX, parentY, getWidth(), getHeight());
        }
    }

}
