/*
 * Callback reporting that the item at an index was selected.
 */
package com.qihoo360.reader.listener;

public interface IndexListener {
    void onSelect(int index);
}
