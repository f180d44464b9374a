package com.qihoo360.browser.readlater;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Two fixed groups: 0 holds unread rows (status 0) and 1 holds every other status. Rows are copied
 * into lists, so views read the lists and reflect cursor changes only after refresh().
 */
public class ReadLaterAdapter implements ExpandableListAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private ArrayList items;

    public int titleIndex;
    public int urlIndex;
    public int idIndex;
    public int statusIndex;// 1-read, 0-unread
    public int typeIndex;
    public int txtUrlIndex;
    public int requestPendingIndex;
    public int changeTimeIndex;
    public int addTimeIndex;
    private int readState = 0;

    private Cursor cursor;
    private int displayMode;

    private IconLoader iconLoader;

    private List unreadItems = new ArrayList();
    private List readItems = new ArrayList();
    private Vector observers;

    /**
     * cursor must be non-null and contain all nine columns, or getColumnIndexOrThrow throws
     * IllegalArgumentException.
     */
    public ReadLaterAdapter(Context context, Cursor cursor) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        iconLoader = IconLoader.getInstance(this.context);
        items = new ArrayList();

        idIndex = cursor.getColumnIndexOrThrow("_id");
        titleIndex =  cursor.getColumnIndexOrThrow("title");
        urlIndex =  cursor.getColumnIndexOrThrow("url");
        txtUrlIndex =  cursor.getColumnIndexOrThrow("txturl");
        typeIndex =   cursor.getColumnIndexOrThrow("type");
        addTimeIndex =  cursor.getColumnIndexOrThrow("addtime");
        changeTimeIndex =   cursor.getColumnIndexOrThrow("changetime");
        requestPendingIndex =   cursor.getColumnIndexOrThrow("requestpending");
        statusIndex =   cursor.getColumnIndexOrThrow("status");
        observers = new Vector();
        cursor.registerContentObserver(new AdapterObserver(this));
        this.cursor = cursor;
        // Runs last because rebuildGroups reads the cursor field set just above.
        rebuildGroups();
    }

    /**
     * Returns null for an unknown group or an index past the end instead of throwing.
     */
    private ReadLaterItem getItemAt(int groupPosition, int childPosition) {
        if (groupPosition == 0 && childPosition < unreadItems.size()) {
            return (ReadLaterItem) unreadItems.get(childPosition);
        } else if (groupPosition == 1 && childPosition < readItems.size()) {
            return (ReadLaterItem) readItems.get(childPosition);
        }
        return null;
    }

    /**
     * Only 0 and 1 are valid. Anything else throws AssertionError.
     */
    private int checkGroup(int groupPosition) {
        if (groupPosition < 0 || groupPosition > 1) {
            throw new AssertionError("group position out of range");
        }
        return groupPosition;
    }

    /**
     * Each call builds a new DateComparator, so sorts never share one instance.
     */
    public static final Comparator dateComparator() {
        return new DateComparator();
    }

    private void rebuildGroups() {

        unreadItems.clear();
        readItems.clear();
        ReadLaterCursor readLaterCursor = new ReadLaterCursor(context.getContentResolver(), cursor);
        // moveToFirst is false for an empty cursor, leaving both groups empty.
        if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                // Any nonzero status puts the row in the read group.
                int status = cursor.getInt(statusIndex);
                ReadLaterItem item = readLaterCursor.readItem();
                if (status == 0) {
                    unreadItems.add(item);
                } else {
                    readItems.add(item);
                    // A read row drops an equal unread item added earlier. Equality is decided by
                    // ReadLaterItem.equals.
                    if (unreadItems.contains(item)) {
                        unreadItems.remove(item);
                    }
                }
                cursor.moveToNext();
            }
            // Both lists are sorted once after all rows are read, newest addTime first.
            sortList(unreadItems);
            sortList(readItems);
        }
    }

    private Context getContext() {
        return context;
    }

    /**
     * Only child positions map to items. A group header position returns null.
     */
    Object getItemForPackedPosition(long packedPos) {
        int packedType = ExpandableListView.getPackedPositionType(packedPos);
        if (packedType != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return null;
        } else {
            int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
            int childPos = ExpandableListView.getPackedPositionChild(packedPos);
            return getChild(groupPos, childPos);
        }
    }

    /**
     * This is the path that reloads the lists. It does nothing once the cursor is closed.
     * Otherwise it requeries, rebuilds both groups and notifies each registered observer on the
     * calling thread.
     */
    public void refresh() {
        if (!cursor.isClosed()) {
            cursor.requery();
            rebuildGroups();
            Iterator iterator = observers.iterator();
            while (iterator.hasNext()) {
                DataSetObserver observer = (DataSetObserver) iterator.next();
                observer.onChanged();
            }
        }
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object result = null;
        if (groupPosition == 0) {
            // toArray copies the list on every call. An index past the end throws
            // ArrayIndexOutOfBoundsException, and a group other than 0 or 1 yields null.
            result = unreadItems.toArray()[childPosition];
        } else if (groupPosition == 1) {
            result = readItems.toArray()[childPosition];
        }
        return result;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position inside the group. For example, child 0 of the unread and the read
        // group both get id 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        getContext();
        
        ItemViewHolder holder = null;
        // Only views inflated below are reused, so the tag is always an ItemViewHolder.
        if (convertView != null) {
            holder = (ItemViewHolder) convertView.getTag();
        }
        else {
            holder = new ItemViewHolder();
            convertView = View.inflate(this.context, R.layout.layout_read_later_item_view, null);
            holder.header = convertView.findViewById(R.id.read_later_item_view_header);
            holder.headerText = (TextView) convertView.findViewById(R.id.header_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.read_later_item_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.read_later_item_title);
            holder.urlView = (TextView) convertView.findViewById(R.id.read_later_item_url);
            convertView.setTag(holder);
        }
        
        ReadLaterItem item = getItemAt(groupPosition, childPosition);
        
        iconLoader.loadIcon(holder.icon, "");
        // Icon loading resumes only in display mode 0. Other modes leave the loader as it is.
        if (displayMode == 0) {
            iconLoader.executePending();
        }
        holder.titleView.setText(item.title);
        holder.urlView.setText(item.url);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (checkGroup(groupPosition) == 0) {
            return unreadItems.size();
        } else {
            return readItems.size();
        }
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        // The group id is dropped, so the combined id equals childId.
        return childId;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return groupId;
    }

    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition == 0) {
            return unreadItems;
        } else if (groupPosition == 1) {
            return readItems;
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return 2;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        LinearLayout linearLayout;
        if (convertView == null || !(convertView instanceof TextView)) {
            linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.read_later_group_header, null);
        } else {
            linearLayout = (LinearLayout) convertView;
        }
        TextView header = (TextView) linearLayout.findViewById(R.id.browser_download_header_text);
        String headerText = "";
        if (checkGroup(groupPosition) == 0) {
            // The format string receives the group size. For example, 3 unread items fill its
            // placeholder with 3.
            headerText = String.format(this.context.getResources().getString(R.string.read_later_unread), unreadItems.size());
        } else if (checkGroup(groupPosition) == 1) {
            headerText = String.format(this.context.getResources().getString(R.string.read_later_read), readItems.size());
        }
        header.setText(headerText);
        View indicatorForGroup = linearLayout.findViewById(R.id.download_group_indicator);
        // The indicator image follows the group's expanded state.
        if (isExpanded) {
            ((ImageView) indicatorForGroup).setImageResource(R.drawable.left_pane_ic_upper);
        } else {
            ((ImageView) indicatorForGroup).setImageResource(R.drawable.left_pane_ic_more);
        }
        return linearLayout;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // True only when both groups are empty.
        return unreadItems.size() == 0 && readItems.size() == 0;
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    /**
     * Observers are kept in a Vector and notified by refresh().
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /**
     * Sorts in place, newest addTime first.
     */
    public void sortList(List list) {
        Collections.sort(list, dateComparator());
    }
    
}
