/*
 * Callback told the index of a newly selected page.
 */
package com.qihoo360.reader.ui.imagechannel;

public interface OnPageSelectedListener {
    void onPageSelected(int pageIndex);
}
