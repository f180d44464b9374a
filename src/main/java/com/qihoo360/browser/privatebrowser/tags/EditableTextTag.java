/*
 * Holds a run of characters with a Font. It draws the text and a selection highlight, and maps
 * between x positions and character offsets. renderAt picks a text color from the layout flag,
 * pressed, hidden and kind, then draws every character on the font baseline. widthAt and offsetAt
 * convert between offsets and positions with the font's measureChars. setTextPaint must therefore
 * be called before either of them runs. drawSelection keeps its running position in the static
 * lastDrawX, which all instances and calls share.
 */
package com.qihoo360.browser.privatebrowser.tags;

import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import app.ui.render.Font;
import app.ui.render.Painter;

public class EditableTextTag  extends TagItem {
    
    // characters
    public char[] chars;
    
    public char[] hintChars = null;
    
    // text paint (font)
    private Font textPaint;
    
    public static int lastDrawX;
    
    public boolean pressed = false;
    
    public int getKind() {
        return typeImage; 
    }

    public EditableTextTag() { }

    public int widthAt(int _offset) {
        // Adds the tag's x to the width of the first _offset characters: with x 10 and a prefix 30
        // pixels wide, the result is 40.
        return getXValue() + textPaint.measureChars(chars, 0, _offset);
    }
    
    public int offsetAt(int _parentX, int _parentY) {
        int parentX = _parentX;
        
        // Makes the position relative to the tag's own x before the loop measures prefixes.
        parentX -= getXValue();
        int width = 0;
        int index = 0;
        do {
            if (index >= chars.length) {
                break;
            }
            // Measures the whole prefix through index, so each step measures again from the start
            // instead of adding one character's width.
            int nextWidth = textPaint.measureChars(chars, 0, index + 1);
            // stop at the character whose midpoint passes the position
            if (width + nextWidth >= parentX + parentX) {
                break;
            }
            index++;
            width = nextWidth;
        } while (true);
        return index;
    }

    public void setTextPaint(final Font font) {
        textPaint = font;
    }

    public void drawSelection(Painter p, int parentX, int parentY, int from, int to) {
        if (chars != null) {
            int width = getWidth();
            
            // draw the selected range
            if (from != -1) {
                // The measured prefix width moves the start of the highlight right by the width of
                // the characters before from, and lastDrawX records that start.
                int offset = textPaint.measureChars(chars, 0, from);
                parentX += offset;
                width -= offset;
                lastDrawX = parentX;
            } else {
                // A from of -1 means start at the first character, leaving lastDrawX from the
                // previous call in place.
                from = 0;
            }
            
            if (to == -1) {
                // A to of -1 means through the last character.
                to = chars.length;
            }
            
            p.setColor(0x331D62AB);
            
            int _w = to != -1 ? textPaint.measureChars(chars, from, to - from) : width;
            
            _w += parentX;
            
            // lastDrawX is reset to parentX only if it lies to the right of it. Otherwise the
            // rectangle starts at the previous call's end, which closes the gap between successive
            // runs.
            lastDrawX = parentX - lastDrawX < 0 ? parentX : lastDrawX;
            
            // An empty range, where the end equals the start, still draws a 3-pixel bar starting
            // one pixel to the left.
            int _x = _w == lastDrawX ? lastDrawX - 1 : lastDrawX;
            
            int _width = _w == lastDrawX ? 3 : (_w - lastDrawX);
            
            p.fillRect(_x, parentY - 1, _width, getHeight() + 1);
            
            // Stores this run's end x, which the next call uses as its start.
            lastDrawX = _w;
        }
    }

    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRM, byte kind, Painter p) {
        Font font = textPaint;
        
        p.setFont(font);

        // In layout mode a background is filled one pixel wider on each side and one pixel taller
        // than the tag.
        if (layoutRM) {
            p.setColor(typeFrame);
            p.fillRect(parentX - 1, parentY, getWidth() + 2, getHeight() + 1);
            p.setColor(0x25A7F9);
        }
        
        if (chars != null) {
            // text paint
            int color = p.getColor();
            if (layoutRM) {
                p.setColor(typeMarquee);
            } else if (pressed) {
                p.setColor(typeSelect);
            } else {
                if (hidden){
                    p.setColor(typeTable);
                } else if (kind == 1) {
                    // With kind 1 the value of getKind() is used as the color, so a subclass that
                    // overrides getKind, such as CharArrayTag, changes the color too.
                    p.setColor(this.getKind());
                } else {
                    p.setColor(depth);
                }
            }
            
            // 68: baseline-left anchor
            p.drawChars(chars, 0, chars.length, parentX, parentY + font.getBaseline(), 68);
            
            p.setColor(color);
        }
    }

    public Font getTextPaint() {
        return textPaint;
    }
}
