/*
 * Empty hooks that a subclass overrides to hear when an entry is added and when the current index
 * changes.
 */
package com.qihoo360.browser.privatebrowser;

@Deprecated
public abstract class BackForwardAdapter {
    public void onEntryAdded(SaveTrafficPage entry) {
    }

    public void onIndexChanged(SaveTrafficPage entry, int offset) {
    }
}
