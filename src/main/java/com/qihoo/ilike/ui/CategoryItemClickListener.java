/*
 * Handles taps in the sub-category list: switches the activity to the tapped child's channel,
 * marks tab 3 as selected, writes the child's title onto that tab and hides the list.
 */
package com.qihoo.ilike.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qihoo.ilike.focus.Category;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final ILikeImageChannelActivity activity;

	CategoryItemClickListener(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping the row that is already selected does nothing.
		if (position != activity.selectedSubCategory) {
			activity.selectedSubCategory = position;

			Category child = activity.subCategories[position];
			Intent intent = new Intent();
			intent.putExtra("channel", child.channel);
			activity.onNewIntent(intent);
			activity.selectCategory(3);
			String categoryText = child.title;
			if (!TextUtils.isEmpty(categoryText)) {
				String title = categoryText;
				if (categoryText.length() > 4) {
					title = categoryText.substring(0, 4);
				}
				// The fourth child of categoryContainer, the same index passed to selectCategory,
				// shows the title cut to four characters, as the adapter cuts it.
				TextView subCategory = (TextView) activity.categoryContainer
						.getChildAt(3);
				subCategory.setText(title);
			}
			activity.showSubCategories(false);
			activity.subCategoryDirty = true;
		}
	}

}
