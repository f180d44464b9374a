/*
 * Adds a selected flag, false by default, to TagItem; TextInputTag sets it when its text is filled
 * in.
 */
package com.qihoo360.browser.privatebrowser.tags;

public class SelectableTag extends TagItem {
    
    private boolean selected = false;
    
    public void setSelected(final boolean _select) {
        selected = _select;
    }
    
    public boolean isSelected() {
        return selected;
    }
    
}
