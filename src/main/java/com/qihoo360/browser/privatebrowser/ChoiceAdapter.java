/*
 * Feeds ChoiceItem entries to the dialog's ListView using the platform multi-choice or
 * single-choice row layout. Item ids are each item's index, or -1 for a position outside the list,
 * and only type-1 items report as enabled. Type-1 rows and out-of-range positions come back as
 * plain rows with black text. Every other type is wrapped in a vertical LinearLayout between
 * horizontal dividers; type -1 loses its check mark, and other types are drawn disabled.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import junit.framework.Assert;

/**
 * Simple wrapper around {@link ChoiceItem} and how they are
 * rendered within the dialog's list view.
 */
class ChoiceAdapter extends ArrayAdapter {

	final ChoiceDialogTask owner;

	public ChoiceAdapter(final ChoiceDialogTask owner, final Context context,
			final ChoiceItem items[], final boolean multichoice) {
		super(context, multichoice ? android.R.layout.select_dialog_multichoice
				: android.R.layout.select_dialog_singlechoice, items);
		this.owner = owner;
	}

	private ChoiceItem getChoice(final int position) {
		return position >= 0 && position < getCount() ? (ChoiceItem) getItem(position) : null;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public long getItemId(final int position) {
		final ChoiceItem item = getChoice(position);
		return item != null ? item.index : -1L;
	}

	public View getView(final int position, final View convert, final ViewGroup parent) {
		// Passing null instead of convert builds a fresh row every time, so a recycled
		// LinearLayout wrapper is never handed back to the superclass as if it were a text row.
		View vi = super.getView(position, null, parent);
		final ChoiceItem item = getChoice(position);
		// type 1 is a plain entry; other types get separators
		if (item == null || 1 == item.itemType) {
			if (vi instanceof CheckedTextView)
				((CheckedTextView) vi).setTextColor(Color.BLACK);
			return vi;
		}
		final LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		// There is no divider above the first row or below the last. For example, with 3 items, a
		// type-0 row at position 0 gets only a bottom divider.
		if (position > 0) {
			final View separator = new View(getContext());
			separator.setBackgroundResource(android.R.drawable.divider_horizontal_bright);
			layout.addView(separator);
		}
		if (-1 == item.itemType) {
			Assert.assertTrue(vi instanceof CheckedTextView);
			((CheckedTextView) vi).setCheckMarkDrawable(null);
		} else {
			vi.setEnabled(false);
		}
		layout.addView(vi);
		if (position < getCount() - 1) {
			final View separator = new View(getContext());
			separator.setBackgroundResource(android.R.drawable.divider_horizontal_bright);
			layout.addView(separator);
		}
		vi = layout;
		return vi;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isEnabled(final int position) {
		final ChoiceItem item = getChoice(position);
		return item != null ? 1 == item.itemType : false;
	}
}
