/*
 * Shows the offline-download intro screen before the offline page is first opened. It carries the
 * backToDesktop flag from its launch intent through to OfflineActivity when the enter button is
 * pressed; the return button simply goes back. Leaving through enter stores a shown flag in
 * preferences and finishes this screen a second later.
 */
package com.qihoo360.reader.ui.offline;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.ActivityBase;

public class OfflineIntroActivity extends ActivityBase {

    /**
     * Read from the "back_to_desktop" extra in onCreate and passed on by IntroEnterClickListener.
     */
    boolean backToDesktop = false;

    public static void start(Context context, boolean backToDesktop) {
        Intent i = new Intent(context, OfflineIntroActivity.class);
        i.putExtra("back_to_desktop", backToDesktop);
        context.startActivity(i);
    }

    /**
     * Writes the "ilike_intro_screen_shown" flag synchronously with commit. It then finishes after
     * 1000 ms, using a Handler bound to the calling thread's looper.
     */
    final void markIntroShownAndFinish() {
        SharedPreferences.Editor editor = AppPrefs.getPreferences().edit();
        editor.putBoolean("ilike_intro_screen_shown", true);
        editor.commit();

        Handler handler = new Handler();
        handler.postDelayed(new IntroFinishRunnable(this), 1000);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        applyBackground(ResourceIds.ilike_intro_container);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so it runs ahead of the base class's own creation work.
        disableStat();

        super.onCreate(savedInstanceState);

        setContentView(Layout.rd_offline_intro_activity);

        backToDesktop = getIntent().getBooleanExtra("back_to_desktop", false);
        
        Button btnReturn = (Button) findViewById(ResourceIds.ilike_intro_btn_return);
        btnReturn.setOnClickListener(new IntroBackClickListener(this));
        Button btnEnter = (Button) findViewById(ResourceIds.ilike_intro_btn_enter);
        btnEnter.setOnClickListener(new IntroEnterClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Portrait orientation is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

}
