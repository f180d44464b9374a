package com.qihoo360.reader.ui.channels;

/**
 * Callback passed to HomeChannelGridAdapter through its constructor and kept by it.
 */
public interface OnDataChangedListener {
    public void onDataChanged();
}
