/*
 * Pool-side body of an AsyncTaskEx that runs doInBackground with the arguments execute stored.
 */
package com.qihoo360.reader.util;

import android.os.Process;

class TaskWorker extends TaskCallable {

    final AsyncTaskEx task;

    public Object call() {
        // Keeps pool work below UI priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return task.doInBackground(args);
    }

    TaskWorker(AsyncTaskEx task) {
        super();
        this.task = task;
    }
}
