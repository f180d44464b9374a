/*
 * Holds a View with its TagItem, label, title and index, set through setters only; a new slot
 * starts disabled with index -1.
 */
package com.qihoo360.browser.privatebrowser;

import android.view.View;

import com.qihoo360.browser.privatebrowser.tags.TagItem;

public class ViewSlot {
    private TagItem tag;
    private String label;
    private String title;
    private View view;
    private int index;
    private boolean enabled;

    public ViewSlot() {
        enabled = false;
        index = -1;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void setTag(TagItem tag) {
        this.tag = tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
