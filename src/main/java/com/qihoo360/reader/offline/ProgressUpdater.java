/*
 * Receives animator ticks, stores the ticked value, truncated to an int, as the task's progress,
 * then asks the task's FetchTask, if present, to report progress.
 */
package com.qihoo360.reader.offline;

import com.qihoo360.reader.listener.ProgressTickListener;

/**
 * 进度更新侦听器(更新任务状态)
 * 
 */
final class ProgressUpdater implements ProgressTickListener {

    @Override
    public void onProgressTick(Object object, double value, double totalValue) {
        if (object != null) {
            OfflineTask task = (OfflineTask) object;
            task.progress = (int) value;
            if (task.fetchTask != null) {
                task.fetchTask.updateProgress(false);
            }
        }
    }
}
