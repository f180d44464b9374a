/*
 * Builds ProgressAnimators that deliver ticks on the main-thread Handler to one shared
 * ProgressUpdater, each animator carrying its task as data so the updater knows which task to
 * update.
 */
package com.qihoo360.reader.offline;

import android.os.Handler;
import android.os.Looper;

import com.qihoo360.reader.listener.ProgressTickListener;
import com.qihoo360.reader.util.ProgressAnimator;

public class OfflineTaskLauncher {
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static final ProgressTickListener updater = new ProgressUpdater();

    public static ProgressAnimator newProgressAnimator(OfflineTask task) {
        ProgressAnimator animator = new ProgressAnimator(handler, updater);
        animator.setData(task);
        return animator;
    }
}
