package com.qihoo360.reader.ui.offline;

/**
 * Holds the offline page's adapter while the page is in front; download progress repaints its rows
 * unless the list is being scrolled.
 */
final class ScrollController {
    private static OfflineAdapter adapter;

    private static boolean scrolling = false;

    static void setAdapter(OfflineAdapter offlineAdapter) {
        adapter = offlineAdapter;
    }

    static void setScrolling(boolean isScrolling) {
        scrolling = isScrolling;
        refresh();
    }

    static void refresh() {
        if (adapter != null && !scrolling) {
            adapter.notifyDataSetChanged();
        }
    }
}
