/*
 * Drives RegisterActivity's name_delImageView from afterTextChanged, which runs after each edit.
 * Any non-zero length shows the icon, and an emptied field hides it with GONE, which also frees
 * its space.
 */
package com.qihoo360.browser.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** Shows the field's delete icon only while the field holds text. */
class RegisterUsernameWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterUsernameWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.name_delImageView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * TextWatcher requires this callback and onTextChanged; both are left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
