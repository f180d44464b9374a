/*
 * Intro screen shown before the liked-content feature is first used. It keeps the path and title
 * of an item the caller wants collected, and reports how the intro ended through the
 * "broadcast_ilike_intro_activity_finished" broadcast. The back and enter buttons go through
 * IntroBackClickListener and IntroStartClickListener. finishIntro records that the intro was seen,
 * then closes the screen at once or, when collecting, after a one second delay.
 */
package com.qihoo.ilike.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.ActivityBase;

public class ILikeIntroActivity extends ActivityBase {

    String collectPath = null;
    String collectTitle = null;

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyThemeBackground(ResourceIds.ilike_intro_container);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        hideTitleBar();
        super.onCreate(savedInstanceState);
        collectPath = getIntent().getStringExtra("path_url_to_collect");
        collectTitle = getIntent().getStringExtra("path_url_title_to_collect");

        setContentView(Layout.ilike_intro_activity);

        Button back = (Button) findViewById(ResourceIds.ilike_intro_btn_return);
        back.setOnClickListener(new IntroBackClickListener(this));

        Button start = (Button) findViewById(ResourceIds.ilike_intro_btn_enter);
        start.setOnClickListener(new IntroStartClickListener(this));
    }

    /**
     * A cancelled finish carries only the cancelled flag. Otherwise the path and title to collect
     * are added, each only when not empty.
     */
    final void sendFinishBroadcast(boolean cancelled) {
        final Intent intent = new Intent("broadcast_ilike_intro_activity_finished");
        intent.putExtra("cancelled", cancelled);
        if (!cancelled) {
            if (!TextUtils.isEmpty(collectPath)) {
                intent.putExtra("path_url_to_collect", collectPath);
            }
            if (!TextUtils.isEmpty(collectTitle)) {
                intent.putExtra("path_url_title_to_collect", collectTitle);
            }
        }
        sendBroadcast(intent);
    }

    final void finishIntro(boolean collect) {
        final SharedPreferences sharedPrefs = AppPrefs.getPreferences();
        final SharedPreferences.Editor sharedPrefsEditor = sharedPrefs.edit();
        // Saved with commit before the screen closes, so the flag is stored even if the process
        // ends right after.
        sharedPrefsEditor.putBoolean("ilike_intro_screen_shown", true);
        sharedPrefsEditor.commit();

        if (collect) {
            // When collecting, the screen is closed by FinishActivityRunnable one second later
            // rather than at once.
            new Handler().postDelayed(new FinishActivityRunnable(this), 1000);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Locks the screen to portrait each time it resumes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel, and the broadcast goes out before the screen closes.
        sendFinishBroadcast(true);
        super.onBackPressed();
    }
}
