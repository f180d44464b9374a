/*
 * Long press on a grid tile turns on delete mode, informs the grid's delete-mode listener, counts
 * the event and redraws the tiles.
 */
package com.qihoo360.reader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

class NineGridItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ReaderMainNineGridView gridView;

	NineGridItemLongClickListener(ReaderMainNineGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Blocked when displayMode is 1 and the adapter holds exactly 4 items; true is returned in
		// every case so the long press is consumed and no click follows.
		if (gridView.displayMode == 1 && gridView.gridAdapter.getCount() == 4) {
			return true;
		}
		gridView.gridAdapter.setDeleteMode(true);
		gridView.deleteModeListener.onDeleteModeChanged(true);
		StatsManager.getInstance().add(StatCodes.longPressChannel, 1);
		gridView.gridAdapter.notifyDataSetChanged();
		return true;
	}
}
