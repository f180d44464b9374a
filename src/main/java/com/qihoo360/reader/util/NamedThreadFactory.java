/*
 * Creates the AsyncTaskEx pool threads, naming them "AsyncTaskEx #1", "#2" and so on from an
 * atomic counter.
 */
package com.qihoo360.reader.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCount = new AtomicInteger(1);
    
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTaskEx #" + threadCount.getAndIncrement());
    }
}
