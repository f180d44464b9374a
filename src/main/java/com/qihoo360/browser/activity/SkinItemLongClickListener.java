/*
 * Forwards a long press to SkinListAdapter.onSkinLongClicked. The returned value marks the press
 * as consumed only when a context menu was shown, which happens only for skins not in use.
 */
package com.qihoo360.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.browser.provider.SkinInfo;

class SkinItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SkinActivity activity;

    SkinItemLongClickListener(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        SkinInfo skin = (SkinInfo) activity.skinAdapter.getItem(position);
        return activity.skinAdapter.onSkinLongClicked(skin, view, position, id);
    }

}
