/*
 * Reports the link kind and turns its characters into a StringItem. The item's title is the text,
 * its value is null, and it is bound to the parent view under itemId.
 */
package com.qihoo360.browser.privatebrowser.tags;

import com.qihoo360.browser.privatebrowser.Item;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

public class CharArrayTag extends EditableTextTag {

    /** Pre-reading: whether this next-page link has been read ahead. */
    public boolean handled;

    @Override
    public int getKind() {
        return typeLink;
    }
    
    @Override
    public Item getItem(ZoomiWebView parent) {
        // A null chars array becomes an empty title, so the item never gets a null title from this
        // tag.
        StringItem item = new StringItem(parent.getContext(),
                chars == null ? "" : new String(chars), null);
        item.index = itemId;
        item.setParent(parent);
        item.setInitialized(true);
        
        return item;
    }
}
