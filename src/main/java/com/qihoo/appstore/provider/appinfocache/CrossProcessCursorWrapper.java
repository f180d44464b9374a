/*
 * Wraps a query cursor so the provider can return it as a CrossProcessCursor. Window filling,
 * window access and move callbacks go to the wrapped cursor, and CursorWrapper forwards the rest.
 */
package com.qihoo.appstore.provider.appinfocache;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

class CrossProcessCursorWrapper extends CursorWrapper implements
		CrossProcessCursor {
	private CrossProcessCursor crossProcessCursor;
	final AppInfoCacheProvider provider;

	public CrossProcessCursorWrapper(AppInfoCacheProvider appInfoCacheProvider,
			Cursor cursor) {
		super(cursor);
		provider = appInfoCacheProvider;
		// The cast throws ClassCastException unless the cursor implements CrossProcessCursor;
		// SQLite query cursors do, through AbstractWindowedCursor.
		crossProcessCursor = (CrossProcessCursor) cursor;
	}

	@Override
	public void fillWindow(int position, CursorWindow window) {
		crossProcessCursor.fillWindow(position, window);
	}

	@Override
	public CursorWindow getWindow() {
		return crossProcessCursor.getWindow();
	}

	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		return crossProcessCursor.onMove(oldPosition, newPosition);
	}
}
