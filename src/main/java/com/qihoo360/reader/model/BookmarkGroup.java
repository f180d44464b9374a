package com.qihoo360.reader.model;

import java.util.ArrayList;
import java.util.List;

public class BookmarkGroup {
    public String name;
    public List items;
    /** The category's place in the channel list; -1 for one that is not in it. */
    public int id = -1;

    public int getId() {
        return id;
    }

    /**
     * Never returns null; a missing list yields a new empty list that is not stored in items.
     */
    public List getItems() {
        if (this.items != null) {
            return this.items;
        }
        return new ArrayList();
    }
}
