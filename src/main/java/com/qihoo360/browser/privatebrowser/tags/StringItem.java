/*
 * An Item carrying a title, a value text and a Paint style. The three-argument constructor fills
 * in STROKE as the style, and all three fields are set in the constructor.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.content.Context;
import android.graphics.Paint;

import com.qihoo360.browser.privatebrowser.Item;

public class StringItem extends Item {

    private String title;
    
    protected String value;
    
    private Paint.Style style;
    
    public StringItem(final Context context, final String title, final String text) {
        this(context, title, text, Paint.Style.STROKE);
    }
    
    public StringItem(Context context, String title, String text, Paint.Style style) {
        super(context);
        
        this.title = title;
        this.value = text;
        this.style = style;
    }
    
}
