/*
 * Binds each subscribed channel row of the cursor to a row view with a check box, a progress bar
 * and a status text. The chosen set starts from rows whose state is 1. Each select or deselect
 * writes that state back through Channel, updates the set, and then has the activity refresh its
 * buttons and select-all text. startDownload hooks this adapter onto each chosen channel's offline
 * task. The task's progress and state callbacks then repaint through the static ScrollController
 * unless paused, and release unhooks them again.
 */
package com.qihoo360.reader.ui.offline;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.listener.OfflineTaskListener;
import com.qihoo360.reader.offline.OfflineTask;
import com.qihoo360.reader.offline.TaskState;

import java.util.HashSet;
import java.util.Set;

/**
 * The subscribed channels of the offline page, each with its check box and its download's state.
 * The chosen channels are kept in the subscriptions' offline column.
 */
class OfflineAdapter extends CursorAdapter implements OfflineTaskListener {
    /**
     * Supplies the content resolver, and is told through updateButtons and updateSelectAllText
     * after every selection change.
     */
    final OfflineActivity activity;

    /**
     * Channel keys chosen for offline, matched against rows by channelKey; being a set, a key
     * added twice is held once.
     */
    final Set<String> selected = new HashSet<String>();

    /**
     * Read by bindView and applied to every row's check box.
     */
    private boolean itemsEnabled = true;

    /**
     * While true, task callbacks do not repaint rows; resume repaints once to catch up.
     */
    private boolean paused = false;

    OfflineAdapter(OfflineActivity activity, ListView listView, Cursor cursor) {
        super(activity, cursor, false);
        this.activity = activity;
        // Walks the cursor from its current position to the end, so a fresh cursor is read whole.
        // Leaving it past the end is harmless because CursorAdapter moves it to each row before
        // bindView.
        while (cursor.moveToNext()) {
            Channel channel = Channel.fromCursor(cursor);
            // 1 is the value setSelected writes for a chosen channel, so rows chosen earlier start
            // checked.
            if (channel.state == 1) {
                selected.add(channel.channelKey);
            }
        }
    }

    boolean isSelected(String channelId) {
        return selected.contains(channelId);
    }

    boolean hasSelection() {
        return !selected.isEmpty();
    }

    boolean isAllSelected() {
        // The count check stops an empty list (0 rows, 0 chosen) from reporting everything
        // selected. Only sizes are compared, not which keys.
        return getCount() > 0 && selected.size() == getCount();
    }

    private void setSelected(ContentResolver resolver, String channelId, boolean select) {
        // The database row is changed only when the channel is found, but the in-memory set
        // changes either way.
        Channel channel = Channel.query(resolver, channelId);
        if (channel != null) {
            channel.updateOfflineState(resolver, select ? 1 : 0);
        }
        if (select) {
            selected.add(channelId);
        } else {
            selected.remove(channelId);
        }
    }

    /**
     * Buttons and select-all text are refreshed from the new set before the rows are rebound.
     */
    private void selectionChanged() {
        activity.updateButtons();
        activity.updateSelectAllText();
        notifyDataSetChanged();
    }

    void select(String channelId, String title) {
        setSelected(activity.getContentResolver(), channelId, true);
        selectionChanged();
    }

    void deselect(String channelId, String title) {
        setSelected(activity.getContentResolver(), channelId, false);
        selectionChanged();
    }

    void selectAll(ContentResolver resolver) {
        Cursor cursor = getCursor();
        // Every row is written to the database one at a time; rows whose key is already chosen
        // stay a single entry in the set.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            setSelected(resolver, Channel.fromCursor(cursor).channelKey, true);
        }
        selectionChanged();
    }

    void deselectAll(ContentResolver resolver) {
        // Copies the keys first because setSelected removes from the same set, which would break
        // iteration over it directly.
        for (String channelId : selected.toArray(new String[0])) {
            setSelected(resolver, channelId, false);
        }
        selectionChanged();
    }

    private OfflineTask taskOf(String channelId) {
        // A channel with no ArticleChannel instance has no task. Callers skip it, and bindView
        // shows it as NOT_RUNNING.
        ArticleChannel channel = ArticleChannel.getInstance(channelId);
        return channel == null ? null : channel.getOfflineTask();
    }

    /** Downloads the chosen channels, one after the other. */
    void startDownload() {
        // Registering this adapter as the task's other listener routes its progress and state to
        // onProgressChanged. HashSet order decides which task is started first.
        for (String channelId : selected) {
            OfflineTask task = taskOf(channelId);
            if (task != null) {
                task.setOtherListener(this);
                task.start();
            }
        }
        // Rebinds so rows show the states the started tasks now report.
        notifyDataSetChanged();
    }

    void stopDownload() {
        for (String channelId : selected) {
            OfflineTask task = taskOf(channelId);
            if (task != null) {
                task.stop();
            }
        }
        notifyDataSetChanged();
    }

    void setItemsEnabled(boolean enabled) {
        itemsEnabled = enabled;
        notifyDataSetChanged();
    }

    /**
     * Only stops repaints from task callbacks; the tasks themselves keep running.
     */
    void pause() {
        paused = true;
    }

    void resume() {
        paused = false;
        notifyDataSetChanged();
    }

    /**
     * Detaches this adapter from the tasks of the channels chosen at the time of the call.
     */
    void release() {
        for (String channelId : selected) {
            OfflineTask task = taskOf(channelId);
            if (task != null) {
                task.setOtherListener(null);
            }
        }
    }

    @Override
    public void onProgressChanged(OfflineTask task) {
        if (!paused) {
            // Goes through ScrollController, which also does nothing while the list scrolls or
            // when no adapter is registered there.
            ScrollController.refresh();
        }
    }

    @Override
    public void onStateChanged(OfflineTask task) {
        // A state change repaints exactly as a progress step does.
        onProgressChanged(task);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated with no parent, so the row's root layout params come from the list when it is
        // added.
        View view = LayoutInflater.from(context).inflate(Layout.rd_offline_list_item, null);
        OfflineItemHolder holder = new OfflineItemHolder();
        holder.checkBox = (CheckBox) view.findViewById(ResourceIds.select_to_offline);
        holder.titleView = (TextView) view.findViewById(ResourceIds.title);
        holder.progress = (ProgressBar) view.findViewById(ResourceIds.offline_progress);
        holder.status = (TextView) view.findViewById(ResourceIds.offline_status_text);
        view.setTag(holder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Channel channel = Channel.fromCursor(cursor);
        // The holder was attached in newView, so recycled views keep their looked-up children.
        OfflineItemHolder holder = (OfflineItemHolder) view.getTag();
        holder.channelId = channel.channelKey;
        holder.title = channel.title;
        holder.titleView.setText(channel.title);
        holder.checkBox.setChecked(isSelected(channel.channelKey));
        holder.checkBox.setEnabled(itemsEnabled);
        OfflineTask task = taskOf(channel.channelKey);
        // With no task the row shows as not running: bar hidden, progress 0, empty status.
        TaskState state = task == null ? TaskState.NOT_RUNNING : task.getState();
        holder.progress.setVisibility(state == TaskState.RUNNING ? View.VISIBLE : View.GONE);
        holder.progress.setProgress(task == null ? 0 : task.getProgress());
        if (state == TaskState.PENDING) {
            holder.status.setText(StringResourceIds.rd_offline_status_waiting);
        } else if (state == TaskState.ERROR) {
            holder.status.setText(StringResourceIds.rd_offline_status_failure);
        } else if (state == TaskState.RUNNING || state == TaskState.COMPLETED) {
            // task is not null here, since RUNNING and COMPLETED come only from a real task;
            // progress 42 shows as "42%".
            holder.status.setText(task.getProgress() + "%");
        } else {
            holder.status.setText("");
        }
    }
}
