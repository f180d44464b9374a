/*
 * Shows channels in a three-column DragableGridView fed by a Cursor from Channel.queryChannels,
 * and wires the grid, menu container and static channel listeners to this activity. onCreate runs
 * in a fixed order: layout, day/night receiver, data stores, grid, then menu listener, because the
 * menu listener needs the menuContainer found in initGridView. onResume refreshes the menu and
 * reapplies the theme. onDestroy unregisters the receiver and closes the cursor this activity
 * opened.
 */
package com.qihoo360.reader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.qihoo.dragrablegridview.view.DragableGridView;
import com.qihoo.ilike.core.IlikeCacheStore;
import com.qihoo.ilike.focus.Category;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.channel.article.ChannelCatalog;
import com.qihoo360.reader.channel.article.ChannelManager;
import com.qihoo360.reader.push.PushScheduler;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.ReaderMenuContainer;
import com.qihoo360.reader.ui.ChannelChangeListener;
import com.qihoo360.reader.ui.channels.ChannelAdapter;
import com.qihoo360.reader.ui.channels.OnDataChangedListener;
import com.qihoo360.reader.util.DisplayUtils;

public class ReaderMainPageActivity
		extends Activity
		implements ChannelChangeListener, OnDataChangedListener{

	DragableGridView gridView;
	ChannelAdapter channelAdapter;
	ReaderMenuContainer menuContainer;
	Cursor cursor;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
	 * unregistering a receiver that was never registered throws IllegalArgumentException.
	 */
	private BroadcastReceiver nightModeReceiver =
		new DayNightReceiver(this);


	private AbsListView.OnScrollListener scrollListener = new
		ScrollListener(this);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.rd_home_main_layout);
		IntentFilter filter = new IntentFilter(
		"broadcast_switch_the_day_and_night_mode");
		registerReceiver(nightModeReceiver, filter);
		
		initDataStores();
		initGridView();
		initMenuListener();
		
		// These listeners are installed after initGridView, so gridView and channelAdapter are
		// already assigned when each receives this activity.
		ChannelManager.setListener(new ChannelStateListener(this));
		com.qihoo.ilike.focus.Category.setListener(new ChannelLifecycle(this));
		ChannelCatalog.setListener(new SortedChannelStateListener(this));
		PushScheduler.startPushIfNeeded(this);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(nightModeReceiver);
		if (cursor != null) {
			cursor.close();
		}
	}
	
	private void initDataStores() {
		ChannelManager.init(getContentResolver());
		IlikeCacheStore.init(getContentResolver());
		// Channel.refreshAll runs only while BrowserSwitcher.refreshNeeded is true, and always
		// before initGridView queries the cursor.
		if (BrowserSwitcher.refreshNeeded){
			Channel.refreshAll(getContentResolver());
		}
	}

	private void initGridView() {
		gridView = (DragableGridView) findViewById(ResourceIds.gridview);
		menuContainer = (ReaderMenuContainer) findViewById(ResourceIds.menu_layout);

		// The cursor is kept in a field so that onDestroy can close it once the adapter no longer
		// needs it.
		cursor = Channel.queryChannels(this, this.getContentResolver());
		channelAdapter = new ChannelAdapter(this, cursor, gridView);
		gridView.setHorizontalSpacing(10);
		gridView.setNumColumns(3);
		gridView.setAdapter(channelAdapter);
		gridView.setOnScrollListener(scrollListener);
		gridView.setOnItemLongClickListener(new ItemLongClickListener(this));

		gridView.setOnItemClickListener(new ItemClickListener(this));
	}
	
	private void initMenuListener() {
		menuContainer.setBottomBarListener(new MenuBottomBarListener(this));
	}


	/**
	 * 应用主题
	 */
	public void applyDayNightTheme() {
		// Because onResume calls this, a mode change made elsewhere shows when the activity
		// returns to the front. Either branch swaps the night mask and container background, and
		// the adapter is then notified so the grid cells redraw.
		if (AppPrefs.isNightMode()) {
			DisplayUtils.addNightMask(this, getWindow().getDecorView());
			this.findViewById(ResourceIds.container).setBackgroundColor(
				getResources().getColor(ColorIds.rd_night_bg));
		} else {
			DisplayUtils.removeNightMask(this, getWindow().getDecorView());
			this.findViewById(ResourceIds.container).setBackgroundColor(
				getResources().getColor(ColorIds.rd_bg));
		}
		//refresh views
		channelAdapter.notifyDataSetChanged();
	}

	// set once the channel data has changed
	boolean channelsChanged = false;

	@Override
	public void onDataChanged() {
		// Only sets the flag; the grid is not reloaded here.
		channelsChanged = true;
	}

	Handler handler = new Handler();

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	
	
	@Override
	public void finish() {		
		super.finish();
	}
	
	@Override
	public void onBackPressed() {
		// Back is consumed in priority order: an open menu is dismissed first, otherwise drag mode
		// is switched off. For example, with the menu closed while dragging, a press only turns
		// dragging off and the activity stays open.
		if (menuContainer.dismiss()) {
			return;
		} else if (channelAdapter.isDragging()) {
			gridView.setDraggable(false);
			return;
		}
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Returning true marks the key as handled, so super.onKeyUp is skipped for it.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuContainer.toggle();
			return true;
		} 
		return super.onKeyUp(keyCode, event);
	}	

	private GestureDetector gestureDetector = new GestureDetector (
		new GestureListener(this));


	@Override
	protected void onResume() {
		super.onResume();
		menuContainer.refresh();
		applyDayNightTheme();
	}
}
