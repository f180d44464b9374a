/*
 * Runnable that cancels the drag on the grid it was built with whenever it runs.
 */
package com.qihoo360.browser.view.navigation;

class GridRefreshRunnable implements Runnable {
        final NineGridView grid;

        GridRefreshRunnable(NineGridView g) {
            grid = g;
        }

        @Override
        public void run() {
            grid.cancelDrag();
        }
}
