/*
 * Hosts the home page as a two-screen ScrollLayout, with the frequent-sites grid at index 0 and
 * the reader view at index 1. The constructor inflates the layout, restores the last saved screen
 * and fills both screens. The screen not shown first gets an empty frame, which
 * InitWebNavigationTask or ReaderViewTask replaces after 800 ms. On first run a loading view holds
 * index 1 until SlowShowHandler swaps in the reader. Scroll callbacks close open panels, save the
 * settled screen and drive IndicatorHandler through a single delayed message.
 */
package com.qihoo360.browser.view.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo.log.Logger;
import com.qihoo.view.OnContentScrollListener;
import com.qihoo.view.OnFlingToReaderListener;
import com.qihoo.view.OnScrollToScreenListener;
import com.qihoo.view.ScrollLayout;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.BrowserTab;
import com.qihoo360.browser.TabList;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo360.browser.view.tabs.TabStripPair;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.view.OnFeedBackClickListener;
import com.qihoo360.reader.ui.view.ReaderMainView;

import java.util.ArrayList;

public class NavigationContainer extends RelativeLayout implements OnContentScrollListener,
        OnFlingToReaderListener, OnScrollToScreenListener, OnFeedBackClickListener {

    public static final String TAG = NavigationContainer.class.getSimpleName();
    
    ScrollLayout scrollLayout;
    BrowserActivity activity;
    /**
     * Null until built; after a delayed start it stays null until InitWebNavigationTask runs.
     */
    public FrequentSitesManager webNavigation;
    /**
     * Null until initReaderView, ReaderViewTask or showReaderView sets it; isReaderViewAdded tests
     * only this field, not the view tree.
     */
    ReaderMainView readerView;

    ImageView indicator;
    /**
     * Created with the container, so it handles messages on the thread that builds the view.
     */
    Handler handler = new IndicatorHandler(this);

    public NavigationContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The two-argument constructor builds nothing. This one sets activity first because initViews
     * and initContent both use it.
     */
    public NavigationContainer(BrowserActivity context) {
        this(context, null);
        activity = context;
        initViews();
        initContent();

        // The indicator image is not set here but about 300 ms later, through the handler.
        updateIndicator(scrollLayout.getCurScreen());
    }

    /**
     * With delay true, a full-size empty frame takes index 0 at once so the reader can still be
     * inserted at index 1. The real grid follows 800 ms later.
     */
    private void initWebNavigation(boolean delay){
        if (delay) {
            Logger.debug(TAG, " NavigationContainer : initWebNavigation  delay");
            FrameLayout placeholder = new FrameLayout(activity);
            placeholder.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollLayout.addView(placeholder, 0);
            postDelayed(new InitWebNavigationTask(this), 800);
        }else{
            Logger.debug(TAG, " NavigationContainer : initWebNavigation  don't delay");
            webNavigation = new FrequentSitesManager(activity);
            webNavigation.init(activity);
            scrollLayout.addView(webNavigation.getGridView(), 0);
        }
    }

    private void updateIndicator(int curScreen) {
        // Dropping any pending message 0 first means only the last requested screen reaches
        // IndicatorHandler. Since 0x12c is 300 ms, several screen changes inside that window
        // update the image once.
        handler.removeMessages(0);
        Message msg = Message.obtain(handler, 0);
        msg.arg1 = curScreen;
        handler.sendMessageDelayed(msg, 0x12c);
    }
    
    /**
     * Uses the same placeholder scheme as initWebNavigation, but for index 1. The direct branch
     * builds nothing when a reader view already exists.
     */
    private void initReaderView(boolean delay) {
        if (delay) {
            Logger.debug(TAG, " NavigationContainer : initReaderView   delay");
            FrameLayout placeholder = new FrameLayout(activity);
            placeholder.setLayoutParams(new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollLayout.addView(placeholder, 1);
            postDelayed(new ReaderViewTask(this), 800);
        } else {
            if (!isReaderViewAdded()) {
                Logger.debug(TAG, " NavigationContainer : initReaderView  don't  delay");
                readerView = BrowserSwitcher.getInstance().createReaderView(activity);
                NineGridView gridView = new NineGridView(activity, null);
                readerView.setGridView(gridView);
                scrollLayout.addView(readerView, 1);
                readerView.setFeedBackClickListener(this);
            }
        }
    }

    private void initViews() {
        // Inflating with this as root attaches nav_contain_content directly under the container.
        activity.getLayoutInflater().inflate(R.layout.nav_contain_content, this);
        scrollLayout = (ScrollLayout) findViewById(R.id.content);
        
        indicator = (ImageView) findViewById(R.id.indictor);
        setClickable(true);
        scrollLayout.setOnScrollToScreen(this);
        scrollLayout.setOnContentScrollListener(this);

        // The fling listener is attached only while isScrollToReaderEnabled is false;
        // onFlingToReader detaches it again.
        if (!SettingsPrefs.isScrollToReaderEnabled()) {
            scrollLayout.setOnFlingToReaderListener(this);
        }
    }

    private void initContent() {
        // Example: a saved home screen of 1 builds the reader at once and delays the grid behind a
        // placeholder at index 0; a saved 0 does the reverse. In the first-run branch the grid is
        // still built or delayed at index 0, and the loading view takes index 1.
        int homeScreen = BrowserSettings.getInstance().getHomeScreen(activity);
        scrollLayout.setCurScreen(homeScreen);
        Logger.debug(TAG, " NavigationContainer : home screen : " +  homeScreen);
        if (BrowserSwitcher.getInstance().isInitNeeded()) {
            initWebNavigation(homeScreen != 0);
            View loadingView = inflate(activity, R.layout.nav_read_loading, null);
            scrollLayout.addView(loadingView, 1);
            // SlowShowHandler replaces the loading view at index 1 with the reader when it
            // receives message 10001.
            BrowserSwitcher.getInstance().setLoadHandler(new SlowShowHandler(this));
            BrowserSwitcher.getInstance().loadData(activity);
            Logger.debug(TAG, " NavigationContainer : initAfterInstallationOrUpgrade");
        } else {
            Logger.debug(TAG, " NavigationContainer : quick show");
            initWebNavigation(homeScreen != 0);
            initReaderView(homeScreen != 1);
        }
    }

    /**
     * Appends the reader through addContentView rather than inserting it at index 1.
     * removeLoadingView then takes out index 1, which shifts the reader into that slot.
     */
    final void showReaderView() {
        if (!isReaderViewAdded()) {
            readerView = BrowserSwitcher.getInstance().createReaderView(activity);
            NineGridView gridView = new NineGridView(activity, null);
            readerView.setGridView(gridView);
            addContentView(readerView);
            readerView.setFeedBackClickListener(this);
        }
    }

    final void removeLoadingView(){
        // Assumes index 1 still holds the nav_read_loading view with its pg_bar progress bar.
        View loadingView = scrollLayout.getChildAt(1);
        ProgressBar pb = (ProgressBar) loadingView.findViewById(R.id.pg_bar);
        pb.setVisibility(View.INVISIBLE);
        Drawable d = pb.getIndeterminateDrawable();
        // An indeterminate drawable that is a Runnable can have itself scheduled on the bar, so
        // its callbacks are removed before the view is dropped.
        if (d != null && d instanceof Runnable) {
            pb.removeCallbacks((Runnable)d);
        }
        scrollLayout.removeViewAt(1);
    }


    @Override
    public void onFlingToReader() {
        SettingsPrefs.persistScrollToReader();
        // Detaching after persisting means later flings no longer reach this listener.
        scrollLayout.setOnFlingToReaderListener(null);
    }

    @Override
    public void onContentScroll(int scrollX) {
        closeOpenPanels();
    }

    @Override
    public void onScrollToScreen(int whichScreen, boolean scrolling) {
        // Acts only once the scroll has settled, and reads the screen from scrollLayout rather
        // than from whichScreen.
        if (!scrolling) {
            final int currentScreen = scrollLayout.getCurScreen();
            updateIndicator(currentScreen);
            closeOpenPanels();
            // 记录上一次滚动停留的屏幕 
            BrowserSettings.getInstance().setHomeScreen(activity, currentScreen);
            updateTabHomeTitles();
        }
    }

    public void addContentView(View view) {
        scrollLayout.addView(view);
    }

    @Override
    public void onScrollStart() {
        // Panels are closed and the reader prepared at scroll start only when slide-to-reader is
        // enabled.
        if (SettingsPrefs.isSlideToIlikeEnabled()) {
            closeOpenPanels();
            BrowserSwitcher.getInstance().prepareSlide(activity);
        }
    }

    public void onPause() {
        if (readerView != null) {
            // Leaving the page ends dragging in both grids. The reader grid is made non-draggable,
            // and the sites grid's notifyDataChanged also turns dragging off and puts its adapter
            // back in mode 0.
            readerView.getGridView().setDraggable(false);
        }
        if (webNavigation != null) {
            webNavigation.getGridView().notifyDataChanged();
        }
    }
    
    /** Back from another screen: the sites may have changed there, and the reader's channels. */
    public void onResume() {
        if (webNavigation != null) {
            webNavigation.refreshAdapter();
        }
        // This static flag on BrowserSwitcher decides whether all channels are reloaded through
        // the content resolver.
        if (BrowserSwitcher.refreshNeeded) {
            Channel.refreshAll(activity.getContentResolver());
        }
    }

    public boolean isHomeScreen() {
        return scrollLayout.getCurScreen() == 0;
    }
    
    public int getCurrentScreen() {
        return scrollLayout.getCurScreen();
    }
    
    /**
     * Tab i and web frame i are read at the same index, so the loop relies on TabList and the tab
     * controller keeping the same order. Only tabs showing a blank URL are retitled, keyed by
     * tab.hashCode(). Screen 0 gives home_page_0 and any other screen gives home_page_1.
     */
    public void updateTabHomeTitles() {
        TabList tabList = activity.tabList;
        TabStripPair tabStrip = activity.tabStripPair;
        int size = tabList.getTabCount();
        int idRes = R.string.home_page_1;
        if (isHomeScreen()) {
            idRes = R.string.home_page_0;
        }
        String title = activity.getResources().getString(idRes);
        for(int i = 0; i < size; i++) {
            BrowserTab tab = tabList.getTab(i);
            if (BrowserUtils.isBlankUrl(activity.getTabController().getWebFrame(i).getCurrentUrl())) {
                tabStrip.setTabTitle(tab.hashCode(), title);
            }
        }
    }

    public void refreshIndicator() {
        updateIndicator(scrollLayout.getCurScreen());
    }

    public boolean isReaderViewAdded() {
        if (readerView != null) {
            return true;
        } else {
            return false;
        }
    }

    public void setScrollable(boolean scrollable) {
        scrollLayout.setScrollable(scrollable);
    }

    /**
     * 滚动到特定屏
     */
    public void setToScreen(int screen, boolean isAnim) {
        // The indicator uses the requested screen right away, while the saved home screen is read
        // back from scrollLayout after scrollToScreen.
        scrollLayout.scrollToScreen(screen, isAnim);
        updateIndicator(screen);
        // 记录上一次滚动停留的屏幕 
        BrowserSettings.getInstance().setHomeScreen(activity, getCurrentScreen());
    }

    /**
     * 收起所有可能展开的panel面板
     * @return panel关闭前是否是展开的
     */
    public boolean closeOpenPanels() {
        // If a grid drag was cancelled while the current tab shows a non-blank page, the grid is
        // refreshed and false is returned at once, leaving reader panels as they are. Otherwise a
        // cancelled drag counts as collapsed and the reader's closePanels result is added in, so
        // the result is true when either side closed something.
        boolean collapsed = false;
        if (webNavigation != null && webNavigation.getGridView().cancelDrag()) {
            if (!BrowserUtils.isBlankUrl(activity.getTabController().getCurrentWebFrame().getCurrentUrl())) {
                webNavigation.refreshGrid();
                return collapsed;
            } else {
            collapsed = true;
            }
        }
        if(readerView != null && readerView.closePanels()){
            collapsed = true;
        }
        return collapsed;
    }

    public void setVerticalScrollBarDisplayable(boolean show) {
        if (webNavigation != null) {
            webNavigation.setScrollBarEnabled(show);
        }
        if (readerView != null) {
            readerView.setVerticalScrollBarDisplayable(show);
        }
    }

    public void onHide() {
    }

    public void refreshWebNavigation() {
        // A start on the reader screen shows the home layout before the delayed grid exists.
        if (webNavigation != null)
            webNavigation.refreshAdapter();
    }

    @Override
    public void onFeedBackClick() {
        activity.getTabController().loadUrl(Md5Utils.getFeedbackUrl(activity));
    }

    /**
     * Reads webNavigation with no null check, so the grid must already be built; after a delayed
     * start that is only once InitWebNavigationTask has run.
     */
    public ArrayList getFrequentlyItems() {
        return webNavigation.getItems();
    }

    public final void recycle() {
        if (webNavigation != null) {
            webNavigation.onLayoutChanged();
            webNavigation.onStop();
        }
        if (readerView != null)
            readerView.recycle();
    }

    public void setFrequentlyContentVisible(boolean visible) {
        // Like getFrequentlyItems, this needs webNavigation to be built already.
        webNavigation.setActive(visible);
    }

    public void setNeedToInitReaderView(boolean need){
        
    }
    

}
