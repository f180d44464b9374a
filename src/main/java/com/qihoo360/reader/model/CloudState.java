package com.qihoo360.reader.model;

import java.util.ArrayList;
import java.util.List;

public class CloudState {
    public List entries;
    public String channel;
    public int number;
    public int state;

    public List getEntries() {
        if (this.entries == null) {
            return new ArrayList();
        }
        return this.entries;
    }

    /**
     * Entries count only in state 1; other states report none even when the list is not empty.
     */
    public boolean hasEntries() {
        boolean z = false;
        if (this.state != 1) {
            return z;
        }
        if (getEntries().size() != 0) {
            z  = true;
        }
        return z;
    }

    /**
     * Complete means state 2, or state 1 with an empty entry list.
     */
    public boolean isComplete() {
        boolean z = true;
        if (this.state != 2 && (this.state != 1 || getEntries().size() != 0)) {
            z = false;
        }
        return z;
    }
}
