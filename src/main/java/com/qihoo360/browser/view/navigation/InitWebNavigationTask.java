/*
 * Runs 800 ms after NavigationContainer starts on a non-zero home screen, building the
 * frequent-sites grid in place of the placeholder.
 */
package com.qihoo360.browser.view.navigation;

class InitWebNavigationTask implements Runnable {
    final NavigationContainer container;

    InitWebNavigationTask(NavigationContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void run() {
        container.webNavigation = new FrequentSitesManager(container.activity);
        container.webNavigation.init(container.activity);
        // Index 0 holds the empty frame added by initWebNavigation, so it is removed before the
        // grid takes that slot.
        container.scrollLayout.removeViewAt(0);
        container.scrollLayout.addView(container.webNavigation.getGridView(), 0);
    }
}
