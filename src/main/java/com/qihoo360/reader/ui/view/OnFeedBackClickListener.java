package com.qihoo360.reader.ui.view;

/** The browser's home page, told when the reader home asks for the feedback page. */
public interface OnFeedBackClickListener {
    void onFeedBackClick();
}
