/*
 * Access-ordered map that backs BitmapCache's strong level; each get moves an entry to the newest
 * end. After each insertion, once the map holds more than 30 entries, the eldest entry is copied
 * into BitmapCache.softCache as a soft reference and removed here. So the 31st distinct put
 * demotes the least recently used bitmap.
 */
package com.qihoo360.browser.readlater;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings({"serial", "unchecked"})
class LruBitmapMap extends LinkedHashMap {
    final BitmapCache owner;

    LruBitmapMap(BitmapCache bitmapCache, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        owner = bitmapCache;
    }


    @Override
    protected boolean removeEldestEntry(Map.Entry eldest) {
        if (size() > 30) {
            owner.softCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
            return true;
        }
        return false;
    }
}
