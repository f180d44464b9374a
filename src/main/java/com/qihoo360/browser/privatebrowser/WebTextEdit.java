/*
 * Text field that edits a web page input. It is tied to a TextInputTag, which it marks as focused
 * on touch, and to the web view's edit controller, which it tells to show or hide input as focus
 * changes. setMaxLength installs a length filter or clears all filters.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

import com.qihoo360.browser.privatebrowser.tags.TextInputTag;

public class WebTextEdit extends AutoCompleteTextView {

    /**
     * Shared empty array, set when no length limit applies.
     */
    private static final InputFilter[] EMPTY_FILTERS = new InputFilter[0]; 

    private boolean longPressed;

    private ZoomiWebView webView;

    private int maxLength;
    
    TextInputTag tagController; 
    
    public WebTextEdit(Context context, ZoomiWebView webView, TextInputTag tagController) {
        super(context);
        setBackgroundColor(Color.WHITE);
        setPadding(0, 0, 0, 0);
        this.tagController = tagController;
        this.webView = webView;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus lets the controller update its input state for this field; losing it hides
        // the input.
        if (focused) {
            webView.getEditController().updateInputState(focused, this);
        } else {
            webView.getEditController().hideInput();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before,
            int count) {
        super.onTextChanged(text, start, before, count);
    }
    
    

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tagController.setFocused(true);
        // For tag input type 1, the hint is cleared on the first touch.
        if (tagController.getInputType() == 1) {
            setHint("");
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performLongClick() {
        longPressed = true;
        return super.performLongClick();
    }

    /**
     * -1 means unlimited and removes all filters; any other value, for example 20, installs a
     * LengthFilter that stops input at 20 characters.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (-1 == maxLength) {
            this.setFilters(this.EMPTY_FILTERS);
        } else {
            this.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }
    }
    
}
