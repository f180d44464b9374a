/*
 * Shows the user's bookmarked articles in a list backed by a cursor from BookmarkQuery, and
 * handles opening, removing and re-theming them. A tap or long press first records its kind in
 * pendingAction and hands the touch point to the adapter; onItemAction then opens the detail
 * screen or offers removal. When the detail screen returns, articles it reports as unstarred have
 * their bookmarks updated and the list is reloaded; otherwise the list scrolls to the article last
 * shown. Both broadcast receivers are registered in onCreate and unregistered in onDestroy.
 */
package com.qihoo360.reader.ui.channels;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ColorIds;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.ImageModeController;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.BookmarkQuery;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.ReaderMenuContainer;
import com.qihoo360.reader.ui.articles.ArticleDetailActivity;
import com.qihoo360.reader.ui.articles.ArticleChannelListAdapter;
import com.qihoo360.reader.ui.articles.OnSizeChangedListener;
import com.qihoo360.reader.ui.articles.ArticleListScreen;
import com.qihoo360.reader.ui.view.ReportSizeChangeListView;
import com.qihoo360.reader.util.StorageUtil;

import java.util.ArrayList;

public class ArticleCollectionActivity extends ActivityBase implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, ArticleListScreen, OnSizeChangedListener {

    ReportSizeChangeListView listView;
    private TextView emptyText;
    ArticleChannelListAdapter adapter;
    ReaderMenuContainer menuContainer;
    private Cursor cursor;

    int touchDownY = 0;
    int touchUpY = 0;
    /**
     * Position of the article last opened in the detail screen; -1 matches no row, and
     * scrollToPosition skips scrolling back to this same position.
     */
    private int lastOpenedPosition = -1;
    /**
     * Last touch-down or touch-up point relative to the list's top-left corner, reset to -1,-1
     * once each tap has been handed to the adapter.
     */
    private Point touchPoint = new Point();

    // 1: open the tapped article, 2: offer to remove it from the collection
    private int pendingAction = -1;

    /**
     * Registered in onCreate and unregistered in onDestroy; unregistering a receiver that was
     * never registered throws IllegalArgumentException, so the two must stay paired.
     */
    private BroadcastReceiver imageModeReceiver = new CollectionImageModeReceiver(this);
    
    BroadcastReceiver connectivityReceiver = new CollectionRefreshReceiver(this);

    int scrollState = 0;
    private AbsListView.OnScrollListener scrollListener = new CollectionScrollListener(this);

    /**
     * Must run after setContentView and before initAdapter and setupBottomBar, which use listView
     * and menuContainer.
     */
    private void initViews() {
        menuContainer = (ReaderMenuContainer)findViewById(ResourceIds.menu_layout);
        
        listView = (ReportSizeChangeListView) findViewById(ResourceIds.rd_article_lister);
        listView.setOnSizeChangedListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(new CollectionTouchListener(this));
        listView.setOnItemLongClickListener(this);

        emptyText = (TextView)findViewById(android.R.id.empty);
        emptyText.setText(getString(StringResourceIds.rd_article_no_collection));
        emptyText.setTextSize(18.f);
        emptyText.setPadding(30, 0, 30, 0);

        // The list shows emptyText whenever it has no adapter or an empty one, which covers an
        // empty collection because initAdapter then sets no adapter.
        listView.setEmptyView(emptyText);
        
        findViewById(ResourceIds.menu_share_btn).setEnabled(false);
    }

    private void showRemoveDialog(final int actionPosition) {
        ContextDialog dialog = new ContextDialog(this);
        dialog.addItem(StringResourceIds.rd_remove_collection, DrawableIds.rd_delete_article_icon, null);
        dialog.setItemListener(new CollectionItemRemoveListener(this, actionPosition));
        dialog.show();
    }

    /**
     * The adapter is created only once, and only when there is at least one bookmark; with zero
     * rows it stays null, which is why several later methods check adapter for null. The cursor is
     * stored either way so that onDestroy can close it.
     */
    private void initAdapter() {
        cursor = BookmarkQuery.queryBookmarks(getContentResolver());

        if (cursor != null && cursor.getCount() > 0 && adapter == null) {
            adapter = new ArticleChannelListAdapter(this, cursor, this, true);
            View footer = new View(this);
            footer.setBackgroundResource(DrawableIds.rd_bg_menu_level_1);
            footer.setVisibility(View.INVISIBLE);
            // The footer is added before setAdapter, because older platform versions reject
            // addFooterView after an adapter is set.
            listView.addFooterView(footer);
            listView.setAdapter(adapter);
        }
    }
    
    private void setupBottomBar() {
        menuContainer.setBottomBarListener(new ArticleCollectionMenuListener(this));
    }

    /**
     * The new cursor is given to the adapter before the old one is closed, so the adapter never
     * holds a closed cursor. This needs a non-null adapter.
     */
    final void reloadCursor() {
        Cursor oldCursor = cursor;
        cursor = BookmarkQuery.queryBookmarks(getContentResolver());
        adapter.setCursor(cursor, false);
        if (oldCursor != null && !oldCursor.isClosed())
            oldCursor.close();
    }

    /**
     * Posted so that it runs after any pending layout of the list.
     */
    final void refreshList() {
        listView.post(new ScrollToTopTask(this));
    }

    final void resetAdapter() {
        adapter.setLoadingPaused(false);
        listView.post(new ListResetTask(this));
    }

    /**
     * Gives the adapter the list's bounds in window coordinates; a list at (0,120) that is 480x680
     * gives Rect(0,120,480,800).
     */
    private void updateWindowRect() {
        int[] rectPosition = new int[2];
        listView.getLocationInWindow(rectPosition);
        Rect rect = new Rect(rectPosition[0], rectPosition[1], rectPosition[0]
                + listView.getWidth(), rectPosition[1] + listView.getHeight());
        adapter.setVisibleRect(rect);
    }

    public void scrollToPosition(int position) {
        adapter.setLoadingPaused(false);
        if (position != lastOpenedPosition)
            listView.post(new ScrollToPositionTask(this, position));
    }


    @Override
    public void onSizeChanged(int width, int height) {
        if (adapter != null) {
            adapter.setItemSize(width, height);
            updateWindowRect();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Out-of-range positions are ignored; pendingAction 1 (tap) opens the detail screen and 2
     * (long press) shows the remove dialog.
     */
    @Override
    public void onItemAction(int position) {
        if (position >= 0 && position < cursor.getCount()) {
            if (pendingAction == 1) {
                lastOpenedPosition = position;
                adapter.recycleDetachedViews();
                Intent intent = new Intent(this, ArticleDetailActivity.class);
                intent.putExtra("channel", "collection");
                intent.putExtra("list_position", position);
                // hashCode() is the request code, which lets onActivityResult tell this result
                // apart from others.
                startActivityForResult(intent, hashCode());
            } else if (pendingAction == 2) {
                showRemoveDialog(position);
            }
        }
    }

    /**
     * Converts raw screen coordinates into list coordinates; a raw touch at (100,500) on a list
     * whose screen origin is (0,150) gives (100,350). Only down and up are recorded, and super
     * still dispatches, so the click handlers that follow see the point.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            int[] position = new int[2];
            listView.getLocationOnScreen(position);
            touchPoint.x = (int)ev.getRawX() - position[0];
            touchPoint.y = (int)ev.getRawY() - position[1];
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        updateDecorView();

        if (AppPrefs.isNightMode()) {
            View view = findViewById(ResourceIds.rd_article_collection_list_container);
            view.setBackgroundResource(DrawableIds.rd_article_list_container_bg_drawable_nightly);
            TextView titleView = (TextView)findViewById(ResourceIds.rd_list_channel_name);
            titleView.setBackgroundResource(DrawableIds.rd_article_channel_top_bar_bg_night);
            titleView.setTextColor(getResources().getColor(ColorIds.rd_night_title));
            if (emptyText != null) {
                emptyText.setBackgroundResource(DrawableIds.rd_article_list_container_bg_drawable_nightly);
                emptyText.setTextColor(getResources().getColor(ColorIds.rd_night_text));
            }
        } else {
            View view = findViewById(ResourceIds.rd_article_collection_list_container);
            view.setBackgroundResource(DrawableIds.rd_article_list_container_bg_drawable);
            TextView titleView = (TextView)findViewById(ResourceIds.rd_list_channel_name);
            titleView.setBackgroundResource(DrawableIds.rd_article_channel_top_bar_bg);
            titleView.setTextColor(getResources().getColor(ColorIds.rd_black));
            if (emptyText != null) {
                emptyText.setBackgroundResource(DrawableIds.rd_article_list_container_bg_drawable);
                emptyText.setTextColor(getResources().getColor(ColorIds.rd_black));
            }
        }

        // The cache is cleared and the rows rebound so that they pick up the newly chosen day or
        // night colours.
        if (adapter != null) {
            adapter.clearCache(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finish() {
        if (adapter != null) {
            adapter.release();
        }
        // The "back2browser" extra defaults to true when it is absent, so the main screen is
        // opened unless the caller set it to false or BrowserSwitcher can switch.
        if (this.getIntent().getBooleanExtra("back2browser", true)) {
            BrowserSwitcher.switchEnabled = false;
            if (!BrowserSwitcher.canSwitch())
                BrowserSwitcher.openMain(ArticleCollectionActivity.this);
        }

        super.finish();
    }

    /**
     * Handles only results for the request code set in onItemAction. Unstarred ids take the
     * remove-and-reload path; without them the list scrolls to the position the detail screen
     * reports.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == hashCode() && data != null) {
            int openedPos = data == null ? -1 : data.getIntExtra("detail_position", 1);
            // These values are matched against each bookmark's contentId, not against list
            // positions.
            long[] unstarredIndices = data.getLongArrayExtra("unstarred_article_indices");
            if (unstarredIndices != null && unstarredIndices.length > 0) {
                ArrayList<Bookmark> unstarredBookmarks = new ArrayList<Bookmark>(
                        unstarredIndices.length);
                Cursor c = adapter.getCursor();
                // Scans the cursor rows in order and stops as soon as every id has been matched;
                // for ids {7,9} and rows with contentIds 3,7,9,12, it stops after the third row
                // without reading 12.
                if (c.moveToFirst()) {
                    Bookmark b = Bookmark.fromCursor(c);
                    while (b != null) {
                        for (long idx : unstarredIndices) {
                            if (idx == b.contentId) {
                                unstarredBookmarks.add(b);
                                break;
                            }
                        }
                        if (unstarredBookmarks.size() == unstarredIndices.length) {
                            break;
                        } else {
                            if (c.moveToNext()) {
                                b = Bookmark.fromCursor(c);
                            } else {
                                break;
                            }
                        }
                    }
                }
                for (Bookmark b : unstarredBookmarks) {
                    b.updateAsyncDefault(getContentResolver());
                }
                
                // The order is clear the cache, swap in a fresh cursor, then unpause loading and
                // reset the list.
                adapter.clearCache(true);
                reloadCursor();

                resetAdapter();
            }
            else {
                scrollToPosition(openedPos);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void onBackPressed() {
        // The statistic is counted on every press, even when the press only closes the menu.
        StatsManager.getInstance().add(StatCodes.physicalBackFavorites, 1);
        if (!menuContainer.dismiss())
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Layout.rd_article_collection);
        
        IntentFilter imageIntent = new IntentFilter("broadcast_switch_whether_the_image_mode");
        registerReceiver(imageModeReceiver, imageIntent);

        ImageModeController.getInstance(this).setModeEnabled(true);
        
        IntentFilter connectIntent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, connectIntent);
        
        
        initViews();
        
        setupBottomBar();

        initAdapter();

        // finish turns this flag off again.
        BrowserSwitcher.switchEnabled = true;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(imageModeReceiver);

        if (cursor != null)
            cursor.close();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // The value 1 marks a tap for onItemAction; the point is then cleared so that a later tap
        // cannot reuse it.
        pendingAction = 1;
        adapter.handleTap(view, touchPoint);
        touchPoint.x = -1;
        touchPoint.y = -1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
        pendingAction = 2;
        adapter.handleTap(view, touchPoint);
        touchPoint.x = -1;
        touchPoint.y = -1;
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key only toggles the bottom menu and never reaches the superclass.
            menuContainer.toggle();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This only warns when the SD card is unavailable; it does not stop the screen from
        // loading.
        if (!StorageUtil.isSdCardAvailable()) {
            Toast.makeText(this,
                    StringResourceIds.rd_sdcard_not_available, Toast.LENGTH_LONG).show();
        }
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        refreshList();
        menuContainer.refresh();
    }
}
