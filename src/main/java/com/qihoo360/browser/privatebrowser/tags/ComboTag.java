/*
 * Holds a drop-down select. Its display strings, option link indices, numeric values and listeners
 * sit in separate lists, beside the chosen position. renderAt paints the shared combo drawable
 * over the tag bounds. It then draws only the string at selectedIndex, inset by padding, centred
 * vertically from the text size and cut with an ellipsis to fit. writeTo sends the item id and the
 * selected position as a decimal string, and only while focused. Other code fills the lists
 * through addItem, addIndex and setValues. selectedIndex must lie inside items whenever that list
 * is not empty.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.wap.WapPageHolder;

import java.io.DataOutputStream;
import java.util.ArrayList;

import app.ui.render.Painter;

public class ComboTag extends TagItem {
    /**
     * Static, so changing it moves the text inset of every combo; renderAt adds it to the left
     * edge of the text.
     */
    public static int padding = 10;

    private int optionCount = 0;
    
    private int selectedIndex = 0;
    
    /**
     * Starts at -1, and in this class it is only read back through getLastIndex.
     */
    private int lastIndex = -1;

    private ArrayList items = new ArrayList();
    
    private ArrayList indices = new ArrayList();

    private boolean open = false;

    /** The server's tag of the combo: 67, or 73 when each option has a link index. */
    private int tagType = 67;
    
    public boolean enabled = false;
    
    /**
     * Its elements must be Integer objects, because getValuesArray casts each one when unboxing
     * it.
     */
    private ArrayList values = new ArrayList();

    private ArrayList listeners = new ArrayList();

    private Paint paint = new Paint();
    
    public ComboTag() {
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
    }
    
    public int getTagType() {
        return tagType;
    }
    
    public void setTagType(int tagType) {
        this.tagType = tagType;
    }
    
    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRM, byte kind, Painter p) {
        Drawable dw = ZoomiWebView.getComboDrawable();
        dw.setBounds(parentX, parentY, parentX + getWidth(), parentY + getHeight());
        dw.draw(p.getCanvas());
        
        // The text size comes from getSequence(), so the inherited sequence value sets the font
        // size used for drawing.
        paint.setTextSize(getSequence());
        
        int textBaseX = parentX + padding;

        // The result is the height minus half the spare space, plus one. For height 40 and text
        // size 20, (40 - 20) / 2 - 1 = 9, so textHeight is 31, and the baseline sits the font
        // descent above that.
        int textHeight = (getHeight() - (int) ((getHeight() - paint.getTextSize()) / 2.0f + -1.0f));
        int textBaseY = parentY + (textHeight - (int) paint.getFontMetrics().descent);
        // ellipsize needs a TextPaint, so the Paint is copied here; the copy carries the text size
        // set above.
        Paint _paint = new TextPaint(paint);
        if (items.size() != 0) {
            // Only the option at selectedIndex is painted; the other entries of items are not
            // drawn here.
            String AllText = (String) items.get(selectedIndex);
            // text paint
            paint.setColor(typeInput);
            
            // The width limit is the tag width minus 35 pixels, so a 200-wide combo trims its text
            // to 165 pixels and adds a trailing ellipsis.
            CharSequence ellipsizeAllText = TextUtils.ellipsize(AllText, (TextPaint) _paint, getWidth() - 35, TextUtils.TruncateAt.END);

            // Guards against a null result so that drawText always receives a string.
            String _AllText = ellipsizeAllText != null ? ellipsizeAllText.toString() : "";

            p.getCanvas().drawText(_AllText, textBaseX, textBaseY, paint);
        }
    }
    
    public void addListener(final WapPageHolder _listener) {
        listeners.add(_listener);
    }
    
    @Override
    public void writeTo(final DataOutputStream out) {
        if (isFocused()) {
            try {
                out.writeInt(itemId);
                // Sends the position in the items list, not an entry of values or indices.
                out.writeUTF(String.valueOf(getSelectedIndex()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * add a item to the combo
     * @param _item
     */
    public void addItem(final String _item) {
        items.add(_item);
    }
    
    /**
     * set the value of the combo
     * @param _values
     */
    public void setValues(final ArrayList _values) {
        // Keeps the caller's list itself, so later changes the caller makes show through getValues
        // and getValuesArray.
        values = _values;
    }
    
    /**
     * set if open the combo
     * @param _open
     */
    public void setOpen(final boolean _open) {
        open = _open;
    }
    
    /**
     * set the number of options
     * @param _optionCount
     */
    public void setOptionCount(final int _optionCount) {
        optionCount = _optionCount;
    }
    
    /**
     * is open the combo
     * @return
     */
    public boolean isOpen() {
        return open;
    }
    
    /**
     * the number of options
     * @return
     */
    public int getOptionCount() {
        return optionCount;
    }
    
    /**
     * add Index
     * @param _index
     */
    public void addIndex(int _index) {
        // Boxes the index so it can be stored in the untyped list; getIndex unboxes it by
        // position.
        indices.add(Integer.valueOf(_index));
    }
    
    public int getLastIndex() {
        return lastIndex;
    }
    
    /**
     * get the index at the idx of list
     * @param _idx
     * @return
     */
    public int getIndex(final int _idx) {
        // The position must be within indices, or ArrayList throws IndexOutOfBoundsException.
        return ((Integer) indices.get(_idx)).intValue();
    }

    /**
     * Returns the live list, so callers that add to it change the options that renderAt reads.
     */
    public ArrayList getItems() {
        return items;
    }

    public void setSelectedIndex(final int _selectedIndex) {
        selectedIndex = _selectedIndex;
    }
    
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    public ArrayList getValues() {
        return values;
    }

    public int[] getValuesArray() {
        int[] valuesArray = null;
        // A null list and an empty list both give null rather than an empty array, so callers must
        // check for null.
        if (values == null || values.size() == 0) {
            return null;
        }
        
        int length = values.size();
        
        valuesArray = new int[length];
        for (int i = 0; i < length; i++) {
            // Unboxes each element in order, so the array keeps the same positions as the values
            // list.
            valuesArray[i] = ((Integer) values.get(i)).intValue();
        }
        
        return valuesArray;
    }

    public ArrayList getListeners() {
        return listeners;
    }

}
