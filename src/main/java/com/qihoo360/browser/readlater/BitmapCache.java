/*
 * Process-wide two-level bitmap cache keyed by string id. Recent bitmaps sit in an access-ordered
 * LruBitmapMap that holds strong references. When that map grows beyond 30 entries, it moves its
 * eldest entry into softCache as a SoftReference, which the garbage collector may clear. get
 * checks the strong map first, then promotes a still-live soft entry back into it; put writes only
 * the strong map.
 */
package com.qihoo360.browser.readlater;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class BitmapCache {

    /**
     * volatile so that double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BitmapCache instance = null;

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }
    /**
     * Filled only by LruBitmapMap.removeEldestEntry; a reference that has been cleared stays in
     * the map, and get returns null for it.
     */
    final ConcurrentHashMap softCache;
    private final ReadWriteLock rwLock;
    private final Lock readLock;
    private final Lock writeLock;

    @SuppressWarnings("unchecked")
    private HashMap lruCache;

    private BitmapCache() {
        softCache = new ConcurrentHashMap(15);

        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        lruCache = new LruBitmapMap(this, 15, 0.75f, true);
    }

    public Bitmap get(String id) {
        // The write lock is used even for reads, because a get on an access-ordered LinkedHashMap
        // moves the entry and so changes the map.
        writeLock.lock();
        try {
            Bitmap bitmap = (Bitmap) lruCache.get(id);
            if (bitmap != null) {
                return bitmap;
            }
            SoftReference ref = (SoftReference) softCache.get(id);
            if (ref != null) {
                bitmap = (Bitmap) ref.get();
                if (bitmap != null) {
                    // 将strong reference添加到cache中，同时从softreference中移除
                    lruCache.put(id, bitmap);
                    softCache.remove(id);
                }
                return bitmap;
            }
            return null;
        } finally {
            writeLock.unlock();
        }
    }

    public void put(String id, Bitmap bitmap) {
        // Null bitmaps are ignored, so a failed load leaves no entry.
        if (bitmap != null) {
            writeLock.lock();
            try {
                lruCache.put(id, bitmap);
            } finally {
                writeLock.unlock();
            }
        }
    }
}
