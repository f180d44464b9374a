/*
 * Forwards a click on a cell view to the adapter's startDragAt; the adapter installs it as each
 * cell's delete-button listener.
 */
package com.qihoo360.browser.view.navigation;

import android.view.View;

class CellClickListener implements View.OnClickListener {
        final NavigationGridAdapter adapter;

        CellClickListener(NavigationGridAdapter aCellAdapter) {
            adapter = aCellAdapter;
        }

        @Override
        public void onClick(View v) {
            adapter.startDragAt(v);
        }
}
