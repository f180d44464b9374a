/*
 * A smaller bottom bar with back, stop, forward and exit buttons, whose clicks forward the view id
 * to a MenuItemClickListener. Like the normal bar, it casts its Context to BrowserActivity,
 * registers with the tab controller and refreshes its buttons from the current tab on each update.
 * It keeps no full-screen flag and has no home button.
 */
package com.qihoo360.browser.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.view.tabs.TabInfo;
import com.qihoo360.browser.view.tabs.TabUpdateListener;

public class BottomMenuBarFullScreen extends LinearLayout implements View.OnClickListener, TabUpdateListener {
    private BrowserActivity activity;
    
    private ImageView backButton;
    private ImageView stopButton;
    private ImageView forwardButton;
    private ImageView exitButton;
    private MenuItemClickListener listener;
    
    
    public BottomMenuBarFullScreen(Context context) {
        this(context, null);
    }
    
    public BottomMenuBarFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BrowserActivity)context;
        initViews();
    }
    
    /** The bar's right-hand button, where the main menu's button sits on the normal bar. */
    public View getMenuButton() {
        return exitButton;
    }

    /**
     * Called from the constructor only after activity is set, because inflation, tab-listener
     * registration and the first updateButtons all need it.
     */
    private final void initViews() {
        LayoutInflater.from(activity).inflate(R.layout.bottom_menubar_fullscreen, this);
        backButton = (ImageView)findViewById(R.id.bottom_menu_back_btn_fullscreen);
        stopButton = (ImageView)findViewById(R.id.bottom_menu_stop_btn_fullscreen);
        forwardButton = (ImageView)findViewById(R.id.bottom_menu_forward_btn_fullscreen);
        exitButton = (ImageView)findViewById(R.id.bottom_menu_fullscreen_exit_btn_fullscreen);
        exitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        this.activity.getTabController().addTabListener(this);
        updateButtons();
    }
    
    /**
     * Uses the same loading rule as the normal bar: back is hidden and stop shown while the page
     * loads; enabling follows the tab's history.
     */
    public void updateButtons() {
        TabInfo tabInfo = activity.getTabController().getCurrentTabInfo();
        backButton.setEnabled(tabInfo.canGoBack());
        forwardButton.setEnabled(tabInfo.canGoForward());
        boolean isLoading = tabInfo.isLoadingProgress();
        backButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        stopButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void updateFromTab(TabInfo tabInfo) {
        updateButtons();
    }
    
    /**
     * Returns the same view as getMenuButton.
     */
    public View getExitButton() {
        return exitButton;
    }
    
    /**
     * Clicks arriving before setListener are dropped; otherwise the listener gets the view id of
     * the tapped button.
     */
    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onMenuItemClick(view.getId());
        }
    }
    
    public void setListener(MenuItemClickListener l) {
        listener = l;
    }
    
}
