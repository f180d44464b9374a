/*
 * Runnable that finishes a page switch on ArticleReadView. In mode 0, while the view is active, it
 * asks the callback for more pages unless a load is pending, and otherwise reports idle. If a
 * switch is in progress it shows the loading text on the loading slot, reports the selected page,
 * updates and activates the current page, and moves the header flag from the previous page to the
 * current one. It ends by clearing resetPending.
 */
package com.qihoo360.reader.ui.articles;

import com.qihoo360.reader.util.LogUtils;

class ArticleSwitchTask implements Runnable {

    final ArticleReadView readView;

    ArticleSwitchTask(final ArticleReadView readView) {
        this.readView = readView;
    }

    public void run() {
        if (readView.active && (readView.mode == 0)) {
            if (((!readView.loadNextPending)) && readView.pageCallback != null) {
                // While the stored result stays true, later runs call onPageIdle instead of
                // loadNext.
                readView.loadNextPending = readView.pageCallback.loadNext();
            } else if (readView.pageCallback != null) {
                readView.pageCallback.onPageIdle();
            }

        }

        // Clearing switching first makes this block run once per switch.
        if (readView.switching) {
            readView.switching = false;
            LogUtils.debug("onSwitched", "---------------------------------");

            readView.pageHolders[readView.loadingIndex].showLoading(readView.loadingText);

            if (readView.pageCallback != null) {
                readView.pageCallback.onPageChanged(readView.selectedPage);
            }
            readView.updatePageState(readView.currentIndex);
            ArticleReadView.activatePage(readView, readView.currentIndex, true);

            readView.pageHolders[readView.previousIndex].setHeaderTag(false);
            readView.pageHolders[readView.currentIndex].setHeaderTag(true);
        }

        if (readView.resetPending) {
            readView.resetPending = false;
        }
    }
}
