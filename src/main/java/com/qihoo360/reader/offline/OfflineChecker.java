/*
 * Keeps a static queue of offline downloads and runs them one after another. register appends a
 * task to pendingTasks, and next moves the head into runningTasks and starts it, but only while
 * nothing runs. finished and unregister take a task out and call next again. Once both lists are
 * empty, next posts a final error or completion notification and tells the status listener to
 * hide. Every field is static, so all callers share one queue.
 */
package com.qihoo360.reader.offline;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.listener.OfflineTaskListener;
import com.qihoo360.reader.listener.StatusListener;
import com.qihoo360.reader.model.BookSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue of the channels' offline downloads: one runs at a time, the overall progress shows as a
 * notification.
 */
public class OfflineChecker {

    interface ProgressListener {
        void onProgress(int percent, int finished, int total);
    }

    /**
     * Never holds more than one task, because next moves a task here only when this list is empty.
     */
    static final List<OfflineTask> runningTasks = new ArrayList<OfflineTask>();
    static final List<OfflineTask> pendingTasks = new ArrayList<OfflineTask>();
    static int finishedCount = 0;
    /**
     * Read by next when the queue drains: errorFlag wins over completedFlag, and with neither set
     * no final notification is posted. register clears both when a new batch starts.
     */
    static boolean completedFlag = false;
    static boolean errorFlag = false;
    static boolean paused = false;
    private static StatusListener statusListener;
    private static final OfflineTaskListener reporter = new ProgressReporter();

    static final ProgressListener progressListener = new ProgressListener() {
        public void onProgress(int percent, int finished, int total) {
            // The text counts channels: 2 finished of 5 shows as "2/5".
            showNotification(StringResourceIds.rd_offline_downloading_status_title, finished + "/" + total, percent, true);
        }
    };

    private static void showNotification(int titleId, String text, int percent, boolean ongoing) {
        final Context context = ReaderApplication.getContext();
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android keeps one channel per id, so creating it on every call does not add more
        // channels.
        manager.createNotificationChannel(new NotificationChannel("offline", context.getString(
                StringResourceIds.rd_offline_downloading), NotificationManager.IMPORTANCE_LOW));
        final Notification.Builder builder = new Notification.Builder(context, "offline")
                .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(context.getString(titleId))
                .setContentText(text).setOngoing(ongoing);
        // Only ongoing notifications get a determinate bar out of 100; the final ones show text
        // only.
        if (ongoing)
            builder.setProgress(100, percent, false);
        // The fixed id makes each call replace the previous offline notification instead of adding
        // another.
        manager.notify(StringResourceIds.rd_offline_downloading, builder.build());
    }

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public static boolean isDownloading() {
        return !runningTasks.isEmpty() || !pendingTasks.isEmpty();
    }

    public static boolean isRunning(BookSource channel) {
        // Channels are matched by reference, so only the same BookSource object counts as queued.
        for (OfflineTask task : runningTasks)
            if (task.getChannel() == channel)
                return true;
        for (OfflineTask task : pendingTasks)
            if (task.getChannel() == channel)
                return true;
        return false;
    }

    static void register(OfflineTask task) {
        // A channel already pending or running is not queued twice.
        if (isRunning(task.getChannel()))
            return;
        // Nothing is queued, so this task opens a new batch: counts and flags reset and the status
        // bar is shown.
        if (!isDownloading()) {
            finishedCount = 0;
            completedFlag = errorFlag = false;
            if (statusListener != null)
                statusListener.onShow();
        }
        task.setListener(reporter);
        pendingTasks.add(task);
        task.setState(TaskState.PENDING);
        next();
    }

    static void unregister(OfflineTask task) {
        pendingTasks.remove(task);
        // Only a running task has a fetch to stop; a pending one is simply dropped.
        if (runningTasks.remove(task))
            task.stopFetchTask();
        task.setState(TaskState.NOT_RUNNING);
        next();
    }

    /** Called by the fetch task when its channel is done. */
    static void finished(OfflineTask task, boolean success) {
        runningTasks.remove(task);
        // A spent fetch task can't run again; the channel's next download gets a new one.
        task.fetchTask = null;
        task.setState(success ? TaskState.COMPLETED : TaskState.ERROR);
        next();
    }

    private static void next() {
        // While a task runs, nothing happens here; the pending ones wait until finished or
        // unregister calls next again.
        if (runningTasks.isEmpty() && !pendingTasks.isEmpty()) {
            final OfflineTask task = pendingTasks.remove(0);
            runningTasks.add(task);
            task.setState(TaskState.RUNNING);
            task.startFetchTask();
        } else if (!isDownloading()) {
            if (errorFlag)
                showNotification(StringResourceIds.rd_offline_download_error_title, ReaderApplication.getContext().getString(
                        StringResourceIds.rd_offline_download_error), 0, false);
            else if (completedFlag)
                showNotification(StringResourceIds.rd_offline_download_complete_title, ReaderApplication.getContext()
                        .getString(StringResourceIds.rd_offline_downloaded), 100, false);
            if (statusListener != null)
                statusListener.onHide();
        }
    }
}
