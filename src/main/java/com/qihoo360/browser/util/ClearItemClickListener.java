/*
 * One click handler shared by the six row containers of the clear-data dialog. It identifies the
 * row from the clicked view's id and flips the matching checkbox, so tapping anywhere on a row
 * toggles that row's box.
 */
package com.qihoo360.browser.util;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo.padbrowser7.R;

final class ClearItemClickListener implements View.OnClickListener {
    final CheckBox historyBox;
    final CheckBox cacheBox;
    final CheckBox cookieBox;
    final CheckBox passwordBox;
    final CheckBox flowmeterBox;
    final CheckBox readerBox;

    /**
     * Each argument is the box its row toggles; swapping two arguments at construction would make
     * rows flip the wrong boxes.
     */
    ClearItemClickListener(CheckBox historyBox, CheckBox cacheBox, CheckBox cookieBox, CheckBox passwordBox, CheckBox flowmeterBox, CheckBox readerBox) {
        this.historyBox = historyBox;
        this.cacheBox = cacheBox;
        this.cookieBox = cookieBox;
        this.passwordBox = passwordBox;
        this.flowmeterBox = flowmeterBox;
        this.readerBox = readerBox;
    }

    @Override
    public void onClick(View v) {
        // A view id outside the six containers matches no case and leaves every box unchanged.
        switch (v.getId()) {
            case R.id.clear_history_container:
                historyBox.setChecked(!historyBox.isChecked());
                break;
            case R.id.clear_cache_container:
                cacheBox.setChecked(!cacheBox.isChecked());
                break;
            case R.id.clear_reader_container:
                readerBox.setChecked(!readerBox.isChecked());
                break;
            case R.id.clear_cookie_container:
                cookieBox.setChecked(!cookieBox.isChecked());
                break;
            case R.id.clear_password_container:
                passwordBox.setChecked(!passwordBox.isChecked());
                break;
            case R.id.clear_flowmeter_container:
                flowmeterBox.setChecked(!flowmeterBox.isChecked());
                break;
        }
    }
}
