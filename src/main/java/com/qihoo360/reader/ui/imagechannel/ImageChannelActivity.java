/*
 * An image channel screen built on ImageChannelActivityBase that adds a channel switcher overlay
 * opened from the title, a toggle between offline and all content, and day or night theming. The
 * switcher overlay is looked up and configured lazily on first toggle. It is hidden again on back,
 * on reload, and when the load state moves from 0 to 1. The offline toggle flips the shared
 * offlineState between 1 and 2 before reloading, and applyTheme reads the same state to pick the
 * switcher icon. initViews caches titleView, which onLoadIntent and updateTitle then dereference.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.Dimen;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.ui.AlbumGallaryActivity;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.ui.articles.ArticleListCallback;
import com.qihoo360.reader.ui.articles.OnSizeChangedListener;
import com.qihoo360.reader.ui.articles.ArticleUtils;
import com.qihoo360.reader.ui.channels.ChannelSwitcherAdapter;
import com.qihoo360.reader.util.LogUtils;

import java.util.Random;

public class ImageChannelActivity extends ImageChannelActivityBase implements
        AdapterView.OnItemClickListener, ArticleListCallback, OnSizeChangedListener,
        OnPageSelectedListener {

    private TextView titleView = null;

    /**
     * Stays null until the first toggleChannelSwitch call, so every other reader must null-check
     * it, as hideChannelSwitch does.
     */
    private View channelSwitchView = null;
    /**
     * Built in initChannelSwitch with the channel key current at that moment.
     */
    ChannelSwitcherAdapter channelAdapter = null;
    /**
     * While true, canShowContent reports false whatever the base class would answer.
     */
    boolean suppressed = false;

    /**
     * Looked up and given its click listener once in initOfflineSwitcher; later calls only update
     * its text, icon and visibility.
     */
    private TextView offlineSwitcher = null;

    /**
     * The first call builds the overlay. After that, a visible overlay becomes GONE and any other
     * visibility, including INVISIBLE, becomes VISIBLE.
     */
    final void toggleChannelSwitch() {
        if (channelSwitchView == null) {
            initChannelSwitch();
        }
        if (channelSwitchView.getVisibility() == View.VISIBLE) {
            channelSwitchView.setVisibility(View.GONE);
        } else {
            channelSwitchView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds the channel grid and the backdrop click listener, then sizes the grid by hand. The
     * width is fixed exactly and the height may not exceed rd_channel_selector_height. For
     * example, with a 400px cap, content needing 300px measures to 300, while content needing
     * 500px is held at 400.
     */
    private void initChannelSwitch() {
        channelSwitchView = this.findViewById(ResourceIds.rd_channel_switch_view);
        GridView channelSelector = (GridView) channelSwitchView
                .findViewById(ResourceIds.rd_channel_selector);
        channelAdapter = new ChannelSwitcherAdapter(this, channel.key);
        channelSelector.setAdapter(channelAdapter);
        channelSwitchView.setOnClickListener(new SwitcherBackdropClickListener(this));
        int length = LogUtils.getOrientationSize(this);
        int maxH = getResources().getDimensionPixelOffset(Dimen.rd_channel_selector_height);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(length,
                View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(maxH,
                View.MeasureSpec.AT_MOST);
        channelSelector.measure(widthSpec, heightSpec);
        // Fixes the layout params to the measured size so a later layout pass keeps the capped
        // height.
        channelSelector.setLayoutParams(new FrameLayout.LayoutParams(
                channelSelector.getMeasuredWidth(),
                channelSelector.getMeasuredHeight()));
        // Lays the grid out at once so it has bounds before it is first shown.
        channelSelector.layout(0, 0, channelSelector.getMeasuredWidth(),
                channelSelector.getMeasuredHeight());
        channelSelector.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    /**
     * Re-checks offline support on every call, so the switcher appears only for channels whose
     * supportsOffline answers true. When it is shown, the label is reset to the offline text with
     * the icon for the current night mode.
     */
    private void initOfflineSwitcher() {
        if (offlineSwitcher == null) {
            offlineSwitcher = (TextView) findViewById(ResourceIds.rd_offline_content_switcher);
            offlineSwitcher
                    .setOnClickListener(new OfflineSwitchClickListener(this));
        }
        if (channel.supportsOffline(getContentResolver())) {
            //有离线内容
            offlineSwitcher.setText(getString(StringResourceIds.rd_offline_content));
            offlineSwitcher.setCompoundDrawablesWithIntrinsicBounds(
                    AppPrefs.isNightMode() ? DrawableIds.rd_article_offline_content_night : DrawableIds.rd_article_offline_content, 0,
                    0, 0);
            offlineSwitcher.setVisibility(View.VISIBLE);
        } else {
            offlineSwitcher.setVisibility(View.GONE);
        }
    }

    /**
     * prepareContentSwitch runs before offlineState changes. The label and icon then describe the
     * new state: leaving state 1 sets 2 with the all-content label, and any other value, including
     * an unset 0, sets 1. reloadContent comes last so the reload sees the new state.
     */
    final void toggleOfflineContent() {
        prepareContentSwitch();
        String toggleText = null;
        int toggleIconId = 0;
        // 1: offline content shown, 2: all content shown
        if (offlineState == 1) {
            toggleText = getString(StringResourceIds.rd_all_content);
            toggleIconId = AppPrefs.isNightMode() ? DrawableIds.rd_article_all_content_night : DrawableIds.rd_article_all_content;
            offlineState = 2;
        } else {
            toggleText = getString(StringResourceIds.rd_offline_content);
            toggleIconId = AppPrefs.isNightMode() ? DrawableIds.rd_article_offline_content_night: DrawableIds.rd_article_offline_content;
            offlineState = 1;
        }
        offlineSwitcher.setText(toggleText);
        offlineSwitcher.setCompoundDrawablesWithIntrinsicBounds(toggleIconId,
                0, 0, 0);
        reloadContent();
    }

    /**
     * Returns true only when it actually hid a visible overlay, which lets onBackPressed consume
     * the key.
     */
    final boolean hideChannelSwitch() {
        if (channelSwitchView != null
                && channelSwitchView.getVisibility() == View.VISIBLE) {
            channelSwitchView.setVisibility(View.GONE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onStateChanged(int newState) {
        // loadState still holds the old value here because super runs afterwards, so this catches
        // the 0 to 1 transition.
        if (loadState == 0
                && newState == 1) {
            hideChannelSwitch();
        }
        super.onStateChanged(newState);
    }

    @Override
    protected boolean onLoadIntent(Intent intent) {
        // When the base rejects the intent, no views are touched and false is passed on.
        if (super.onLoadIntent(intent)) {
            initOfflineSwitcher();
            int subscribedCount = Channel.getSubscribedCount();
            // The title opens the channel switcher unless there are no channels, or there is
            // exactly one channel and it is this subscribed one. For example, a single unsubscribed
            // channel still gets a clickable title.
            if (subscribedCount <= 0 || (subscribedCount == 1 && subscribed)) {
                titleView.setEnabled(false);
            } else {
                titleView.setOnClickListener(new ChannelSwitchClickListener(
                        this));
            }
            return true;
        }
        return false;
    }

    @Override
    protected void updateTitle() {
        titleView.setText(channel.title);
    }

    /**
     * titleView is null until this runs, and onLoadIntent and updateTitle dereference it.
     */
    @Override
    protected void initViews() {
        setContentView(Layout.rd_image_channel);
        titleView = (TextView) findViewById(ResourceIds.rd_image_channel_name);
    }

    /**
     * Sets colours for the frame, title, subscribe button and offline switcher from the night mode
     * flag. The loading image is replaced only while it is visible.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        updateDecorView();

        TextView subscribeBtn = (TextView) findViewById(ResourceIds.rd_top_subscribe_btn);
        // A local that shadows the field and is looked up again by id, so this works even before
        // initOfflineSwitcher has run.
        TextView offlineSwitcher = (TextView) findViewById(ResourceIds.rd_offline_content_switcher);
        int color, imgFrameId;
        if (AppPrefs.isNightMode()) {
            color = getResources().getColor(ColorIds.rd_night_title);
            findViewById(ResourceIds.rd_image_channel_frame)
                    .setBackgroundColor(
                            getResources().getColor(ColorIds.rd_night_bg));
            ((TextView) findViewById(ResourceIds.rd_image_channel_name))
                    .setTextColor(color);
            // A random index from 0 to 6 is passed, so the colour bar can change on each theme
            // application.
            int lineColor = ArticleUtils.getLineColor(this, new Random()
                    .nextInt(7), true);
            findViewById(ResourceIds.rd_image_channel_color_rect)
                    .setBackgroundColor(lineColor);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView
                        .setImageResource(DrawableIds.rd_article_loading_exception_night);
            }

            subscribeBtn.setTextColor(color);
            subscribeBtn
                    .setBackgroundResource(DrawableIds.rd_article_add_subscribe_bg_night);
            subscribeBtn
                    .setCompoundDrawablesWithIntrinsicBounds(
                            DrawableIds.rd_article_add_subscribe_night,
                            0, 0, 0);

            offlineSwitcher.setTextColor(color);
            offlineSwitcher
                    .setBackgroundResource(DrawableIds.rd_article_add_subscribe_bg_night);
            // offlineState 2 shows the all-content icon and any other value the offline icon,
            // matching the labels set in toggleOfflineContent.
            imgFrameId = (offlineState == 2) ? DrawableIds.rd_article_all_content_night
                    : DrawableIds.rd_article_offline_content_night;
            offlineSwitcher
                    .setCompoundDrawablesWithIntrinsicBounds(imgFrameId,
                            0, 0, 0);
        } else {
            color = getResources().getColor(ColorIds.rd_black);
            findViewById(ResourceIds.rd_image_channel_frame)
                    .setBackgroundColor(
                            getResources().getColor(ColorIds.rd_ivory));
            ((TextView) findViewById(ResourceIds.rd_image_channel_name))
                    .setTextColor(color);
            int lineColor = ArticleUtils.getLineColor(this, new Random()
                    .nextInt(7), false);
            findViewById(ResourceIds.rd_image_channel_color_rect)
                    .setBackgroundColor(lineColor);
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView
                        .setImageResource(DrawableIds.rd_article_loading_exception);
            }

            subscribeBtn.setTextColor(color);
            subscribeBtn
                    .setBackgroundResource(DrawableIds.rd_article_add_subscribe_bg);
            subscribeBtn.setCompoundDrawablesWithIntrinsicBounds(
                    DrawableIds.rd_article_add_subscribe, 0, 0, 0);

            offlineSwitcher.setTextColor(color);
            offlineSwitcher
                    .setBackgroundResource(DrawableIds.rd_article_add_subscribe_bg);
            imgFrameId = (offlineState == 2) ? DrawableIds.rd_article_all_content
                    : DrawableIds.rd_article_offline_content;
            offlineSwitcher
                    .setCompoundDrawablesWithIntrinsicBounds(imgFrameId,
                            0, 0, 0);
        }
    }

    @Override
    protected Intent createAlbumIntent() {
        return new Intent(this, AlbumGallaryActivity.class);
    }

    @Override
    protected void onSubscribeClicked() {
        StatsManager.getInstance().add(StatCodes.shareKey, 1);
        ImageUtils.shareText(this, channel.title);
    }

    @Override
    protected int getLoadingErrorIcon() {
        return AppPrefs.isNightMode() ? DrawableIds.rd_article_loading_exception_night
                : DrawableIds.rd_article_loading_exception;
    }

    @Override
    protected void onReload() {
        hideChannelSwitch();
        super.onReload();
    }

    @Override
    public void onBackPressed() {
        if (!hideChannelSwitch()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean canShowContent() {
        return suppressed == false && super.canShowContent();
    }
}
