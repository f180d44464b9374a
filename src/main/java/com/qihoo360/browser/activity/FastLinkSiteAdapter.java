/*
 * Lists the sites of one category in secondLinkList. Pages whose URL is already in the activity's
 * existingNames are shown as added; the others get an add button wired to the activity's click
 * listener. An empty or null item list yields a single "no records" row. setItems installs the
 * data and attaches the adapter on first use, updateAddButton keeps the one-key add button in step
 * with the items, and oneKeyAdd shows a progress dialog and starts an AddAllLinksTask.
 */
package com.qihoo360.browser.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.view.PageInfo;

import java.util.ArrayList;

class FastLinkSiteAdapter extends BaseAdapter {

    final FastLinkActivity activity;

    ArrayList<PageInfo> items;
    /**
     * Read only in getView, so a change takes effect when rows are next drawn.
     */
    private boolean editMode = false;
    /**
     * Set while a one-key add is in progress; while it is true, oneKeyAdd does nothing.
     */
    boolean adding = false;
    CustomDialog progressDialog;

    FastLinkSiteAdapter(FastLinkActivity activity) {
        this.activity = activity;
    }

    // Enables the one-key add button only if some item has not been added yet
    final void updateAddButton() {
        // With no items the button is left as it is; getView hides it for the empty list.
        if (items == null || items.size() == 0) {
            return;
        }

        boolean addEnabled = false;
        int count = items.size();
        for (int i = 0; i < count; i++) {
            PageInfo pi = items.get(i);
            if (!activity.existingNames.contains(pi.url)) {
                addEnabled = true;
                break;
            }
        }

        activity.oneKeyAddView.setEnabled(addEnabled);
    }

    /**
     * The method is synchronized around the adding check, so two calls cannot both start a task.
     * The dialog is created once and reused for later runs.
     */
    public synchronized void oneKeyAdd() {
        if (!adding) {
            if (progressDialog == null) {
                progressDialog = new CustomDialog(activity);
            }
            progressDialog.setTitle(R.string.one_key_adding);
            progressDialog.hideDelimiterLine(false);
            progressDialog.setCustomLayout(R.layout.fastlink_progress_bar_content);
            progressDialog.show();
            adding = true;
            AddAllLinksTask task = new AddAllLinksTask(this);
            task.execute();
        }
    }

    public void setItems(ArrayList<PageInfo> items) {
        this.items = items;
        updateAddButton();
        // The adapter is attached on the first call only; later calls just notify the list of the
        // new data.
        if (activity.secondLinkList.getAdapter() == null) {
            activity.secondLinkList.setAdapter(this);
        } else {
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean edit) {
        this.editMode = edit;
    }

    @Override
    public int getCount() {
        // Returns 1 for an empty list so a placeholder row can show the no-records text.
        return this.items == null || this.items.size() == 0 ? 1 : this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items != null ? this.items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        FastLinkViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.website_site_item, null);
            holder = new FastLinkViewHolder(activity);
            holder.addImage = (ImageView) view.findViewById(R.id.added);
            holder.titleText = (TextView) view.findViewById(R.id.site_name);
            holder.iconImage = (ImageView) view.findViewById(R.id.web_icon);
            holder.thumbImage = (ImageView) view.findViewById(R.id.web_icon1);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FastLinkViewHolder) view.getTag();
        }

        // Edit mode uses favicon-sized params with no background; normal mode uses the larger icon
        // params with a frame background. Both are set on every call because rows are recycled.
        if (this.editMode) {
            holder.iconImage.setLayoutParams(activity.favIconParams);
            holder.iconImage.setBackgroundResource(0);
        } else {
            holder.iconImage.setLayoutParams(activity.iconParams);
            holder.iconImage.setBackgroundResource(R.drawable.rd_reader_main_bg);
        }

        if (this.items == null || this.items.size() == 0) {
            holder.iconImage.setVisibility(View.GONE);
            holder.addImage.setVisibility(View.GONE);
            holder.thumbImage.setVisibility(View.GONE);
            holder.titleText.setText(R.string.no_records);
            activity.oneKeyAddView.setVisibility(View.GONE);
        } else {
            holder.iconImage.setVisibility(View.VISIBLE);
            holder.thumbImage.setVisibility(View.VISIBLE);
            holder.addImage.setVisibility(View.VISIBLE);
            activity.oneKeyAddView.setVisibility(View.VISIBLE);

            PageInfo pi = (PageInfo) getItem(position);
            // Pages already added are disabled and lose their add icon and listener. The others
            // carry their PageInfo as the button tag, so the shared click listener can tell which
            // page to add.
            if (activity.existingNames.contains(pi.url)) {
                view.setEnabled(false);
                holder.addImage.setOnClickListener(null);
                holder.addImage.setImageResource(0);
            } else {
                view.setEnabled(true);
                holder.addImage.setImageResource(R.drawable.website_add_d);
                holder.addImage.setOnClickListener(activity.clickListener);
                holder.addImage.setTag(pi);
            }
            // Normal mode shows the snapshot as a thumbnail. Edit mode shows it in the icon slot,
            // falling back to a default icon when there is no snapshot.
            if (!this.editMode) {
                holder.iconImage.setImageBitmap(null);
                holder.thumbImage.setVisibility(View.VISIBLE);
                holder.thumbImage.setImageBitmap(pi.snapshot);
            } else {
                holder.thumbImage.setVisibility(View.GONE);
                if (pi.snapshot != null) {
                    holder.iconImage.setImageBitmap(pi.snapshot);
                } else {
                    holder.iconImage.setImageResource(R.drawable.left_pane_ic_frequent);
                }
            }
            holder.titleText.setText(pi.title);
        }
        return view;
    }

}
