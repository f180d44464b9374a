/*
 * Combines all offline tasks into one overall percentage for OfflineChecker.progressListener, at
 * most once every 2 seconds and not while paused; state changes count completed or failed tasks as
 * finished.
 */
package com.qihoo360.reader.offline;

import com.qihoo360.reader.listener.OfflineTaskListener;

/**
 * 任务进度变化时 报告
 * 
 */
final class ProgressReporter implements OfflineTaskListener {
    private long lastReportTime;

    @Override
    public void onProgressChanged(OfflineTask task) {
        long now = System.currentTimeMillis();
        long diff = now - lastReportTime;
        if (diff > 2000 && !OfflineChecker.paused) {
            int unFinished = OfflineChecker.runningTasks.size() + OfflineChecker.pendingTasks.size();
            int overAll = OfflineChecker.finishedCount + unFinished;
            // With no tasks at all nothing is reported, which avoids dividing by zero.
            if (overAll > 0) {
                int xSum = 0;
                for (OfflineTask t : OfflineChecker.runningTasks) {
                    xSum += t.getProgress();
                }
                // Each finished task counts as 100; e.g. 2 finished, one running at 50 and one
                // pending give (200 + 50) / 4 = 62.
                int percent = (OfflineChecker.finishedCount * 100 + xSum) / overAll;
                OfflineChecker.progressListener.onProgress(percent, OfflineChecker.finishedCount, overAll);
                lastReportTime = now;
            }
        }
    }

    @Override
    public void onStateChanged(OfflineTask task) {
        // Any other state, such as RUNNING, leaves the counters unchanged.
        if (task.isCompleted()) {
            OfflineChecker.completedFlag = true;
            OfflineChecker.finishedCount++;
        } else if (task.isError()) {
            OfflineChecker.errorFlag = true;
            OfflineChecker.finishedCount++;
        }
    }
}
