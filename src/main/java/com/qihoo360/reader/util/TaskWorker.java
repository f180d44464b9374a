package com.qihoo360.reader.util;

import android.os.Process;

class TaskWorker extends TaskCallable {

    final AsyncTaskEx task;

    public Object call() {
        // 10 equals Process.THREAD_PRIORITY_BACKGROUND, keeping pool work below UI priority.
        Process.setThreadPriority(10);
        return task.doInBackground(args);
    }

    TaskWorker(AsyncTaskEx task) {
        super();
        this.task = task;
    }
}
