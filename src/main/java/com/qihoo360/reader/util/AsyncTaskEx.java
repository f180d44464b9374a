/*
 * Runs a subclass's doInBackground once on a static thread pool shared by every task, then reports
 * back through overridable callbacks. execute moves the task from PENDING to RUNNING, calls
 * onPreExecute on the calling thread, stores the arguments in the worker and submits the future;
 * the worker runs doInBackground on a pool thread. finish, reached through the shared handler's
 * result message, turns the result to null if the future was cancelled, calls onPostExecute and
 * marks the task FINISHED.
 */
package com.qihoo360.reader.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AsyncTaskEx {
    
    private static final int CORE_POOL_SIZE = 5;
    private static final int CORE_TIMEOUT_S = 1;
    private static final int MAXIMUM_POOL_SIZE = 128;
    
    private static final BlockingQueue workQueue = new LinkedBlockingQueue(100);
    private static final ThreadFactory threadFactory = new NamedThreadFactory();
    /**
     * Five threads stay alive; extra threads, up to 128, are started only once the 100-slot queue
     * is full, and they exit after one idle second.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, CORE_TIMEOUT_S, TimeUnit.SECONDS, workQueue, threadFactory);

    /**
     * Built during class initialization, so the Handler binds to the looper of whichever thread
     * first loads this class.
     */
    static final TaskHandler handler = new TaskHandler();

    /**
     * Volatile because execute and finish may run on different threads.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;
    private final TaskCallable worker;
    private final FutureTask future;

    protected abstract Object doInBackground(Object... params);

    public AsyncTaskEx() {
        worker = new TaskWorker(this);
        future = new TaskFuture(this, worker);
    }

    protected void onPreExecute() {

    }

    protected void onPostExecute(Object result) {

    }

    protected void onProgressUpdate(Object... values) {

    }

    protected void onCancelled() {
        
    }

    /**
     * A task can run only once; a second call throws whether the first run is still going or is
     * done.
     */
    public final AsyncTaskEx execute(Object... args) {
        if (status != TaskStatus.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task: the task is"
                            + " already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }
        status = TaskStatus.RUNNING;
        onPreExecute();
        // The arguments must be set before the future is submitted, since the worker reads them on
        // a pool thread.
        worker.args = args;
        executor.execute(future);
        return this;
    }
    
    void finish(Object result) {
        if (isCancelled()) {
            result = null;
        }
        onPostExecute(result);
        status = TaskStatus.FINISHED;
    }
    
    public final boolean isCancelled() {
        return future.isCancelled();
    }
}
