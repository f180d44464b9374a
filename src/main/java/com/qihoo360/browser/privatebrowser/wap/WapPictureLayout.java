package com.qihoo360.browser.privatebrowser.wap;

import app.ui.render.Font;

/**
 * Layout of a WAP page's picture: the size the page gave it (kept while the image loads), its
 * vertical alignment (top 2, middle 1, otherwise 0), the alt text lines shown until then and their
 * font, and whether WapViewCore has placed it.
 */
public class WapPictureLayout {
    public boolean widthSet, heightSet, laidOut;
    public int fixedWidth, fixedHeight, verticalAlign;
    private String[] lines;
    private Font font;

    public String[] getLines() {
        return lines;
    }

    public void setLines(String[] lines) {
        this.lines = lines;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
