/*
 * Keeps a back/forward history of SaveTrafficPage entries with a cursor, index, that is -1 while
 * the list is empty. Adding an entry first discards every entry ahead of the cursor and then
 * appends the new one. Each add and each cursor move is posted to the CallbackHandler when one was
 * given. All methods that touch the list lock on it, and copies carry no listener.
 */
package com.qihoo360.browser.privatebrowser;

import com.qihoo360.browser.webview.HistoryItem;

import java.io.Serializable;
import java.util.ArrayList;

@Deprecated
public class BackForwardList implements com.qihoo360.browser.webview.BackForwardList, Serializable, Cloneable {
    private int index = -1;
    private ArrayList items = new ArrayList();
    private final CallbackHandler listener;
    /* when set, copies keep only the current item */
    private boolean currentOnly;

    /**
     * When listener is null, changes are not posted anywhere.
     */
    BackForwardList(CallbackHandler listener) {
        this.listener = listener;
    }

    /**
     * Example: five entries and index 2 after going back; index becomes 3, entries 4 and 3 are
     * removed from the top down, and doc is appended as entry 3, leaving four entries.
     */
    synchronized void addItem(SaveTrafficPage doc) {
        index++;
        int size = items.size();
        if (index != size) {
            for (int i = size - 1; i >= index; --i) {
                items.remove(i);
            }
        }
        items.add(doc);
        if (listener != null) {
            listener.postEntryAdded(doc);
        }
    }

    /** Drops the current entry, whose address showed no page (a download), for the one before. */
    synchronized void removeCurrent() {
        items.remove(index);
        setIndex(index - 1);
    }

    /**
     * Posts the entry at the new index along with the index; the entry is null when the index is
     * out of range.
     */
    synchronized void setIndex(int index) {
        this.index = index;
        if (listener != null) {
            listener.postIndexChanged(getItem(index), index);
        }
    }

    /** Reports the current entry again. */
    synchronized void refreshHistory() {
        setIndex(index);
    }

    // === BackForwardList ===

    @Override
    protected Object clone() {
        return copy();
    }

    @Override
    public synchronized int getCurrentIndex() {
        return index;
    }

    @Override
    public HistoryItem getItemAtIndex(int index) {
        return getItem(index);
    }

    @Override
    public HistoryItem getCurrentItem() {
        return getCurrent();
    }

    @Override
    public synchronized int getSize() {
        return items.size();
    }

    public synchronized SaveTrafficPage getCurrent() {
        return getItem(index);
    }

    /**
     * Returns null rather than throwing for any index outside 0..size-1, including the empty
     * list's index of -1.
     */
    public synchronized SaveTrafficPage getItem(int index) {
        if (index < 0 || index >= getSize()) {
            return null;
        }
        return (SaveTrafficPage) items.get(index);
    }

    /**
     * The copy has no listener. In current-only mode it holds just the current entry, added
     * through addItem. Otherwise each entry is copied with SaveTrafficPage.copy() and the same
     * index is kept.
     */
    protected synchronized BackForwardList copy() {
        BackForwardList copy = new BackForwardList(null);
        if (this.currentOnly) {
            copy.addItem(getCurrent());
            return copy;
        }
        copy.index = index;
        int size = getSize();
        copy.items = new ArrayList(size);
        for (int i = 0; i < size; ++i) {
            copy.items.add(((SaveTrafficPage) items.get(i)).copy());
        }
        return copy;
    }

}
