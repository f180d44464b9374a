/*
 * Keeps a single-choice list's check on the item whose id was checked when this observer was
 * registered. On each data change, it compares the checked position's id with that id. If they
 * differ, it clears the choices and rechecks the first position whose id matches.
 */
package com.qihoo360.browser.privatebrowser;

import android.database.DataSetObserver;
import android.widget.Adapter;
import android.widget.ListView;

/**
 * Invoked only for non-multiselect dialogs with enabled checking on the current
 * selection.
 */
class ChoiceSelectionObserver extends DataSetObserver {

	final ChoiceDialogTask owner;
	private long itemId;
	private ListView list;
	private Adapter adapter;

	public ChoiceSelectionObserver(final ChoiceDialogTask owner, final long id,
			final ListView list, final Adapter adapter) {
		this.owner = owner;
		itemId = id;
		this.list = list;
		this.adapter = adapter;
	}

	public void onChanged() {
		final int position = list.getCheckedItemPosition();
		final long id = adapter.getItemId(position);
		if (itemId != id) {
			list.clearChoices();
			final int n = adapter.getCount();
			for (int i = 0; i < n; i++)
				if (adapter.getItemId(i) == itemId) {
					list.setItemChecked(i, true);
					break;
				}

		}
	}
}
