/*
 * Titled, typed group of items. getItems returns a new empty list instead of null when none is
 * set, and since that list is not stored, anything added to it is lost.
 */
package com.qihoo360.reader.model;

import java.util.ArrayList;
import java.util.List;

public class Section {
    public String title;
    public int kind;
    public List items;

    public List getItems() {
        if (this.items != null) {
            return this.items;
        }
        return new ArrayList();
    }
}
