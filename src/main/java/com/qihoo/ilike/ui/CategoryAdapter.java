/*
 * Feeds the activity's subCategories array into a list of text views, cutting each title short and
 * coloring the selected row. It reads subCategories and selectedSubCategory from the activity on
 * every call, so the list shows the activity's current values whenever it asks for views.
 */
package com.qihoo.ilike.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.Layout;

class CategoryAdapter extends BaseAdapter {
	final ILikeImageChannelActivity activity;

	CategoryAdapter(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null array yields zero rows.
		return activity.subCategories == null ? 0
				: activity.subCategories.length;
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null.
		if (position >= 0 && position < activity.subCategories.length) {
			return activity.subCategories[position];
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (position >= 0 && position < activity.subCategories.length) {
			// Reuses convertView when given; either way the view is cast to TextView below, so the
			// inflated layout's root must be a TextView.
			if (convertView == null) {

				view = LayoutInflater.from(activity).inflate(
						Layout.ilike_sub_category_textview,
						null);

			} else {
				view = convertView;
			}

			String categoryText = activity.subCategories[position].title;
			if (!TextUtils.isEmpty(categoryText)) {
				String title = categoryText;
				// Titles longer than four characters keep only their first four; shorter ones show
				// whole.
				if (categoryText.length() > 4) {
					title = categoryText.substring(0, 4);
				}
				((TextView) view).setText(title);

				// The selected row gets a fixed highlight color; the others get a color state
				// list, which can change with the view's pressed or focused state.
				if (position == activity.selectedSubCategory) {
					((TextView) view)
							.setTextColor(activity
									.getResources()
									.getColor(
											ColorIds.ilike_category_highlighted_text));
				} else {
					((TextView) view)
							.setTextColor(activity
									.getResources()
									.getColorStateList(
											ColorIds.ilike_category_text_color));
				}
			}
		}
		// An out-of-range position returns null.
		return view;
	}

}
