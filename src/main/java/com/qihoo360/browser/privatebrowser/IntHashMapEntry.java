package com.qihoo360.browser.privatebrowser;

/**
 * One chain link, whose hash field holds the key itself.
 */
final class IntHashMapEntry {
    //next element in the chain of elements
    public IntHashMapEntry next;
    
    //the object's key.
    public final int hash;
    
    //the hashed key's values
    public Object value;
    
    //construct a new hashentry
    public IntHashMapEntry(final int hash, final Object value) {
        this.hash = hash;
        this.value = value;
    }
}
