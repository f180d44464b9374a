/*
 * Shows the splash layout with its front image and background. It then schedules a
 * SplashFinishRunnable 300 milliseconds later on a Handler bound to the thread running onCreate.
 * While the splash is up, back presses are ignored.
 */
package com.qihoo360.browser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.qihoo.padbrowser7.R;

public class FaseSplashActivity extends Activity{

    private Handler handler;
    private ImageView splashImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        this.splashImage = (ImageView)this.findViewById(R.id.splash);
        this.splashImage.setImageResource(R.drawable.splash_bg_front_phone);
        this.findViewById(R.id.content).setBackgroundResource(R.drawable.splash_bg);
        this.handler = new Handler();
        // The runnable receives this activity, and the delay is in milliseconds.
        this.handler.postDelayed(new SplashFinishRunnable(this), 300);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default handling that would finish the
            // activity never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
