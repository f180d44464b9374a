/*
 * A bottom navigation bar whose seven image buttons all forward their view ids to one
 * MenuItemClickListener. It registers with the activity's tab controller, so each tab update
 * re-reads the current tab and refreshes the back, forward, stop and home buttons. setFullScreen
 * keeps a full-screen flag, runs a horizontal fade, and persists the flag through applyFullScreen
 * and GuidePrefs. That happens at once when turning on, and from BottomMenuAnimationListener at
 * the fade's end when turning off. The constructor casts its Context to BrowserActivity, so the
 * bar can only be inflated inside that activity.
 */
package com.qihoo360.browser.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.bookmark.AnimationFactory;
import com.qihoo360.browser.util.GuidePrefs;
import com.qihoo360.browser.view.tabs.TabInfo;
import com.qihoo360.browser.view.tabs.TabUpdateListener;

public class BottomMenuBar extends LinearLayout implements View.OnClickListener, TabUpdateListener {
    /**
     * Package-visible so BottomMenuAnimationListener can pass it to applyFullScreen.
     */
    BrowserActivity activity;

    private ImageView leftPaneButton;
    private ImageView backButton;
    private ImageView stopButton;
    private ImageView forwardButton;
    private ImageView homeButton;
    private ImageView menuButton;
    private ImageView fullScreenButton;

    private boolean fullScreen;

    private MenuItemClickListener listener;

    public BottomMenuBar(Context context) {
        this(context, null);
    }

    public BottomMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init((BrowserActivity) context);
    }

    /**
     * Refreshes the buttons only when maximizing, then stores the flag both here and in
     * GuidePrefs; unlike setFullScreen it runs no animation and also acts on an unchanged value.
     */
    public void applyFullScreen(Context c, boolean maximize) {
        refreshIf(maximize);
        this.fullScreen = maximize;
        GuidePrefs.setBottomMenuBarState(c, maximize);
    }

    /**
     * Must run before updateButtons can work, since it fills the button fields and registers the
     * bar as a tab listener; the constructor calls it once.
     */
    public void init(BrowserActivity activity) {
        this.activity = activity;
        LayoutInflater.from(activity).inflate(R.layout.new_bottom_menubar, this);
        setBackgroundResource(R.drawable.bg_menu_bar);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        leftPaneButton = (ImageView) findViewById(R.id.bottom_menu_show_leftpane_button);
        backButton = (ImageView) findViewById(R.id.bottom_menu_back_btn);
        stopButton = (ImageView) findViewById(R.id.bottom_menu_stop_btn);
        forwardButton = (ImageView) findViewById(R.id.bottom_menu_forward_btn);
        homeButton = (ImageView) findViewById(R.id.bottom_menu_home_btn);
        menuButton = (ImageView) findViewById(R.id.bottom_menu_show_menu_button);
        fullScreenButton = (ImageView) findViewById(R.id.bottom_menu_full_screen_btn);

        leftPaneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        this.activity.getTabController().addTabListener(this);
        updateButtons();

    }

    @Override
    public void updateFromTab(TabInfo tabInfo) {
        updateButtons();
    }

    /**
     * A call with the current value does nothing; turning on applies the state before the fade
     * plays, while turning off leaves it to the animation's end listener.
     */
    public void setFullScreen(boolean on) {
        if (fullScreen != on) {
            fullScreen = on;
            Animation animation = AnimationFactory.createHorizontalFadeAnimation(on,
                    false);
            animation.setAnimationListener(new BottomMenuAnimationListener(this, on));
            startAnimation(animation);

            if (on) {
                this.applyFullScreen(activity, on);
            }
        }
    }

    public boolean isFullScreen() {
        return this.fullScreen;
    }

    /**
     * Reads the current tab on every call: while a page loads, back is hidden and stop is shown,
     * and home is disabled on a blank page.
     */
    public void updateButtons() {
        TabInfo tabInfo = activity.getTabController().getCurrentTabInfo();
        backButton.setEnabled(tabInfo.canGoBack());
        forwardButton.setEnabled(tabInfo.canGoForward());
        boolean isLoading = tabInfo.isLoadingProgress();
        backButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        stopButton.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        homeButton.setEnabled(!tabInfo.isBlankPage());
    }

    public void refreshIf(boolean show) {
        if (show) {
            updateButtons();
        }
    }

    /**
     * All seven buttons share this handler; the listener tells them apart by view id, and clicks
     * arriving before setListener are dropped.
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
