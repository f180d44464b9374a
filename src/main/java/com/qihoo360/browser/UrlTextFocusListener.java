/*
 * Watches focus on the activity's urlEdit. Losing focus does nothing, and so does gaining it while
 * text is present, so the activity's handler runs only for an empty field.
 */
package com.qihoo360.browser;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

/** UrlBarActivity's SearchFocusListener: focus on an empty field runs its text-change handling. */
class UrlTextFocusListener implements View.OnFocusChangeListener {
    final UrlBarActivity activity;

    UrlTextFocusListener(UrlBarActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        Editable text = activity.urlEdit.getText();
        if (hasFocus && TextUtils.isEmpty(text)) {
            // Start, before and count are all zero, which describes a change of no characters.
            activity.onTextChanged(text, 0, 0, 0);
        }
    }
}
