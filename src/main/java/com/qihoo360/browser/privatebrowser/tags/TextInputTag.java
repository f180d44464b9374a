/*
 * Backs a form text, password or textarea field with a real WebTextEdit view placed over the page.
 * Each renderAt first calls prepareEditor, which maps the tag rectangle through the page view and
 * hands it to layoutEditor. The editor is created on the first call from inputType, maxLength,
 * editing and text, and later renders only move and resize it. The tag itself draws only the
 * shared input drawable. So setInputType, setMaxLength, setEditing and setText take effect only
 * before the first render, while setTextAndUpdate and setTextAndShow also push text into an
 * existing editor.
 */
package com.qihoo360.browser.privatebrowser.tags;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.AbsoluteLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.privatebrowser.WebTextEdit;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

import java.io.DataOutputStream;

import app.ui.render.Painter;

/**
 * the Tag is the form element named input type
 */
public class TextInputTag extends SelectableTag {
    
    // night-mode text colors
    private static ColorStateList textColors = AppSettings.getContext().getResources().getColorStateList(R.color.zoomiwebview_textview_night);
    
    private final Picture picture = new Picture();
    
    // string that we input
    public String text = "";

    // input text type etc.
    public int inputType = 0; // 0:text 1:pass 5:textarea
    
    // max length
    private int maxLength = 0;
    
    // editable
    private boolean editing = false;

    // editor
    private WebTextEdit editor = null;
    
    // paint to draw the border
    private Paint borderPaint = new Paint();
    
    /**
     * Passed to the editor on every prepareEditor call; it stays at the int default of 0 until
     * setTextColor is called.
     */
    private int textColor;
    
    /**
     * prepare the Widget Edit
     * @param parent
     * @param webViewMode
     * @return
     */
    @SuppressWarnings("deprecation")
    private boolean prepareEditor(final Painter parent, final ZoomiWebView pageView, final int webViewMode) {
        // The + 0 offsets leave the rectangle at the tag's own position and size; mapRect converts
        // it through the page view before layout.
        Rect paintBounds = pageView.mapRect(new Rect((getXValue() + 0), (getYValue() + 0),
                (getXValue() + getWidth()) + 0, (getYValue() + getHeight()) + 0));

        layoutEditor(parent, pageView, paintBounds.left, paintBounds.top, paintBounds.width(), paintBounds.height());
        // The font size is the scaled sequence value capped at the mapped height: sequence 16 at
        // scale 1.5 gives 24, but a box 20 pixels tall caps it at 20.
        float fontSize = (Math.min(getSequence() * pageView.getScale(), paintBounds.height())) - 0.0f;
        // Background, color and size are applied again on every render, so a new scale or
        // textColor reaches the existing editor.
        editor.setBackgroundDrawable(null);
        editor.setTextColor(textColor);
        editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

        return true;
    }

    /** 
     * set up the border paint
     */
    public TextInputTag() {
        // set color and style
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.GRAY);
        
    }
    
    public String getText() {
        // Returns an empty string until the editor exists, unlike getCurrentText, which falls back
        // to the text field.
        if (editor == null) {
            return "";
        }
        
        return editor.getText().toString();
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
    
    void layoutEditor(Painter parent , ZoomiWebView parentView, int x, int y, int width, int height) {
        AbsoluteLayout.LayoutParams layowtParams = null;
        
        // The editor is built only once, so the settings below are read only on this first call.
        if (editor == null) {
            editor = new WebTextEdit(parentView.getContext(), parentView, this);
            editor.setTag("PRIVATE");
            
            editor.setDrawingCacheEnabled(false);
            // When editing is set, the new editor is made non-focusable at once; UploadTag uses
            // this for its file name box.
            if (editing) {
                disableFocus();
            }
            // A maxLength of zero or less applies no length limit from this code.
            if (maxLength > 0) {
                editor.setMaxLength(maxLength);
            }
            
            // Input types other than 0, 1 and 5 get none of these settings and keep the editor's
            // defaults.
            switch (inputType) {
                case 0: // text
                    editor.setSingleLine(true);
                    editor.setGravity(Gravity.CENTER_VERTICAL);
                    break;

                case 1: // password
                    editor.setSingleLine(true);
                    editor.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    break;

                case 5: // textarea:
                    editor.setGravity(Gravity.TOP | Gravity.LEFT);
                    editor.setSingleLine(false);
                    break;
            }
            // set the predefine content
            if (text.length() > 0) {
                editor.setText(text);
                setSelected(true);
            }
        }

        layowtParams = (AbsoluteLayout.LayoutParams) editor.getLayoutParams();

        if (layowtParams == null) {
            // The editor is moved 10 pixels right and made 10 narrower, so its right edge stays
            // put: a box mapped to x 100 and width 200 gives x 110 and width 190.
            layowtParams = new AbsoluteLayout.LayoutParams(width - 10, height, (x + 10), y);
            editor.setLayoutParams(layowtParams);
        } else {
            // Existing params are changed in place and applied again below, so the view picks up
            // the new geometry.
            layowtParams.x = x + 10;
            layowtParams.y = y;
            layowtParams.width = width - 10;
            layowtParams.height = height;
        }

        // add the editor to the ZoomiWebView
        if (editor.getParent() == null) {
            // The view is added only once; later calls just update the params of the attached
            // view.
            parentView.addView(editor, layowtParams);
        } else {
            editor.setLayoutParams(layowtParams);
        }

        // Calling layout directly puts the editor at its new frame right away.
        editor.layout(layowtParams.x, layowtParams.y, (layowtParams.x + layowtParams.width),
                (layowtParams.y + layowtParams.height));
    }

    @Override
    public void renderAt(ZoomiWebView webView, int parentX, int parentY, boolean layoutRM, byte kind, Painter p) {
        // The editor is created or moved before the drawable is drawn, on every frame.
        prepareEditor(p, webView, kind);
        Drawable dw = ZoomiWebView.getTextInputDrawable();
        
        dw.setBounds(parentX, parentY, parentX += getWidth(), parentY += getHeight());
        dw.draw(p.getCanvas());
        
    }
    
    @Override
    public void writeTo(final DataOutputStream out) {
        // This writes whenever the editor exists, focused or not, and sends its live content
        // rather than the text field.
        if (editor != null) {
            try {
                out.writeInt(itemId);
                out.writeUTF(editor.getText().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tag parameter
     * set the text
     * @param _text
     */
    public void setText(final String _text) {
        text = _text;
    }

    /**
     * Tag parameter
     * when set, the editor is created without focus
     * @param _editing
     */
    public void setEditing(final boolean _editing) {
        editing = _editing;
    }
    
    /**
     * Tag parameter
     * set the max length
     * @param _maxLength
     */
    public void setMaxLength(final int _maxLength) {
        maxLength = _maxLength;
    }
    
    /**
     * to update the text after we input
     * @param _text
     */
    public void setTextAndUpdate(final String _text) {
        // Updates the field and, if the editor exists, its content, without marking the tag
        // selected.
        text = _text;
        if (editor != null) {
            editor.setText(text);
        }
    }
    
    /**
     * get the input type
     * @see <br>
     * 0: TEXT<br>
     * 1: PASSWORD<br>
     * 5: TEXTAREA<br>
     * @return
     */
    public int getInputType() {
        return inputType;
    }

    /**
     * set the text color
     * @param _textColor
     */
    public void setTextColor(int _textColor) {
        textColor = _textColor;
    }

    /**
     * set the text and mark the tag as modified
     * @param _text
     */
    public void setTextAndShow(final String _text) {
        text = _text;
        setSelected(true);
        if (editor != null) {
            editor.setText(_text);
        }
    }

    /**
     * forbidden the focus
     */
    public void disableFocus() {
        // Does nothing before the editor exists; layoutEditor calls it right after creation when
        // editing is set.
        if (editor != null) {
            editor.setCursorVisible(false);
            editor.setFocusable(false);
            editor.setFocusableInTouchMode(false);
        }
    }
    

    /**
     * get the text
     * @return
     */
    public String getCurrentText() {
        // Before the editor exists the text field is returned. After that the editor's content
        // wins, even over a later setText, which does not touch the editor.
        if (editor == null) {
            return text;
        }
        
        return editor.getText().toString();
    }
}
