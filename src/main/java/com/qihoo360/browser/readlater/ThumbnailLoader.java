/*
 * Collects icon-loading tasks in a queue and submits them together to a five-thread pool. enqueue
 * only queues a ThumbnailTask for a URL and handler; nothing runs until executeAll. executeAll
 * submits each queued task and removes it from the queue. The concurrent queue's iterator allows
 * removal while iterating, but it may miss tasks added meanwhile; those stay queued for the next
 * call.
 */
package com.qihoo360.browser.readlater;

import android.os.Handler;

import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ThumbnailLoader {
    final IconLoader owner;
    private ThumbnailLoader parent;
    private ConcurrentLinkedQueue queue;
    private ExecutorService executor;

    public ThumbnailLoader(IconLoader loader) {
        owner = loader;
        parent = null;
        queue = new ConcurrentLinkedQueue();
        executor = Executors.newFixedThreadPool(5);
    }

    public void executeAll() {
        Iterator iter = queue.iterator();
        ThumbnailTask task;
        while (iter.hasNext()) {
            task = (ThumbnailTask) iter.next();
            executor.submit(task);
            queue.remove(task);
        }
    }

    public void enqueue(String url, Handler handler) {
        ThumbnailTask task;
        task = new ThumbnailTask(this, url, handler);
        queue.add(task);
    }
}
