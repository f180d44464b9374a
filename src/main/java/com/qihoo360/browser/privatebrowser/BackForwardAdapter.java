package com.qihoo360.browser.privatebrowser;

@Deprecated
public abstract class BackForwardAdapter {
    public void onEntryAdded(DocTypes entry) {
    }

    public void onIndexChanged(DocTypes entry, int offset) {
    }
}
