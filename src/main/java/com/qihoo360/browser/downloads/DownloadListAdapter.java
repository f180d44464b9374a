/*
 * Keeps no copy of the rows. group() stores cursor positions in two parallel-indexed lists, and
 * each view or id call moves the shared cursor to the position it needs, so the cursor rests on
 * whichever row was read last. The observer requeries on any provider change, and
 * notifyDataSetChanged regroups before telling the list, keeping positions in step with the
 * cursor. release detaches the observer; until then every change requeries.
 */
package com.qihoo360.browser.downloads;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

import java.util.ArrayList;

/**
 * The download page's list over its cursor: a group of unfinished downloads, then one of finished
 * ones (empty groups are left out). Selecting a child moves the cursor to its row; the list follows
 * the provider's changes.
 */
class DownloadListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final Cursor cursor;
    /**
     * Index of the status column, supplied by the caller.
     */
    private final int statusColumn;
    /**
     * Header string resource for each group, at the same index as its list in groups.
     */
    private final ArrayList<Integer> titles = new ArrayList<Integer>();
    /**
     * Cursor positions of each group, in cursor order.
     */
    private final ArrayList<ArrayList<Integer>> groups = new ArrayList<ArrayList<Integer>>();
    /**
     * Bound to the main looper, so the requery and the refresh run on the UI thread.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            cursor.requery();
            notifyDataSetChanged();
        }
    };

    DownloadListAdapter(Context context, Cursor cursor, int statusColumn) {
        this.context = context;
        this.cursor = cursor;
        this.statusColumn = statusColumn;
        cursor.registerContentObserver(observer);
        group();
    }

    /** Sorts the cursor's positions into the two groups. */
    private void group() {
        ArrayList<Integer> running = new ArrayList<Integer>();
        ArrayList<Integer> done = new ArrayList<Integer>();
        // Walks until moveToPosition fails past the last row; an empty cursor yields no groups at
        // all.
        for (int i = 0; cursor.moveToPosition(i); i++) {
            (DownloadsUris.isStatusSuccess(cursor.getInt(statusColumn)) ? done : running).add(i);
        }
        titles.clear();
        groups.clear();
        // Unfinished rows form the first group when there are any. For example, with three rows
        // where only position 1 is successful, running holds [0, 2] and done holds [1].
        if (!running.isEmpty()) {
            titles.add(R.string.download_header_view_downloading);
            groups.add(running);
        }
        if (!done.isEmpty()) {
            titles.add(R.string.download_header_view_download_complete);
            groups.add(done);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Regroups before notifying so the list reads counts built from the current cursor.
        group();
        super.notifyDataSetChanged();
    }

    /** Stops following the provider. */
    void release() {
        cursor.unregisterContentObserver(observer);
    }

    /**
     * Checks both bounds and then moves the cursor. Callers read columns right after a true
     * result, and a position that became stale returns false instead of throwing.
     */
    boolean isValidChild(int groupPosition, int childPosition) {
        return groupPosition < groups.size() && childPosition < groups.get(groupPosition).size()
                && cursor.moveToPosition(groups.get(groupPosition).get(childPosition));
    }

    /**
     * Only a child position can move the cursor; a group header position gives false.
     */
    boolean moveCursorToPackedPosition(long packedPosition) {
        return ExpandableListView.getPackedPositionType(packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                && isValidChild(ExpandableListView.getPackedPositionGroup(packedPosition),
                        ExpandableListView.getPackedPositionChild(packedPosition));
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        // Returns the cursor position, not the row's data.
        return groups.get(groupPosition).get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // The row's _id, or -1 when the position no longer maps to a row; the cursor is left on
        // that row.
        return isValidChild(groupPosition, childPosition) ? cursor.getLong(cursor.getColumnIndexOrThrow("_id")) : -1;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header shows the group's title followed by its row count in brackets, such as " (3)"
        // for three rows.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.browser_download_group_header, parent, false);
        ((TextView) view.findViewById(R.id.browser_download_header_text)).setText(context.getString(
                titles.get(groupPosition)) + " (" + groups.get(groupPosition).size() + ")");
        return view;
    }

    /** Title (or hint), progress and a status line with the sizes. */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.browser_download_item, parent, false);
        // A stale position returns the view without filling it.
        if (!isValidChild(groupPosition, childPosition)) {
            return view;
        }
        String title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        // Falls back to the hint column when no title is stored.
        if (title == null) {
            title = cursor.getString(cursor.getColumnIndexOrThrow("hint"));
        }
        ((TextView) view.findViewById(R.id.download_title)).setText(title);
        int status = cursor.getInt(statusColumn);
        long total = cursor.getLong(cursor.getColumnIndexOrThrow("total_bytes"));
        long current = cursor.getLong(cursor.getColumnIndexOrThrow("current_bytes"));
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.download_progress);
        // Percent done in long arithmetic, so 512 of 2048 bytes gives 25; a total of zero or less
        // shows 0.
        progress.setProgress(total > 0 ? (int) (current * 100 / total) : 0);
        // Success and error are checked first, then status 192 (running) and 190 (pending); any
        // other status shows the paused text. The sizes follow, with the total only when it is
        // known.
        int state = DownloadsUris.isStatusSuccess(status) ? R.string.download_success
                : DownloadsUris.isStatusError(status) ? R.string.download_error
                : status == 192 ? R.string.download_running
                : status == 190 ? R.string.download_pending : R.string.download_running_paused;
        ((TextView) view.findViewById(R.id.progress_text)).setText(context.getString(state) + "  "
                + Formatter.formatFileSize(context, current)
                + (total > 0 ? " / " + Formatter.formatFileSize(context, total) : ""));
        return view;
    }
}
