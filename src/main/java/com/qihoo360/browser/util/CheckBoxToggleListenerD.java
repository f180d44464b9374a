/*
 * Click handler that flips the held CheckBox's checked state each time a view using this listener
 * is clicked.
 */
package com.qihoo360.browser.util;

import android.view.View;
import android.widget.CheckBox;

final class CheckBoxToggleListenerD implements View.OnClickListener {

    final CheckBox checkBox;

    CheckBoxToggleListenerD(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
