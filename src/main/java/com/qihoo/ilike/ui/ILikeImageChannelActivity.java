/*
 * Image channel screen for liked content, with four tabs (my collection, latest, hot, and a
 * sub-category grid), a fling-to-close gesture, an info button and network and login receivers.
 * onCreate registers the connectivity receiver, fills channelIds, wires the tabs and the info
 * button, and starts LoadChannelsTask only when the intro has not been shown. Tab listeners call
 * selectCategory, which keeps currentCategory and the tab colors in step and hides the grid when a
 * non-sub tab is chosen. onDestroy unregisters any receivers still held and drops view and data
 * references.
 */
package com.qihoo.ilike.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.hip.UXKey;
import com.qihoo.ilike.focus.Category;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.ImageModeController;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivityBase;
import com.qihoo360.reader.util.DeviceUtil;
import com.qihoo360.reader.util.DeviceUtils;

import java.util.Collection;

public class ILikeImageChannelActivity extends ImageChannelActivityBase {

    LinearLayout categoryContainer = null;
    private GridView subCategoryGrid = null;
    private CategoryAdapter subCategoryAdapter = null;
    Category[] subCategories = null;

    /**
     * Index of the highlighted tab, equal to the tab's tag and its child position in
     * categoryContainer (0 my, 1 latest, 2 hot, 3 sub-categories). It is -1 until
     * initCategoryViews sets it to 2.
     */
    int currentCategory = -1;

    /**
     * Position of the chosen sub-category, or -1 when none is chosen.
     */
    int selectedSubCategory = -1;
    /**
     * Set when the sub-category data changed while the grid adapter already existed, so the next
     * showSubCategories refreshes the grid.
     */
    boolean subCategoryDirty = false;

    /**
     * Channel keys indexed like the tabs. Index 3 stays null because the sub-category tab picks
     * its channel from the grid.
     */
    String[] channelIds;
    /**
     * Set by registerLoginReceiver to record that a login is awaited.
     */
    boolean loginPending = false;

    private BroadcastReceiver loginReceiver = null;

    /**
     * Null when the slide preference is off, which disables the fling-to-close gesture.
     */
    private GestureDetector gestureDetector = null;

    @Override
    public void onContentLoaded(boolean failed) {
        super.onContentLoaded(failed);
        // The view statistic is counted only for successful loads.
        if (!failed) {
            StatsManager.getInstance().add(getUxKey(), 1);
        }
    }

    @Override
    protected boolean isImageAutoLoad() {
        // Images load automatically only on Wi-Fi.
        return DeviceUtil.isWifi();
    }

    @Override
    protected int getErrorTipResId() {
        return DrawableIds.ilike_article_loading_exception;
    }

    @Override
    protected int getEmptyTipResId() {
        BookSource bs = getCurrentSource();
        // Type 102 sources get their own empty-list image. Other sources, and no source, fall back
        // to the parent's.
        if (bs != null && bs.type == 102) {
            return DrawableIds.ilike_empty_list_tip;
        }
        return super.getEmptyTipResId();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Nulling the receiver here keeps onDestroy from unregistering a receiver that was never
        // registered.
        if (isFinishing()) {
            connectivityReceiver = null;
            return;
        }

        // Turns the shared image-mode setting off for this screen before any content loads.
        ImageModeController.getInstance(this).setModeEnabled(false);

        // register network state change receiver
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        channelIds = new String[4];
        channelIds[0] = "ilike:my_collection";
        channelIds[1] = Category.getInstance("ilike:-2").key;
        channelIds[2] = Category.getInstance("ilike:-1").key;
        channelIds[3] = null;

        initCategoryViews();
        initInfoButton();

        // Only when the intro has not been shown is the new-user statistic counted and the channel
        // list loaded.
        if (!AppPrefs.isILikeIntroShown()) {
            StatsManager.getInstance().add(StatCodes.ILIKE_NEW_USER, 1);
            new LoadChannelsTask(this).execute();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only receivers that were registered and not yet released, then nulls them so
        // a second call does nothing.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }

        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }

        categoryContainer = null;
        subCategoryGrid = null;
        subCategoryAdapter = null;
        subCategories = null;
        channelIds = null;

        super.onDestroy();
    }

    private void initCategoryViews() {
        categoryContainer = (LinearLayout) findViewById(ResourceIds.ilike_category_container);

        TextView tabMy = (TextView) categoryContainer.findViewById(ResourceIds.ilike_category_my_col);
        // Each tab's tag is its index. selectCategory uses the same number as the child position
        // in categoryContainer, so the tabs must be the container's children in this order.
        tabMy.setTag(Integer.valueOf(0));
        tabMy.setOnClickListener(categoryClickListener);

        TextView tabLate = (TextView) categoryContainer.findViewById(ResourceIds.ilike_category_latest_col);
        tabLate.setTag(Integer.valueOf(1));
        tabLate.setOnClickListener(categoryClickListener);

        TextView tabHot = (TextView) categoryContainer.findViewById(ResourceIds.ilike_category_hot_col);
        tabHot.setTag(Integer.valueOf(2));
        tabHot.setOnClickListener(categoryClickListener);

        // Hot is the tab selected at start, matching its highlight color.
        currentCategory = 2;
        tabHot.setTextColor(getResources().getColor(ColorIds.ilike_category_highlighted_text));

        TextView tabSub = (TextView) categoryContainer.findViewById(ResourceIds.ilike_category_open_sub);
        tabSub.setTag(Integer.valueOf(3));
        tabSub.setOnClickListener(new SubCategoryTabClickListener(ILikeImageChannelActivity.this));

        subCategoryGrid = (GridView) findViewById(ResourceIds.ilike_sub_category_gridview);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The same preference, default true, also controls the info button and is written by
        // setIlikeMode.
        if (sharedPrefs.getBoolean("slide_to_ilike_enabled", true)) {
            gestureDetector = new GestureDetector(this, new FlingGestureListener(this));
        }
    }

    private void initInfoButton() {
        final boolean ilikeEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("slide_to_ilike_enabled", true);
        if (ilikeEnabled) {
            final View infoButton = findViewById(ResourceIds.ilike_info_btn);
            infoButton.setVisibility(View.VISIBLE);
            infoButton.setOnClickListener(new InfoDialogClickListener(ILikeImageChannelActivity.this));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The info button blink starts 500 ms after the window is attached.
        handler.postDelayed(new InfoButtonBlinkRunnable(this), 500);
    }

    /**
     * Can be called repeatedly: loginPending is set every time, but the receiver is created and
     * registered only once.
     */
    final void registerLoginReceiver() {
        loginPending = true;
        if (loginReceiver == null) {
            loginReceiver = new LoginStateReceiver(this);
            IntentFilter filter = ResponseErrorChecker.getLoginIntentFilter();
            registerReceiver(loginReceiver, filter);
        }
    }

    void setIlikeMode(boolean enabled) {
        // Saves the mode with commit before broadcasting, so receivers that read the preference
        // see the new value.
        SharedPreferences.Editor sharedPrefsEditor = PreferenceManager.getDefaultSharedPreferences(this)
                .edit();
        sharedPrefsEditor.putBoolean("slide_to_ilike_enabled", enabled);
        sharedPrefsEditor.commit();

        Intent intent = new Intent("broadcast_switch_ilike_mode");
        intent.putExtra("mode", enabled);
        sendBroadcast(intent);
    }

    void showSubCategories(final boolean show) {
        if (show) {
            // The grid adapter and its data are built on first show only. Later shows refresh the
            // grid only when subCategoryDirty is set, and then clear the flag.
            if (subCategoryAdapter == null) {
                final Collection<Category> tmp = Category.getSubCategories();
                subCategories = new Category[tmp.size()];
                tmp.toArray(subCategories);

                subCategoryAdapter = new CategoryAdapter(ILikeImageChannelActivity.this);
                subCategoryGrid.setAdapter(subCategoryAdapter);

                subCategoryGrid.setOnItemClickListener(subCategoryClickListener);
            } else if (subCategoryDirty) {
                subCategoryAdapter.notifyDataSetChanged();
                subCategoryDirty = false;
            }
            subCategoryGrid.setVisibility(View.VISIBLE);
        } else {
            // Hiding uses INVISIBLE, so the grid keeps its place in the layout.
            subCategoryGrid.setVisibility(View.INVISIBLE);
        }
    }

    AdapterView.OnItemClickListener subCategoryClickListener = new CategoryItemClickListener(this);

    final boolean selectCategory(final int catIndex) {
        // Returns false when the tab is already selected, so callers can tell that nothing
        // changed.
        if (catIndex == currentCategory) {
            return false;
        }

        // reset text color of the current selected tab
        ColorStateList curColor;
        TextView text = (TextView) categoryContainer.getChildAt(currentCategory);
        curColor = getResources().getColorStateList(ColorIds.ilike_category_text_color);
        text.setTextColor(curColor);

        // Leaving the sub-category tab restores its normal arrow icon.
        if (currentCategory == 3) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ilike_sub_category_arrow, 0);
        }

        // set new tab as selected
        text = (TextView) categoryContainer.getChildAt(catIndex);
        text.setTextColor(getResources().getColor(ColorIds.ilike_category_highlighted_text));

        // Example: going from 2 to 3 highlights tab 3 with the pressed arrow and leaves the grid
        // as it is; going from 3 to 0 restores tab 3's arrow, hides the grid and clears
        // selectedSubCategory.
        if (catIndex == 3) { // sub-category tab selected
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, DrawableIds.ilike_sub_category_arrow_pressed, 0);
        } else { // close subcategories
            showSubCategories(false);
            selectedSubCategory = -1;
        }
        currentCategory = catIndex;
        return true;
    }

    View.OnClickListener categoryClickListener = new ChannelTabClickListener(ILikeImageChannelActivity.this);

    /**
     * broadcast when network is connected or disconnected
     */
    BroadcastReceiver connectivityReceiver = new NetworkChangeReceiver(ILikeImageChannelActivity.this);

    @Override
    protected void initTitleBar() {
    // Do nothing.
    }

    @Override
    protected void onLoginRequired() {
        ResponseErrorChecker.checkLogin(this);
    }

    @Override
    protected void setLayout() {
        setContentView(Layout.ilike_image_channel);
    }

    @Override
    protected void showNetworkTip() {
        // The toast appears only on a mobile connection, not on Wi-Fi and not when offline.
        if (DeviceUtil.isNetworkAvailable() && !DeviceUtil.isWifi()) {
            Toast.makeText(getApplicationContext(), StringResourceIds.i_like_image_in_2G_mode,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected Intent createDetailIntent() {
        return new Intent(this, ILikeArticleDetailActivity.class);
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // A fling the detector recognizes closes the screen and consumes the event. Otherwise the
        // event goes on as normal.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The menu key is consumed so no options menu opens.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onThemeChanged() {
        DeviceUtils.setScreenBrightness(this, AppPrefs.isNightMode());
        applyThemeBackground(ResourceIds.rd_image_channel_frame);
    }

    @Override
    public void selectChannel(int fid) {
        // Any channel change closes the sub-category grid first.
        showSubCategories(false);
        super.selectChannel(fid);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    final void toggleSubCategories() {
        // Flips the grid between shown and hidden based on whether it is visible now.
        showSubCategories(subCategoryGrid.getVisibility() != View.VISIBLE);
    }

    @Override
    protected void onFlingStateChanged(int state) {
        // Fling state 1 on screen 0 hides the sub-category grid before the parent handles the
        // state.
        if (this.currentScreen == 0 && state == 1) {
            showSubCategories(false);
        }
        super.onFlingStateChanged(state);
    }

    @Override
    protected UXKey getUxKey() {
        return StatCodes.viewIlike;
    }
}
