/*
 * Lists the subscribed channels so the user can pick which ones to download for offline reading,
 * then start or stop that download. Entry goes through start, which checks storage, network and
 * subscriptions and may route through the intro screen first. The activity owns the channel cursor
 * and the OfflineAdapter, and the list, button listeners and OfflineStateListener all reach back
 * into it. While resumed, its adapter and status listener are registered with the static
 * ScrollController and OfflineChecker, and onPause removes them. Button state follows
 * OfflineChecker.isDownloading and the adapter's selection.
 */
package com.qihoo360.reader.ui.offline;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.listener.StatusListener;
import com.qihoo360.reader.offline.OfflineChecker;
import com.qihoo360.reader.push.PushScheduler;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.util.DeviceUtil;
import com.qihoo360.reader.util.StorageUtil;

public class OfflineActivity extends ActivityBase {

    /**
     * Created in the constructor, handed to OfflineChecker in each onResume, and withdrawn in
     * onPause.
     */
    private StatusListener stateListener;

    private Button selectAllButton;

    private Button downloadButton;

    private Button stopButton;

    private Button backButton;

    OfflineAdapter adapter;

    ListView listView;

    private Cursor cursor;

    /**
     * When true, closing this page reopens the main screen unless it is already showing; the value
     * is read from the "back_to_desktop" extra.
     */
    private boolean backToDesktop = false;

    public OfflineActivity() {
        super();
        stateListener = new OfflineStateListener(this);
    }

    /**
     * Opens the page only when checkPrerequisites returns true; otherwise a toast or the intro
     * screen has already been shown.
     */
    public static void start(Context context, boolean backToDesktop) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        if (checkPrerequisites(context, backToDesktop)) {
            launchActivity(context, backToDesktop);
        }
    }

    private static boolean checkPrerequisites(Context context, boolean backToDesktop) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }

        // Checks run in order and stop at the first failure: no external storage, then no network,
        // then no subscribed channels, each showing a toast and returning false. For example, with
        // storage and network present but zero subscriptions, the user sees the no-channel message
        // and nothing opens.
        boolean result = false;
        if (!StorageUtil.isSdCardAvailable()) {
            Toast.makeText(context, StringResourceIds.rd_offline_sdcard_not_available, Toast.LENGTH_LONG).show();
        } else if (!DeviceUtil.isNetworkAvailable()) {
            Toast.makeText(context, StringResourceIds.rd_article_network_expception, Toast.LENGTH_LONG).show();
        } else if (Channel.getSubscribedCount() == 0) {
            Toast.makeText(context, StringResourceIds.rd_offline_no_subscribe_channel, Toast.LENGTH_LONG).show();
        } else {
            // Running pushes are cancelled once all checks pass, even when the intro is shown
            // instead of the page.
            if (PushScheduler.isPushRunning()) {
                PushScheduler.cancelAllPushes(context);
            }
            // On a first visit the intro opens and false is returned; the intro's enter button
            // later calls start again.
            if (!AppPrefs.isOfflineIntroShown()) {
                OfflineIntroActivity.start(context, backToDesktop);
            } else {
                result = true;
            }
        }

        return result;
    }

    private static void launchActivity(Context context, boolean backToDesktop) {
        Intent i = new Intent(context, OfflineActivity.class);
        i.putExtra("back_to_desktop", backToDesktop);
        context.startActivity(i);
    }

    /**
     * While a download runs, the stop button replaces the download button; otherwise download is
     * enabled only when at least one channel is selected.
     */
    void updateButtons() {
        if (OfflineChecker.isDownloading()) {
            downloadButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            if (adapter.hasSelection()) {
                downloadButton.setEnabled(true);
            } else {
                downloadButton.setEnabled(false);
            }

        }
    }

    void updateSelectAllEnabled() {
        selectAllButton.setEnabled(!OfflineChecker.isDownloading());
    }

    void updateSelectAllText() {
        if (adapter.isAllSelected()) {
            selectAllButton.setText(StringResourceIds.rd_deselect_all);
        } else {
            selectAllButton.setText(StringResourceIds.rd_select_all);
        }
    }

    /**
     * Along with the base status bar, this re-applies the themed background and refreshes every
     * button state.
     */
    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        applyBackground(ResourceIds.main);

        updateButtons();
        updateSelectAllEnabled();
        updateSelectAllText();
    }

    @Override
    public void finish() {
        // Cleared here and set in onCreate, so BrowserSwitcher.offlinePageShown tracks whether
        // this page is open.
        BrowserSwitcher.offlinePageShown = false;
        if (backToDesktop && !BrowserSwitcher.isHomeShown()) {
            BrowserSwitcher.openMain(this);
        }

        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layout.rd_offline_page);

        listView = (ListView) findViewById(ResourceIds.offline_list);
        // The cursor feeds the adapter for the activity's whole lifetime and is closed in
        // onDestroy.
        cursor = Channel.querySubscribedChannels(this.getContentResolver());
        adapter = new OfflineAdapter(this, listView, cursor);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnScrollListener(new ScrollListener(this));

        selectAllButton = (Button) findViewById(ResourceIds.select_all);
        selectAllButton.setOnClickListener(new SelectAllClickListener(this));

        downloadButton = (Button) findViewById(ResourceIds.download_now);
        downloadButton.setOnClickListener(new DownloadClickListener(this));

        stopButton = (Button) findViewById(ResourceIds.stop_now);
        stopButton.setOnClickListener(new StopClickListener(this));

        backButton = (Button) findViewById(ResourceIds.back);
        backButton.setOnClickListener(new BackClickListener(this));

        BrowserSwitcher.offlinePageShown = true;

        final Intent intent = getIntent();
        // If the extra is missing, backToDesktop stays false.
        if (intent != null) {
            backToDesktop = intent.getBooleanExtra("back_to_desktop", false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cursor != null) {
            cursor.close();
        }

        adapter.release();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing these static registrations keeps scroll and download-status callbacks from
        // reaching a paused activity.
        ScrollController.setAdapter(null);
        OfflineChecker.setStatusListener(null);

        adapter.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        ScrollController.setAdapter(adapter);

        OfflineChecker.setStatusListener(stateListener);
        adapter.resume();

        updateSelectAllText();
        updateSelectAllEnabled();
    }
}
