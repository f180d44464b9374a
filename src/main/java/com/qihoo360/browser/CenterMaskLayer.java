package com.qihoo360.browser;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.GuidePrefs;

/**
 * The guide overlay shown over the browser on the first run; "skip" closes it.
 */
public class CenterMaskLayer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.center_masklayer);
        findViewById(R.id.skip).setOnClickListener(new SkipClickListener(this));
        GuidePrefs.hideMaskLayer(this);
    }
}
