/*
 * Base activity that records one page view per creation (unless disabled) and, for as long as the
 * activity is created, listens for three app-wide broadcasts: the one sent by
 * broadcastExistingActivities, a day/night switch and a fullscreen switch. The receivers are
 * registered in onCreate after super.onCreate and unregistered in onDestroy, so subclasses must
 * call through to both. The night-mode preference drives screen brightness on every resume, and it
 * drives a night mask over the window's decor view when the theme changes.
 */
package com.qihoo360.reader.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.hip.UXKey;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.ReaderApplication;
import com.qihoo360.reader.util.DeviceUtils;
import com.qihoo360.reader.util.DisplayUtils;

public abstract class ActivityBase extends Activity implements
        ChannelChangeListener {

    /**
     * Read once, inside onCreate, so disableStat only has an effect when a subclass calls it
     * before super.onCreate.
     */
    private boolean statEnabled = true;

    /**
     * Each receiver is created with the activity but only receives once onCreate registers it.
     */
    private BroadcastReceiver closeAllReceiver = new CloseAllReceiver(this);

    private BroadcastReceiver dayNightReceiver = new DayNightReceiver(this);

    private BroadcastReceiver fullscreenReceiver = new FullscreenReceiver(
            this);

    /**
     * 向所有已打开的Activity发送广播
     */
    public static void broadcastExistingActivities() {
        // Sent through the application context, so it reaches every ActivityBase that has passed
        // onCreate and not yet reached onDestroy.
        ReaderApplication.getInstance().sendBroadcast(
                new Intent("reader_broadcast_existing_all_activities"));
    }

    /**
     * Evaluated during onCreate; an override must not depend on state that is set up after
     * super.onCreate.
     */
    protected UXKey getStatPageType() {
        return StatCodes.readTotalPv;
    }

    protected void applyBackground(int root) {
        // root is a view id, so this must run after setContentView; the rd_bg resource is the
        // fallback when the switcher has no bitmap.
        Bitmap bitmap = BrowserSwitcher.getInstance().getBackgroundBitmap();
        View v = findViewById(root);
        if (bitmap != null) {
            v.setBackgroundDrawable(new BitmapDrawable(bitmap));
        } else {
            v.setBackgroundResource(DrawableIds.rd_bg);
        }
    }

    /** Same as applyBackground, for screens that repaint on a theme change. */
    protected void applyThemeBackground(int root) {
        applyBackground(root);
    }

    /** Called on the day/night broadcast. */
    public void onThemeChanged() {
        // Brightness is refreshed first, then the night mask is added or removed to match the
        // current preference.
        updateStatusBar();
        updateDecorView();
    }

    /** Call before super.onCreate. */
    protected void hideTitleBar() {
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    }

    public void updateStatusBar() {
        boolean nightMode = AppPrefs.isNightMode();
        DeviceUtils.setScreenBrightness(this, nightMode);
    }

    protected void disableStat() {
        statEnabled = false;
    }

    protected void updateDecorView() {
        // The mask is applied to the decor view, so it covers the whole window, including the
        // content set by subclasses.
        if (AppPrefs.isNightMode()) {
            DisplayUtils.addNightMask(this, getWindow().getDecorView());
        } else {
            DisplayUtils.removeNightMask(this, getWindow().getDecorView());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStatPageType is a virtual call made here, so an overriding subclass has to prepare
        // its inputs before calling super.onCreate.
        if (statEnabled) {
            StatsManager.getInstance().add(getStatPageType(), 1);
        }
        IntentFilter closeIntenFilter = new IntentFilter(
                "reader_broadcast_existing_all_activities");
        registerReceiver(closeAllReceiver, closeIntenFilter);

        // 注册日夜模式切换广播
        IntentFilter dayNightIntenFilter = new IntentFilter(
                "broadcast_switch_the_day_and_night_mode");
        registerReceiver(dayNightReceiver, dayNightIntenFilter);

        // 注册全屏模式的通知
        IntentFilter fullscreenIntentFilter = new IntentFilter(
                "broadcast_browser_fullscreen_mode");
        registerReceiver(fullscreenReceiver, fullscreenIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is registered exactly once in onCreate, so each is unregistered exactly
        // once here.
        unregisterReceiver(closeAllReceiver);
        unregisterReceiver(dayNightReceiver);
        unregisterReceiver(fullscreenReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume because the night-mode preference may have changed while
        // another screen was in front.
        updateStatusBar();
    }
}
