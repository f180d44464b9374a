/*
 * Tracks one channel's offline download: its state, stage and progress, plus two listeners told of
 * each state change. start registers the task with OfflineChecker unless ArticleUtils reports the
 * channel as selected, and stop unregisters it. startFetchTask and stopFetchTask create, run and
 * cancel the FetchTask that does the work. Fields are package-private so ProgressUpdater can write
 * progress and reach fetchTask directly. isCached answers from the channel's subscription record,
 * not from the task state.
 */
package com.qihoo360.reader.offline;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.listener.OfflineTaskListener;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.ui.articles.ArticleUtils;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.ProgressAnimator;

public class OfflineTask {
    FetchTask fetchTask;
    ProgressAnimator progressAnimator;
    private TaskState state = TaskState.NOT_RUNNING;
    /**
     * Holds a float, but ProgressUpdater writes whole numbers into it and getProgress truncates,
     * so 42.7 would read as 42.
     */
    float progress = 0.0F;
    /**
     * Kept apart from state: isFetchingArticles needs both RUNNING state and ARTICLE stage.
     */
    TaskStage stage = TaskStage.NOT_RUNNING;

    /**
     * 进度监听
     */
    OfflineTaskListener listener;

    /**
     * 外部监听器
     */
    OfflineTaskListener otherListener;

    /**
     * 上下文
     */
    Context context;

    /**
     * 频道
     */
    BookSource channel;

    /**
     * 构造
     * 
     * @param channel
     */
    public OfflineTask(BookSource channel) {
        // Rejecting null here lets getChannel and isCached use the channel without further checks.
        if (channel == null) {
            throw new IllegalArgumentException("channel is null");
        }
        // The context comes from the application, not the caller.
        this.context = ReaderApplication.getContext();
        this.channel = channel;
    }

    /**
     * 开始
     */
    public void start() {
        LogUtils.debug(this.getClass(), "starting start method");
        // For a selected channel start does nothing: the task is not registered and no state
        // change is reported.
        if (!ArticleUtils.isSelected(channel)) {
            OfflineChecker.register(this);
            LogUtils.debug(this.getClass(), "end start method");
        }
    }

    /**
     * 设置内部监听
     * 
     * @param listener
     */
    public void setListener(OfflineTaskListener listener) {
        this.listener = listener;
    }

    /**
     * 设置状态
     * 
     * @param state
     */
    void setState(TaskState state) {
        // Every state change calls onStateChanged on both listeners, the internal listener first.
        this.state = state;
        if (listener != null) {
            listener.onStateChanged(this);
        }
        if (otherListener != null) {
            otherListener.onStateChanged(this);
        }
    }

    /***
     * 是否已缓存
     */
    public boolean isCached(ContentResolver cr) {
        // A null record means there is no subscription, so the channel counts as not cached.
        ReadRecord record = getChannel().querySubscription(cr);
        if (record != null) {
            long t = record.getRefreshTime();
            // A refresh time of zero counts as never downloaded, so the record is not treated as cached.
            if (t != 0) {
                // 7200000 ms is 2 hours. A record refreshed within that window counts as cached.
                if (System.currentTimeMillis() - t <= 7200000) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 停止
     */
    public void stop() {
        LogUtils.debug(this.getClass(), "starting stop method");
        OfflineChecker.unregister(this);
        LogUtils.debug(this.getClass(), "end stop method");
    }

    /**
     * 设置外部监听
     * 
     * @param listener
     */
    public void setOtherListener(OfflineTaskListener listener) {
        this.otherListener = listener;
    }

    /**
     * 获取进度
     * 
     * @return
     */
    public int getProgress() {
        // Truncates toward zero, so 99.9 reports as 99.
        return (int) progress;
    }

    /**
     * 获取状态
     * 
     * @return
     */
    public TaskState getState() {
        return state;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Sets the field directly instead of calling setState, so neither listener hears of the
        // reset.
        this.state = TaskState.NOT_RUNNING;
    }

    /**
     * 正在运行
     * 
     * @return
     */
    public boolean isRunning() {
        return state == TaskState.RUNNING;
    }

    /**
     * 是否正在获取文章
     * 
     * @return
     */
    public boolean isFetchingArticles() {
        return isRunning() && stage == TaskStage.ARTICLE;
    }

    /**
     * 是否出错
     * 
     * @return
     */
    public boolean isError() {
        return state == TaskState.ERROR;
    }

    /**
     * 是否已完成
     * 
     * @return
     */
    public boolean isCompleted() {
        return state == TaskState.COMPLETED;
    }

    /**
     * 获取频道
     * 
     * @return
     */
    public BookSource getChannel() {
        return channel;
    }

    /**
     * start task
     */
    void startFetchTask() {
        LogUtils.debug(this.getClass(), "starting startTask method");
        // An existing FetchTask is reused until stopFetchTask clears it.
        if (fetchTask == null) {
            fetchTask = new FetchTask(this);
        }
        // An AsyncTask can be executed only once, so only a PENDING task is run; a repeat call
        // while it is RUNNING or FINISHED is skipped.
        if (fetchTask.getStatus() == AsyncTask.Status.PENDING) {
            fetchTask.execute(new TaskState[0]);
        }
        LogUtils.debug(this.getClass(), "end startTask method");
    }

    /**
     * stop task
     */
    void stopFetchTask() {
        LogUtils.debug(this.getClass(), "starting stopTask method");
        if (fetchTask != null) {
            fetchTask.cancelFetch();
        }
        // Cleared even if no task existed, so the next startFetchTask builds a fresh, executable
        // FetchTask.
        fetchTask = null;
        LogUtils.debug(this.getClass(), "end stopTask method");
    }
}
