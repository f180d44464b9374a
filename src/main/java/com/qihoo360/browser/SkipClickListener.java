/*
 * Acts only on the skip button of a CenterMaskLayer: it records the center layer version in
 * GuidePrefs, broadcasts the closeCenterPage action and finishes the layer. Clicks from any other
 * view do nothing.
 */
package com.qihoo360.browser;

import android.content.Intent;
import android.view.View;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.GuidePrefs;

class SkipClickListener implements View.OnClickListener {
    final CenterMaskLayer layer;

    SkipClickListener(CenterMaskLayer centermasklayer) {
        layer = centermasklayer;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
        case R.id.skip:
            GuidePrefs.saveCenterLayerVersion(layer);
            layer.sendBroadcast(new Intent("android.intent.action.closeCenterPage"));
            layer.finish();
            return;
        default:
            return;
        }
    }
}
