/*
 * A plain View with public geometry, an index and a visibility style, plus setters for its
 * initialized flag, parent layout and real view. setBounds and setVisibleStyle accept values but
 * do nothing.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.view.View;
import android.widget.AbsoluteLayout;

import app.ui.render.Painter;

import java.util.ArrayList;

public class Item extends View {
    protected boolean initialized;

    public int width;

    public int height;

    /**
     * -1 until a caller assigns an index.
     */
    public int index = -1;
    
    public byte visibleStyle = -1;

    private View realView;

    /**
     * Static, so one list is shared by every Item.
     */
    private final static ArrayList cache = new ArrayList();

    private AbsoluteLayout parent;

    public int x;

    public int y;

    public Item(final Context arg0) {
        super(arg0);
        getParent();
    }

    public void setBounds(int newX, int newY, int newWidth, int newHeight,
            Painter p) {}

    public void setInitialized(boolean op) {
        initialized = op;
    }

    public void setParent(AbsoluteLayout parent) {
        this.parent = parent;
    }

    public void setRealView(View view) {
        realView = view;
    }

    public void setVisibleStyle(byte visiblestyle) {}

}
