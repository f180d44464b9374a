/*
 * Horizontal tab bar that keeps one inflated view per tab and reports user actions to a
 * TabStripListener. Two maps, index to view and view to index, are updated together by the add and
 * remove methods, and the click handlers use them to find a tab's index. initViews must run before
 * tabs are added or selected. A click selects a tab. A second click within 400 ms, or the close
 * button, closes it, with a slide-down animation when other tabs remain. URL and progress updates
 * are forwarded as messages to the URL bar's handler.
 */
package com.qihoo360.browser.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.tabs.TabRelativeLayout;
import com.qihoo360.browser.view.tabs.TabStripListener;
import com.qihoo360.browser.view.tabs.UrlBar;

import java.util.HashMap;

public class TabStrip extends LinearLayout implements Handler.Callback, View.OnClickListener, View.OnLongClickListener {

    HashMap<Integer, View> tabViews = new HashMap<Integer, View>();
    HashMap<View, Integer> viewIndexes = new HashMap<View, Integer>();

    private final int tabWidth;
    TabRelativeLayout tabContainer;
    private UrlBar urlBar;

    int currentIndex = -1;
    /**
     * Shared by all strips: 0 means not yet read, 1 is the stored default, and 2 is written once
     * the hint toast has been shown.
     */
    static int firstUseState = 0;

    final Handler handler;
    private final int doubleClickInterval = 400;
    /**
     * Time of the last click that counted as a single click; double-click detection measures from
     * here.
     */
    long lastClickTime;
    int lastClickedIndex;
    /**
     * Cleared by the new-tab button and set again by message 4 half a second later, which
     * throttles repeated new-tab clicks.
     */
    boolean newTabReady;
    /**
     * Turned off when a close animation starts; while it is false, close-button clicks do nothing.
     */
    boolean animationsEnabled = true;

    TabStripListener listener;

    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);

        newTabReady = true;
        lastClickTime = 0;
        lastClickedIndex = -1;

        handler = new Handler(this);
        tabWidth = (int) getResources().getDimension(R.dimen.tab_width);

        // Only the first strip built in the process reads the preference; later strips reuse the
        // static value.
        if (0 == firstUseState) {
            SharedPreferences pre = context.getSharedPreferences("tabstrip", Context.MODE_PRIVATE);
            firstUseState = pre.getInt("_tab_strip_first_use", 1);
        }

        this.setClickable(true);
    }

    public void setTabStripListener(TabStripListener listener) {
        this.listener = listener;
    }

    private View createTabView(int index, ViewGroup container, boolean newTab) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.tab_entry_new, null);
        // The view is attached before it goes into the maps, so the selectTab call below still
        // sees the old set of tabs.
        container.addView(v, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ViewGroup.LayoutParams params = v.findViewById(R.id.tab_entry_item).getLayoutParams();
        params.width = tabWidth;
        v.setOnClickListener(this);
        v.setOnLongClickListener(this);
        v.findViewById(R.id.close).setOnClickListener(this);

        // New tabs start invisible, and the same flag is passed as the animate flag of the select
        // runnable posted below.
        if (newTab) {
            v.setVisibility(View.INVISIBLE);
        }
        // The runnable runs about 50 ms later and scrolls only if the view is selected by then.
        tabContainer.postDelayed(new TabStripSelectRunnable(this, v, newTab), 50);

        // Reapplies the current selection so its close button is shown again.
        selectTab(currentIndex);
        return v;
    }

    private Animation createTabAnimation(View v, boolean doubleClicked) {
        // Slides the view down by its own height over 200 ms, and fill-after keeps it at the end
        // position.
        final Animation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new TabStripAnimationListener(this, doubleClicked, v));

        return animation;
    }

    public void onTabPositionChanged(int fromIndex, int toIndex) {

    }

    private void removeTabView(int index, View removedTab) {
        // The passed view is ignored and replaced by the one stored under index; the remaining
        // tabs keep their keys and are not renumbered here.
        removedTab = tabViews.remove(index);
        if (removedTab != null) {
            viewIndexes.remove(removedTab);

            if (tabViews.size() == 0) {
                tabContainer.removeView(removedTab);
            } else {
                removedTab.setVisibility(View.INVISIBLE);
                removedTab.setOnClickListener(null);

                tabContainer.removeView(removedTab);
            }

            updateCloseButtons();
            tabContainer.postDelayed(new TabSelectRunnable(this), 10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // When the strip shrinks, the scroll waits for the next pre-draw so the new layout is in
        // place; when it grows, the current tab is scrolled to at once.
        if (w < oldw) {
            getViewTreeObserver().addOnPreDrawListener(new TabStripPreDrawListener(this));
        }

        if (w > oldw) {
            View tabView = tabViews.get(currentIndex);
            tabContainer.scrollToTab(tabView);
        }
    }

    public void setCurrentTabParentMaxWidth(int maxWidth) {
        tabContainer.setCurrentTabParentMaxWidth(maxWidth);
    }

    final void scrollToCurrent(boolean focusOnTab) {
        // false scrolls now and prints any exception; true defers the scroll by 5 ms.
        if (!focusOnTab) {
            try {
                tabContainer.scrollToTab(tabViews.get(currentIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            tabContainer.postDelayed(new TabStripShowTabRunnable(this), 5);
        }
    }

    final View getTabView(int index) {
        return tabViews.get(index);
    }

    public void addTab(int toIndex, boolean newTab) {
        // The animated entry is skipped for the very first tab and while the strip has not been
        // measured. For example, the first addTab call always adds a visible tab.
        newTab = tabViews.size() == 0 || getWidth() == 0 ? false : newTab;
        ViewGroup tabContainer = (ViewGroup) findViewById(R.id.tab_container);
        View newView = createTabView(toIndex, tabContainer, newTab);
        tabViews.put(toIndex, newView);

        viewIndexes.put(newView, toIndex);
        updateCloseButtons();
    }

    public void syncScrollFrom(TabStrip fromStrip) {
        int x = ((ViewGroup) fromStrip.tabContainer.getParent()).getScrollX();
        postDelayed(new ScrollToTabRunnable(this, x), 10);
    }

    public void updateCloseButtons() {
        // Only a sole remaining tab is adjusted: its close button is hidden on the home or news
        // page and shown otherwise. With two or more tabs nothing changes.
        if (tabViews.size() == 1) {
            Integer key = tabViews.keySet().iterator().next();
            View currentTab = tabViews.get(key);
            if (currentTab != null) {
                String title = ((TextView) currentTab.findViewById(R.id.title)).getText().toString();
                if (BrowserUtils.isHomeOrNewsPage(title)) {
                    currentTab.findViewById(R.id.close).setVisibility(View.GONE);
                } else {
                    currentTab.findViewById(R.id.close).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void removeTab(int index) {
        removeTabView(index, null);
    }

    public void sendUrl(String url) {
        // Dropping queued what-0 messages first leaves only the latest URL pending.
        getUrlBar().handler.removeMessages(0);
        Message msg = Message.obtain(getUrlBar().handler, 0);
        msg.getData().putString("URL", url);
        getUrlBar().handler.sendMessage(msg);
    }

    public void setTopVisible(boolean isVisible) {
        if (true == isVisible) {
            findViewById(R.id.top).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.top).setVisibility(View.GONE);
        }
        postDelayed(new TabStripRefreshRunnable(this), 50);

    }

    /**
     * Must run before any method that touches tabContainer or urlBar, since both stay null until
     * then.
     */
    public void initViews() {
        findViewById(R.id.new_tab).setOnClickListener(new TabStripNewTabClickListener(this));
        tabContainer = (TabRelativeLayout) findViewById(R.id.tab_container);
        urlBar = (UrlBar) findViewById(R.id.url_bar_fake);
    }

    public void selectTab(int index) {

        View currentTab = tabViews.get(currentIndex);
        if (currentTab != null) {
            currentTab.setSelected(false);
            // Only the selected tab shows a close button, unless updateCloseButtons hides it for a
            // sole home or news tab.
            currentTab.findViewById(R.id.close).setVisibility(View.GONE);
        }

        View selected = tabViews.get(index);
        if (selected != null) {
            selected.setSelected(true);
            currentIndex = index;
            // The tag is set by a click on the tab, so the container scrolls once per click and
            // then clears it.
            if (null != selected.getTag(R.id.tab_entry)) {
                tabContainer.scrollToTab(selected);
                selected.setTag(R.id.tab_entry, null);
            }
            selected.findViewById(R.id.close).setVisibility(View.VISIBLE);
        } else {
            currentIndex = -1;
        }

        updateCloseButtons();
    }

    public void setNewTabEnabled(boolean enabled) {
        findViewById(R.id.new_tab).setEnabled(enabled);
    }

    public String getTabTitle(int index) {
        // An index with no tab view throws a NullPointerException.
        return (String) ((TextView) (getTabView(index).findViewById(R.id.title))).getText();
    }

    public void resetUrlBar() {
        urlBar.resetProgress();
    }

    public UrlBar getUrlBar() {
        return urlBar;
    }

    public void addTabAnimated(int index) {
        boolean newTab = this.getVisibility() == View.GONE ? false : true;
        ViewGroup tabContainer = (ViewGroup) findViewById(R.id.tab_container);
        View newView = createTabView(index, tabContainer, newTab);
        tabViews.put(index, newView);

        viewIndexes.put(newView, index);
        final AnimateOnPreDrawListener preDrawListener = new AnimateOnPreDrawListener(this, newTab, newView);
        newView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void removeAllTabs() {
        tabContainer.removeAllViews();
        this.tabViews.clear();
        this.viewIndexes.clear();
    }

    public void sendProgress(int progress) {
        // Same coalescing as sendUrl: only the newest progress value, in arg1 of a what-1 message,
        // stays queued.
        getUrlBar().handler.removeMessages(1);
        Message msg = Message.obtain(getUrlBar().handler, 1);
        msg.arg1 = progress;
        getUrlBar().handler.sendMessage(msg);
    }

    public void setStartProgressSize(int length) {
        this.urlBar.setStartedProgressSize(length);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message 4, sent 500 ms after a new-tab click, is acted on: it re-enables the
        // new-tab button and redraws the container. Every message is reported as handled.
        switch (msg.what) {
            case 4:
                newTabReady = true;
                tabContainer.invalidate();
                break;

        }
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (currentIndex != -1) {
            postDelayed(new TabFocusRunnable(this), 10);
        }
    }

    public void setFavIcon(int index, Bitmap bitmap) {
        View view = getTabView(index);
        if (view == null) return;

        if (bitmap != null) {
            ((ImageView) view.findViewById(R.id.favicon)).setImageBitmap(bitmap);
        } else {
            ((ImageView) view.findViewById(R.id.favicon)).setImageResource(R.drawable.tab_default_icon);
        }
    }

    public void setTitle(int index, String title) {
        View view = getTabView(index);
        if (view == null) return;

        ((TextView) (view.findViewById(R.id.title))).setText(title);
        // A new title can change whether a sole tab counts as the home or news page, so the close
        // buttons are checked again.
        updateCloseButtons();
    }

    @Override
    public boolean onLongClick(View view) {
        final Integer index = viewIndexes.get(view);
        listener.onTabMoved(index);
        StatsManager.getInstance().add(StatCodes.longPressTab, 1);
        return true;
    }

    @Override
    public void onClick(View view) {
        if (null == listener) {
            return;
        }
        switch (view.getId()) {
            case R.id.close:
                if (animationsEnabled) {
                    // The close button sits two levels inside the tab entry, so its grandparent is
                    // the view registered in viewIndexes.
                    final ViewParent tabEntryItem = view.getParent().getParent();
                    // With other tabs present the entry slides out and the animation listener
                    // takes over; a sole tab closes at once.
                    if (tabContainer.getChildCount() > 1) {
                        ((View) tabEntryItem).startAnimation(createTabAnimation(view, false));
                    } else {
                        Integer index = viewIndexes.get(tabEntryItem);
                        if (null == index) {
                            break;
                        }

                        listener.onTabClosed(index);
                        StatsManager.getInstance().add(StatCodes.clickXCloseTab, 1);
                        // The first such close shows the toast_tabstrip_doubleclick_can_close
                        // toast and stores state 2, so the toast is not shown again.
                        if (firstUseState == 1) {
                            firstUseState = 2;
                            getContext().getSharedPreferences("tabstrip", Context.MODE_PRIVATE).edit().putInt("_tab_strip_first_use", 2).commit();
                            Toast.makeText(getContext(), R.string.toast_tabstrip_doubleclick_can_close, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case R.id.tab_entry:
                Integer index = viewIndexes.get(view);
                // Tagged before any early return, so the next selectTab of this view scrolls it
                // into view.
                view.setTag(R.id.tab_entry, view);
                if (index == null || tabContainer.getChildCount() < 1 ) {
                    return;
                }

                final long currentTime = System.currentTimeMillis();
                // A click at 1000 ms selects the tab. A click on the same tab at 1300 ms gives 300
                // < 400 and counts as a double click, which closes it.
                if (currentTime - lastClickTime < doubleClickInterval && lastClickedIndex == index) {
                    if (tabContainer.getChildCount() == 1) {
                        listener.onTabClosed(index);
                        StatsManager.getInstance().add(StatCodes.doubleClickCloseTab, 1);
                    } else {
                        if (animationsEnabled) {
                            final Animation animation = createTabAnimation(view, true);
                            view.startAnimation(animation);
                        }
                    }
                } else {
                    if (index != currentIndex) {
                        listener.onTabSelected(index);
                        StatsManager.getInstance().add(StatCodes.switchTab, 1);
                    }
                    lastClickTime = currentTime;
                }
                lastClickedIndex = index;

                break;

        }

    }

}
