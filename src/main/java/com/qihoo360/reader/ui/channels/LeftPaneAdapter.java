/*
 * Feeds the category list to the left pane and draws the selected row with a highlight background.
 * setSelectedPosition saves the old selection before changing it, so getPreviousPosition reports
 * the row that was selected just before. getView remembers the highlighted row in selectedView.
 */
package com.qihoo360.reader.ui.channels;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.model.BookmarkGroup;

import java.util.List;

public class LeftPaneAdapter extends BaseAdapter {

    /**
     * Index of the highlighted row; it starts at the first category.
     */
    private int selectedPosition = 0;
    /**
     * Selection before the latest setSelectedPosition call, also 0 until the first call.
     */
    private int previousPosition = 0;
    private Context context;
    private List channels;
    /**
     * Last view drawn for the selected row; null until getView draws that position.
     */
    private View selectedView;

    public LeftPaneAdapter(List list, Context context) {
        this.context = context;
        this.channels = list;
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public void setSelectedPosition(int position) {
        previousPosition = selectedPosition;
        selectedPosition = position;
    }

    public View getSelectedView() {
        return selectedView;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh row and ignores convertView, so selectedView points at a
        // newly made view, never a recycled one.
        View layout = LayoutInflater.from(context).inflate(Layout.rd_add_reader_leftpane_item, null);
        TextView name = ((TextView) layout.findViewById(ResourceIds.category_name));
        name.setText(((BookmarkGroup)channels.get(position)).name);
        // The background is cleared first, so only the selected position keeps the highlight.
        layout.findViewById(ResourceIds.add_reader_root).setBackgroundResource(0);
        name.setTextColor(Color.WHITE);
        if (selectedPosition == position) {
            layout.findViewById(ResourceIds.add_reader_root).setBackgroundResource(DrawableIds.rd_add_reader_select_bg);
            selectedView = layout;
            if (AppPrefs.isNightMode()) {

            }
        } else {
            name.setTextColor(Color.WHITE);
        }
        return layout;
    }
}
