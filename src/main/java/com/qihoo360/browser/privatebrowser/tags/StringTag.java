package com.qihoo360.browser.privatebrowser.tags;

import com.qihoo360.browser.privatebrowser.Item;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;

public class StringTag extends TagItem {

    public int position = 0;
    /** the image tag whose link this text stands for */
    public int targetId;
    
    /**
     * create an empty StringItem bound to this tag
     * 
     * @param parent ZoomiWebView
     * @return StringItem
     */
    @Override
    public Item getItem(ZoomiWebView parent) {
        // The item gets a null title and text, and takes this tag's itemId as its index.
        StringItem item = new StringItem(parent.getContext(), null, null);
        item.index = itemId;
        item.setParent(parent);
        item.setInitialized(true);
        
        return item;
    }
    
}
