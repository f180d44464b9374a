package com.qihoo360.reader.util;

import java.util.concurrent.CancellationException;
import java.util.concurrent.FutureTask;

/**
 * AsyncTaskEx's future: when the work ends it hands the result (1) or the cancellation (3) to the
 * task's handler, which runs the task's callbacks on the handler's thread.
 */
class TaskFuture extends FutureTask {
    final AsyncTaskEx task;

    TaskFuture(AsyncTaskEx task, TaskCallable worker) {
        super(worker);
        this.task = task;
    }

    @Override
    protected void done() {
        Object result = null;
        try {
            result = get();
        } catch (CancellationException e) {
            AsyncTaskEx.handler.obtainMessage(3, new TaskMessage(task)).sendToTarget();
            return;
        } catch (Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        }
        AsyncTaskEx.handler.obtainMessage(1, new TaskMessage(task, result)).sendToTarget();
    }
}
