/*
 * Enables the activity's delete menu item only when an adapter exists and has at least one row; a
 * null adapter or zero count disables it.
 */
package com.qihoo360.reader.ui.channels;

import com.qihoo360.reader.ResourceIds;

class MenuDeleteUpdater implements Runnable {

    final ArticleCollectionActivity activity;

    MenuDeleteUpdater(ArticleCollectionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if ((activity.adapter == null) || activity.adapter.getCount() <= 0) {
            activity.menuContainer.findViewById(ResourceIds.menu_delete).setEnabled(false);
        } else {
            activity.menuContainer.findViewById(ResourceIds.menu_delete).setEnabled(true);
        }
    }

}
