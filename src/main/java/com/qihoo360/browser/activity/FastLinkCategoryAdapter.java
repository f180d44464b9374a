/*
 * Supplies the category rows of FastLinkActivity, reading names from its linkNames list. It
 * highlights the row whose index equals pendingIndex and keeps pendingView pointed at the view
 * that shows it.
 */
package com.qihoo360.browser.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

class FastLinkCategoryAdapter extends BaseAdapter {
    final FastLinkActivity activity;

    FastLinkCategoryAdapter(FastLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The row count comes from linkCount rather than the list size, so linkCount must not
        // exceed linkNames.size() or getItem will throw.
        return activity.linkCount;
    }

    @Override
    public Object getItem(int position) {
        return this.activity.linkNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            v = LayoutInflater.from(this.activity).inflate(R.layout.website_category_item, null);
        }
        TextView textView = (TextView) v
                .findViewById(R.id.category_name);
        textView.setText((CharSequence) getItem(position));

        // Highlights the pending category. The view currently showing this row becomes
        // pendingView.
        if (position == this.activity.pendingIndex) {
            this.activity.pendingView = v;
            textView.setSelected(true);
            v.findViewById(R.id.category_root).setBackgroundResource(
                    R.drawable.website_category_pressed);
        } else {
            // A recycled view that used to show the pending row now shows another one, so it must
            // stop being pendingView and its highlight is cleared.
            if (this.activity.pendingView == v) {
                this.activity.pendingView = null;
            }
            v.findViewById(R.id.category_root).setBackgroundDrawable(null);
            textView.setSelected(false);
        }
        return v;
    }

}
