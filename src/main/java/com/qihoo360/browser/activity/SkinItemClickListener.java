/*
 * Forwards a tap on a skin grid row to SkinListAdapter.onSkinClicked with the row's skin and
 * position, passing no progress bar or bitmap.
 */
package com.qihoo360.browser.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.browser.provider.SkinInfo;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
    final SkinActivity activity;

    SkinItemClickListener(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SkinInfo skin = (SkinInfo) activity.skinAdapter.getItem(position);
        activity.skinAdapter.onSkinClicked(skin, position, null, null);
    }

}
