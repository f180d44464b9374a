/*
 * Runs a tabbed WebView browser inside one activity. It builds the chrome (a tab strip with an
 * embedded URL bar, a bottom or full-screen menu bar, and a navigation home container) inside the
 * decor's content FrameLayout, and swaps it between page, home, full-screen and left-pane layouts.
 * Tab callbacks such as page start and finish, progress, downloads, SSL errors and HTTP auth
 * arrive through package-private methods; each updates the layout and then forwards to
 * TabController. App-wide events arrive as MessageBus codes in handleMessage, and delayed work is
 * queued on uiHandler by message code. onCreate handles update recovery, launch setup and the
 * splash, and initBrowser builds the tabs; onResume and onPause pair up receivers, cookie sync and
 * a wake lock through the paused flag.
 */
package com.qihoo360.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.HttpAuthHandler;
import android.webkit.MimeTypeMap;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebIconDatabase;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.log.Logger;
import com.qihoo.util.WebViewHelper;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.hip.UXKey;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.activity.LeftPaneActivity;
import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.bookmark.BookmarkDao;
import com.qihoo360.browser.bookmark.BookmarkItem;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.hijack.HijackManager;
import com.qihoo360.browser.hijack.NavPageManager;
import com.qihoo360.browser.hijack.SplashDrawables;
import com.qihoo360.browser.hijack.SplashManager;
import com.qihoo360.browser.downloads.DownloadManager;
import com.qihoo360.browser.downloads.DownloadRequest;
import com.qihoo360.browser.downloads.DownloadService;
import com.qihoo360.browser.downloads.DownloadsUris;
import com.qihoo360.browser.menu.BottomMenuBar;
import com.qihoo360.browser.menu.BottomMenuBarFullScreen;
import com.qihoo360.browser.menu.MenuAndTitleView;
import com.qihoo360.browser.menu.MenuItemClickListener;
import com.qihoo360.browser.menu.PopMenuLayout;
import com.qihoo360.browser.menu.ScreenModeHelper;
import com.qihoo360.browser.net.NetChangeReceiver;
import com.qihoo360.browser.pay.SafePayManager;
import com.qihoo360.browser.privatebrowser.AppSettings;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;
import com.qihoo360.browser.readlater.ReadLaterManager;
import com.qihoo360.browser.report.FeatureActiveTimer;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.browser.search.SearchEngine;
import com.qihoo360.browser.search.SearchEngineManager;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.updater.RecoverDataActivity;
import com.qihoo360.browser.updater.UpdateManager;
import com.qihoo360.browser.updater.SiteDataMigrator;
import com.qihoo360.browser.updater.UpdaterSettings;
import com.qihoo360.browser.updater.UpdaterIntentReceiver;
import com.qihoo360.browser.updater.UpdaterUtil;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DefaultBrowserUtil;
import com.qihoo360.browser.util.DeviceUtils;
import com.qihoo360.browser.util.DialogFactory;
import com.qihoo360.browser.util.ExitHelper;
import com.qihoo360.browser.util.FileNameUtils;
import com.qihoo360.browser.util.GuidePrefs;
import com.qihoo360.browser.util.LoadUrlParams;
import com.qihoo360.browser.util.MessageManager;
import com.qihoo360.browser.util.PerfLogger;
import com.qihoo360.browser.util.ScreenUtils;
import com.qihoo360.browser.util.TableChecker;
import com.qihoo360.browser.util.UrlPatterns;
import com.qihoo360.browser.util.WiseLinkHelper;
import com.qihoo360.browser.view.AvatarManager;
import com.qihoo360.browser.view.FakeScrollView;
import com.qihoo360.browser.view.FastPageButton;
import com.qihoo360.browser.view.LoadWebSiteProgressBar;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.browser.view.TabStrip;
import com.qihoo360.browser.view.ViewConfig;
import com.qihoo360.browser.view.navigation.NavigationContainer;
import com.qihoo360.browser.view.menu.ItemMenuManager;
import com.qihoo360.browser.view.page.PageStateController;
import com.qihoo360.browser.view.tabs.TabInfo;
import com.qihoo360.browser.view.tabs.TabStripPair;
import com.qihoo360.browser.view.tabs.UrlBar;
import com.qihoo360.browser.wallpaper.WallpaperManager;
import com.qihoo360.browser.webview.ContentWebView;
import com.qihoo360.browser.webview.HitTestInfo;
import com.qihoo360.browser.webview.TabSetting;
import com.qihoo360.reader.ui.BrowserSwitcher;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrowserActivity extends Activity implements Handler.Callback, View.OnCreateContextMenuListener,
        DownloadListener, MenuItemClickListener {

    /**
     * Static, so every instance shares it; loadPreferences fills it from the "no_cache"
     * preference, default false.
     */
    public static boolean noCacheMode = false;
    /**
     * Page size preference read by loadPreferences as a string, defaulting to "50" when the key is
     * absent.
     */
    public static String pageSizeSetting = null;
    /**
     * Set by exitBrowser(false) before the activity finishes; cleanupOnExit kills the process only
     * when it is true, and onCreate and onNewIntent reset it so a relaunch does not inherit a
     * pending kill.
     */
    public static boolean exitRequested = false;

    protected static final Pattern schemePattern = Pattern.compile("(?i)((?:http|https|file):\\/\\/|(?:inline|data|about|content|javascript):)(.*)");

    /**
     * Indexed by the position of the chosen engine in SearchEngineManager.getSearchEngines, so its
     * order must follow that list. normalizeUrl reads hipKeys[index] for the matching engine, and
     * an engine list longer than these seven entries would index past the array.
     */
    static UXKey[] hipKeys = {
            StatCodes.selectBaiduSearchEngine,
            StatCodes.selectGoogleSearchEngine,
            StatCodes.selectQihooSearchEngine,
            StatCodes.taobaoSearch,
            StatCodes.selectYoudaoSearchEngine,
            StatCodes.jdSearch,
            StatCodes.dangdangSearch
    };

    /**
     * Shared static layout params that fill the parent; centeredParams also centers, and
     * showCustomView uses it for full-screen video views.
     */
    static final FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    static final FrameLayout.LayoutParams centeredParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    static final LoadUrlParams emptyUrlParams = new LoadUrlParams(null);

    /**
     * Message code used with a 300000 ms (five minute) delay to release the wake lock taken in
     * onPause while a page is still loading; onResumeBrowser and onPageFinished remove it when
     * they release the lock early.
     */
    private static final int WHAT_RELEASE_WAKELOCK = 107;
    private static final long RELEASE_WAKELOCK_DELAY_TIME = 300000L;

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, and code 4 is
     * the only one that completes uploadCallback.
     */
    private static final int REQUEST_CODE_OPEN_FILE_WEBVIEW = 4;
    private static final int REQUEST_CODE_PICK_PICTURE = 5;
    private static final int REQUEST_CODE_GET_PICTURE = 6;
    private static final int REQUEST_CODE_PICTURE_HANDLE_FAILED = 7;
    private static final int REQUEST_CODE_SEARCH_PAGE = 8;

    /**
     * Keys of the tab session kept in the default SharedPreferences: tab count, selected index,
     * space-separated URLs, and a flag that a session may be offered for recovery.
     */
    private static final String CACHE_TAB_COUNT = "CACHE_TAB_COUNT";
    private static final String CACHE_CURRENT_INDEX = "CACHE_CURRENT_INDEX";
    private static final String CACHE_URLS = "CACHE_URLS";
    private static final String CACHE_SHOULD_RECOVER = "CACHE_SHOULD_RECOVER";

    /**
     * Raw display width and height in pixels, refreshed by updateScreenMetrics on create and on
     * every configuration change.
     */
    int screenWidth;
    int screenHeight;
    private UpdaterIntentReceiver updaterReceiver;
    private LocalActivityManager localActivityManager;
    private FastPageButton fastPageButton;
    BottomMenuBar bottomMenuBar;
    LoadWebSiteProgressBar loadProgressBar;
    private View halfTransparentWrapper;
    /**
     * Written into the "security_level" column of each download row right after downloadToStorage
     * enqueues it.
     */
    int securityLevel;
    /**
     * Top of the window's visible display frame, that is, the status bar height; wallpaper crops
     * start below it so the strips line up with the wallpaper drawn behind the whole screen.
     */
    public int statusBarHeight;
    PopMenuLayout popMenu;
    /**
     * Position of the last ACTION_DOWN, kept across the MOVE events of a gesture so
     * dispatchTouchEvent can tell whether the gesture started on the fast page button.
     */
    private int touchDownX;
    private int touchDownY;
    /**
     * Saved instance state from onCreate, handed to tabList.restoreState when initBrowser runs.
     */
    private Bundle savedState;
    BroadcastReceiver closeCenterReceiver;
    ViewGroup splashView;
    FrameLayout contentContainer;
    /**
     * PageInfo entries searched by URL when a link on the frequently visited page is long-pressed,
     * to title the context dialog.
     */
    private ArrayList freqVisitedItems;
    private FrameLayout.LayoutParams fastButtonParams;
    /**
     * At most one pending file upload; while non-null, openFileChooser ignores new requests.
     * onActivityResult completes it with the picked Uri or null, and unregisterReceivers answers
     * it with null on teardown.
     */
    private ValueCallback uploadCallback;
    BrowserSettings browserSettings;
    /**
     * The one view WebChromeClient asked to show full screen; a second request while it is set is
     * refused through its callback.
     */
    View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * True while the page's reported progress is below 100; a network loss during that time raises
     * the suspended-load dialog.
     */
    private boolean pageLoading;
    /**
     * Last state passed to onNetworkStateChanged, which ignores repeated reports of the same
     * value; starts false.
     */
    private boolean networkAvailable;
    private boolean userReload;
    private BottomMenuBarFullScreen fullScreenMenuBar;
    private Drawable urlBarBackground;
    private Drawable tabContainerBackground;
    MenuAndTitleView menuAndTitleView;
    private View leftPaneView;
    public NavigationContainer navigationContainer;
    /**
     * Held between KEYCODE_MENU down and up. While set, onKeyDown returns without handling other
     * keys, and handleUrlOverride opens URLs it cannot launch in a new tab instead of returning
     * them to the WebView.
     */
    private boolean menuKeyPressed;
    /** Set while the default-browser tip is on screen. */
    boolean browserTipsShowing;
    /** Set while a context menu item is handled. */
    boolean handlingContextMenuItem;
    /**
     * Built at most once while the network is down; onNetworkStateChanged cancels it and clears
     * the field when connectivity returns.
     */
    private AlertDialog suspendedDialog;
    /**
     * Set by setPageInfo on each page start; showPageInfo shows these for the current frame
     * instead of the frame's own URL and title.
     */
    private String loadingUrl;
    private String loadingTitle;
    /**
     * Open dialogs and the arguments they were built from, kept so onConfigurationChanged can
     * dismiss each one and rebuild it in the new configuration with the same inputs.
     */
    AlertDialog pageInfoDialog;
    BrowserTab pageInfoTab;
    private boolean pageInfoFromSsl;
    AlertDialog sslWarningDialog;
    WebFrame sslFrame;
    SslErrorHandler sslHandler;
    SslError sslError;
    AlertDialog sslCertDialog;
    BrowserTab sslTab;
    AlertDialog httpAuthDialog;
    HttpAuthHandler httpAuthHandler;
    private PageStateController pageStateController;
    /**
     * Partial wake lock that onPause acquires when the current page is still loading; it is
     * released after five minutes, on resume, or when that page finishes while paused.
     */
    PowerManager.WakeLock wakeLock;
    private Toast toast;
    private IntentFilter connectivityFilter;
    private BroadcastReceiver connectivityReceiver;
    private BroadcastReceiver secondaryReceiver;
    private GeolocationPermissionSync geolocationSync;
    private Bitmap defaultVideoPoster;
    private View videoLoadingView;
    /**
     * Created lazily by getTabController; several callbacks read the field directly and do nothing
     * while it is still null.
     */
    TabController tabController;
    public TabStripPair tabStripPair;
    View browserTipsView;
    GeolocationPermissionPrompt geolocationPrompt;
    public int tabContainerHeight;
    public int urlBarHeight;
    public int menuBarHeight;
    BroadcastReceiver exitReceiver;
    public TabList tabList;
    boolean pendingStartNavi;
    /**
     * When true, the main screen has been moved into fakeScrollView, so every layout method picks
     * fakeScrollView.getMainScreen() instead of contentContainer as the container.
     */
    boolean leftPaneShown = false;
    CustomDialog downloadConfirmDialog = null;
    /**
     * First half of the double-back exit in onBackPressRecord; page starts, tab switches and
     * resumes reset it so the next press starts over.
     */
    private boolean exitPending = false;
    DownloadManager downloadManager = null;
    View urlBarWrapper = null;
    public int longPressMinY = -1;
    public int lastTabIndex = 0;
    private final long doubleBackIntervalMs = 3000L;
    private long lastBackPressTime = 0L;
    boolean initialized = false;
    private final String restoreStateKey = "restore_tab_state";
    /**
     * Initial mode comes from SettingsPrefs; setFullscreen changes it and layout methods read it
     * to choose between overlay and pinned frame layouts.
     */
    public boolean fullScreen = SettingsPrefs.isFullScreen();
    boolean pendingReload = false;
    /**
     * Row id returned by downloadManager.enqueue, used to write the security level into that
     * download's row.
     */
    long downloadTaskId = -1L;
    /**
     * Records whether full screen was already on when the device turned to landscape.
     * onConfigurationChanged forces full screen in landscape and, back in portrait, restores full
     * screen only when this is true.
     */
    private boolean portraitMode = true;
    boolean defaultBrowserPromptPending = false;
    private BroadcastReceiver slideToIlikeReceiver = new SlideToIlikeReceiver(this);
    private BroadcastReceiver nightModeReceiver = new NightModeReceiver(this);
    private BroadcastReceiver fullScreenModeReceiver = new ModeChangeReceiver(this);
    private int[] tmpLocation = new int[2];
    int pendingAnimations = 0;
    /**
     * Set when an animated full-screen switch starts, with message 203 queued 600 ms later. While
     * it is set, further animated switches are ignored, the load progress bar is left alone, and
     * the back key is deferred through message 202.
     */
    boolean fullScreenAnimating = false;
    /**
     * Each params object below is shared and mutated in place by initLayoutParams and the layout
     * methods, so changing a margin affects every view currently laid out with that object.
     */
    private final FrameLayout.LayoutParams contentTopParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * The navigation container below the URL bar in the full-screen home layout; its top margin is
     * urlBarHeight.
     */
    private final FrameLayout.LayoutParams contentBelowUrlParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The full-screen menu bar, pinned to the bottom.
     */
    private final FrameLayout.LayoutParams bottomBarParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * The tab strip (with the URL bar inside it) at the top of the content container.
     */
    private final FrameLayout.LayoutParams tabStripParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * The navigation container between the tab strip plus URL bar and the bottom menu bar in the
     * normal home layout.
     */
    private final FrameLayout.LayoutParams contentFullParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * The normal bottom menu bar, gravity BOTTOM.
     */
    private final FrameLayout.LayoutParams bottomMenuParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * A page frame that fills the whole container in full screen, with no margins.
     */
    private final FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * A page frame pinned between the tab container (top margin) and the menu bar (bottom margin)
     * in normal mode; animateTabLayout zeroes the bottom margin when leaving full screen.
     */
    final FrameLayout.LayoutParams framePinnedParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Puts the URL bar wrapper inside the tab strip's LinearLayout in attachUrlBar.
     */
    private final LinearLayout.LayoutParams tabStripLinearParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Heights set to the screen height (and screen height plus 50 for the expanded one) so the
     * navigation content rides inside the tab strip during the animated home transition.
     */
    private final LinearLayout.LayoutParams tabStripFullParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private final LinearLayout.LayoutParams tabStripExpandedParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Notified at the end of the home-layout slide animations in applyFullscreenLayout.
     */
    Animation.AnimationListener navigationAnimationListener = new TabRemoveAnimationListener(this);
    /**
     * Notified at the end of the page-layout slide animations in animateTabLayout.
     */
    Animation.AnimationListener frameAnimationListener = new TabSwitchAnimationListener(this);
    private int[] tabStripLocation = new int[2];
    /**
     * Classification of the screen area computed by updateScreenSizeClass; 5 means none of the
     * listed sizes matched.
     */
    int deviceSizeClass = 0;
    /**
     * When true, dispatchTouchEvent sends ACTION_CANCEL copies to child views and clears it on
     * ACTION_UP.
     */
    private boolean touchConsumed = false;
    /**
     * Sees each event before the views; when it consumes an event, dispatchTouchEvent skips normal
     * dispatch to the children.
     */
    GestureDetector gestureDetector = new GestureDetector(new BrowserGestureListener(this));
    final TouchScrollHandler scrollHandler = new TouchScrollHandler(this);
    final Runnable blankLongPressRunnable = new BlankLongPressRunnable(this);
    private FakeScrollView fakeScrollView = null;
    /**
     * Top margin is switched between 0 (full screen) and tabContainerHeight (below the tab strip)
     * by applyTabLayout.
     */
    private FrameLayout.LayoutParams progressBarParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    boolean screenshotMode = false;
    int[] fastButtonLocation = new int[2];
    private CustomDialog appInstallDialog = null;
    Dialog exitDialog = null;
    /**
     * Set when onCreate opens the user agreement splash; onSplashFinished then skips opening the
     * mask layer.
     */
    private boolean startedFromSplash = false;
    /**
     * True when onCreate finished early to hand off to the recovery activity; onDestroy then skips
     * unregisterReceivers because nothing was registered.
     */
    private boolean recoverRedirected = false;
    /**
     * False when restoring saved state or when opened by ACTION_VIEW with data; the splash then
     * becomes a plain white view.
     */
    private boolean showSplash = true;
    public Handler uiHandler = new BrowserMessageHandler(this);
    /**
     * Starts true so the first onResumeBrowser runs its body; onResumeBrowser and onPause flip it,
     * and each returns early when it already has the target value.
     */
    boolean paused = true;
    /**
     * The first download URI that arrived while paused (message 7001); onResume opens it, and
     * message 7003 clears it when it names the same URI.
     */
    private String pendingDownloadUri = null;

    /**
     * Reads "<package>_preferences", the file the platform uses for default shared preferences.
     * The proxy addresses fall back to their current static values, so an absent key leaves them
     * unchanged.
     */
    private void loadPreferences() {
        SharedPreferences prefs = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
        noCacheMode = prefs.getBoolean("no_cache", false);
        pageSizeSetting = prefs.getString("page_size", "50");
        ProxyConfig.serverAddress = prefs.getString("server_address", ProxyConfig.serverAddress);
        ProxyConfig.portalAddress = prefs.getString("portal_address", ProxyConfig.portalAddress);
    }

    /**
     * Built on first use with this activity as listener, so its buttons reach onMenuItemClick like
     * the normal bar's.
     */
    private final BottomMenuBarFullScreen getFullScreenMenuBar() {
        if (fullScreenMenuBar == null) {
            fullScreenMenuBar = new BottomMenuBarFullScreen(this);
            fullScreenMenuBar.setListener(this);
        }
        return fullScreenMenuBar;
    }

    /**
     * Chrome sizes come from the intrinsic heights of the background drawables, so the bars follow
     * the artwork. For example, a 40 px tab container, a 50 px URL bar and a 48 px menu bar give
     * contentFullParams a top margin of 90 and a bottom margin of 48. screenHeight must already be
     * measured, because the two tab strip params copy it; initBrowser runs this before any layout
     * is built.
     */
    private final void initLayoutParams() {
        Resources resources = getResources();
        tabContainerHeight = resources.getDrawable(R.drawable.tab_container_bg).getIntrinsicHeight();
        urlBarHeight = resources.getDrawable(R.drawable.url_bar_home_bg).getIntrinsicHeight();
        menuBarHeight = resources.getDrawable(R.drawable.bg_menu_bar).getIntrinsicHeight();
        contentTopParams.gravity = Gravity.TOP;
        contentTopParams.topMargin = 0;
        contentTopParams.bottomMargin = 0;
        contentBelowUrlParams.gravity = Gravity.TOP;
        contentBelowUrlParams.topMargin = urlBarHeight;
        contentBelowUrlParams.bottomMargin = 0;
        tabStripParams.gravity = Gravity.TOP;
        contentFullParams.gravity = Gravity.TOP;
        contentFullParams.topMargin = urlBarHeight + tabContainerHeight;
        contentFullParams.bottomMargin = menuBarHeight;
        tabStripFullParams.gravity = Gravity.TOP;
        tabStripFullParams.height = screenHeight;
        tabStripExpandedParams.gravity = Gravity.TOP;
        tabStripExpandedParams.height = screenHeight;
        bottomMenuParams.gravity = Gravity.BOTTOM;
        bottomBarParams.gravity = Gravity.BOTTOM;
        framePinnedParams.gravity = Gravity.TOP;
        framePinnedParams.topMargin = tabContainerHeight;
        framePinnedParams.bottomMargin = menuBarHeight;
        progressBarParams.gravity = Gravity.TOP;
        progressBarParams.topMargin = tabContainerHeight;
    }

    /**
     * Crops two strips from the wallpaper: the tab container strip starts at statusBarHeight, and
     * the URL bar strip starts right below it. With a 25 px status bar, a 40 px tab strip and a 50
     * px URL bar, the tab crop covers rows 25–65 and the URL crop rows 65–115. Results are cached
     * here and replaced only by updateBackground.
     */
    private final void initBackgrounds() {
        Bitmap bitmap = WallpaperManager.getInstance().getWallpaper(this).getBitmap();
        if (urlBarBackground == null) {
            urlBarBackground = cropBitmapDrawable(bitmap, urlBarHeight, tabContainerHeight + statusBarHeight);
        }
        if (tabContainerBackground == null) {
            tabContainerBackground = cropBitmapDrawable(bitmap, tabContainerHeight, statusBarHeight);
        }
    }

    /**
     * Needs tabStripPair to exist. The secondary strip starts hidden and gets a wallpaper crop
     * from row 0 covering both the tab and URL bar heights. menuAndTitleView is attached to that
     * strip and handed the real bottom menu bar, which uses this activity as click listener.
     */
    private void initMenu() {
        ScreenModeHelper.setNightModeEnabled(BrowserSettings.getInstance().isNightMode(), this);
        menuAndTitleView = (MenuAndTitleView) LayoutInflater.from(this).inflate(R.layout.menu_layout, null);
        tabStripPair.getSecondaryView().setVisibility(View.GONE);
        ((TabStrip) tabStripPair.getSecondaryView()).getUrlBar().setListener(new ToolbarHideListener(this));
        tabStripPair.getSecondaryView().setBackgroundDrawable(
                cropBitmapDrawable(SettingsPrefs.getWallpaperDrawable(this).getBitmap(), tabContainerHeight + urlBarHeight, 0));
        menuAndTitleView.attach(this, tabStripPair.getSecondaryView());
        bottomMenuBar = new BottomMenuBar(this);
        bottomMenuBar.setListener(this);
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        menuAndTitleView.setFakeBottomMenuBar(bottomMenuBar);
    }

    /**
     * Null until initMenu has run.
     */
    final BottomMenuBar getBottomMenuBar() {
        return bottomMenuBar;
    }

    /**
     * The display's size is written into WebFrame's statics twice over: raw width and height, plus
     * shorter and longer side, which stay the same across rotation. Retries are 10 when the
     * shorter side is at least 480 px (480x800 gives 10) and 5 below that. The current tab's
     * maximum width leaves room for the new-tab button.
     */
    private final void updateScreenMetrics() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = ScreenUtils.getZeroMetrics();
        display.getMetrics(displayMetrics);
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        Rect rect = ScreenUtils.getZeroRect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        statusBarHeight = rect.top;
        WebFrame.density = displayMetrics.xdpi;
        WebFrame.defaultWidth = screenWidth;
        WebFrame.defaultHeight = screenHeight;
        WebFrame.screenWidth = Math.min(screenWidth, screenHeight);
        WebFrame.screenHeight = Math.max(screenWidth, screenHeight);
        WebFrame.maxRetries = WebFrame.screenWidth >= 480 ? 10 : 5;
        if (tabStripPair != null) {
            tabStripPair.setCurrentTabMaxWidth(screenWidth
                    - getResources().getDrawable(R.drawable.tab_strip_new_tab_btn_default).getIntrinsicWidth());
        }
        updateScreenSizeClass();
    }

    /**
     * Runs after every rotation; the left pane's fake scroll view also needs its widths recomputed
     * while it is on screen.
     */
    private void onScreenChanged() {
        updateScreenMetrics();
        if (leftPaneShown && fakeScrollView != null) {
            fakeScrollView.updateLayoutWidths();
        }
    }

    /**
     * The LocalActivityManager is created and given dispatchCreate only once; the left pane
     * activity runs under the id "left". Its decor view is detached from whatever parent the
     * manager gave it so fakeScrollView can add it, and fading edges are turned off on it.
     */
    private View createLeftPaneView() {
        if (localActivityManager == null) {
            localActivityManager = new LocalActivityManager(this, false);
            localActivityManager.dispatchCreate(null);
        }
        Intent intent = new Intent(this, LeftPaneActivity.class);
        Window window = localActivityManager.startActivity("left", intent);
        leftPaneView = window.getDecorView();
        ViewGroup leftParent = (ViewGroup) leftPaneView.getParent();
        if (leftParent != null) {
            leftParent.removeView(leftPaneView);
        }
        window.getDecorView().setHorizontalFadingEdgeEnabled(false);
        window.getDecorView().setVerticalFadingEdgeEnabled(false);
        return leftPaneView;
    }

    /**
     * Reload and select-text are offered only for a non-empty URL outside the bundled asset html
     * pages; on those pages the dialog has just the tab title. Every item carries the tag
     * "blankLongClickDialog" for MenuCommandListener.
     */
    final ContextDialog createBlankLongClickDialog() {
        ContextDialog dialog = new ContextDialog(this);
        dialog.setItemListener(new MenuCommandListener(this));
        dialog.setTitle(getTabController().getCurrentTabInfo().getTitle());
        String url = getTabController().getCurrentUrl();
        if (!TextUtils.isEmpty(url) && !url.startsWith("file:///android_asset/html/")) {
            dialog.addItem(R.string.reload, R.drawable.dialog_refresh, "blankLongClickDialog");
            dialog.addItem(R.string.select_text, R.drawable.dialog_selection_text, "blankLongClickDialog");
        }
        return dialog;
    }

    final void showShareDialog() {
        String url = getTabController().getCurrentUrl();
        String title = getTabController().getCurrentTitle();
        StringBuffer text = new StringBuffer();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append(",");
        }
        if (!TextUtils.isEmpty(url)) {
            text.append(url);
        }
        String shareText = text.toString();
        ContextDialog dialog = new ContextDialog(this);
        dialog.setItemListener(new ShareMenuCallback(this, shareText, url, title));
        dialog.addItem(R.string.pop_urlbar_weibo_share, R.drawable.weibo_share, null);
        dialog.addItem(R.string.menu_message_share, R.drawable.dialog_message, null);
        dialog.addItem(R.string.menu_email_share, R.drawable.dialog_mail, null);
        dialog.addItem(R.string.menu_other_share, R.drawable.urlbar_sharepage, null);
        dialog.show();
    }

    /**
     * The scroll distance is the screen width minus 100, so a 480 px screen scrolls to 380 and
     * leaves a strip of the page visible next to the left pane.
     */
    private void scrollFakeView() {
        int distance = getScreenWidth() - 100;
        fakeScrollView.smoothScrollTo(distance, -distance, false);
    }

    /**
     * Returns false only when the current tab has a frame showing a non-blank URL and the
     * navigation container is detached; no tab list, no tab or no frame all count as showing the
     * strip.
     */
    final boolean shouldShowTabStrip() {
        boolean show = true;
        if (tabList != null) {
            BrowserTab browserTab = tabList.getCurrentTab();
            if (browserTab != null) {
                WebFrame webFrame = browserTab.getWebFrame();
                if (webFrame != null && !BrowserUtils.isBlankUrl(webFrame.getCurrentUrl())
                        && navigationContainer.getParent() == null) {
                    show = false;
                }
            }
        }
        return show;
    }

    /**
     * A matching favorite in that launcher's provider means the shortcut already exists, so
     * nothing is sent. A failing query is only logged and the broadcast still goes out. The
     * broadcast asks for no duplicate and points at this activity with launcher flags so tapping
     * it resumes the existing task.
     */
    private void addLauncherShortcut() {
        try {
            Cursor cursor = getContentResolver().query(
                    Uri.parse("content://com.qihoo360.launcher.settings/favorites?notify=true"), null, "title=?",
                    new String[]{getString(R.string.application_name)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                cursor.close();
                return;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.application_name));
        try {
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                    ((BitmapDrawable) getPackageManager().getApplicationIcon(getPackageName())).getBitmap());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        shortcut.putExtra("duplicate", false);
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setClass(this, BrowserActivity.class);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launchIntent);
        sendBroadcast(shortcut);
    }

    /**
     * Shuts down the app store and reader components that share this process, when they are
     * running.
     */
    final void closeRelatedApps() {
        if (MainActivity.getInstance() != null) {
            MainActivity.getInstance().exitApp();
        }
        BrowserSwitcher.getInstance().exit();
    }

    /**
     * Runs on every onDestroy after the receivers are gone: it flushes stats, recycles the
     * navigation pages, and clears every notification this app posted. Only after
     * exitBrowser(false) does it also kill the process.
     */
    final void cleanupOnExit() {
        ExitHelper.cleanup(this, true);
        StatsManager.getInstance().flush(this);
        if (navigationContainer != null) {
            navigationContainer.recycle();
        }
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        if (exitRequested) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Order matters here. Layout params come first; restoreState reports whether saved tabs came
     * back. When nothing was restored and the intent brings no real URL, one blank tab is created,
     * selected silently and added to the strip so the layouts below have a current tab.
     */
    final void initBrowser() {
        initLayoutParams();
        if ("com.qihoo.padbrowser7.action.READERMAIN".equals(getIntent().getAction())) {
            BrowserSettings.getInstance().setHomeScreen(this, 1);
        }
        navigationContainer = new NavigationContainer(this);
        tabList = new TabList(this);
        tabStripPair = new TabStripPair(this);
        boolean restored = tabList.restoreState(savedState);
        urlBarWrapper = tabStripPair.getView().findViewById(R.id.url_bar_wrapper);
        browserSettings.setTabList(tabList);
        LoadUrlParams params = parseIntentUrl(getIntent());
        if (!restored && (params == null || BrowserUtils.isBlankUrl(params.url))) {
            BrowserTab tab = tabList.createBlankTab();
            tabList.setCurrentTabSilently(tab);
            tabStripPair.addTab(tab.hashCode(), true);
            tabStripPair.setSelectedTab(tab.hashCode());
        }
        browserSettings.setTabList(tabList);
        tabStripPair.setTabStripListener(new TabsCallbackImpl(this));
        if (tabStripPair != null) {
            tabStripPair.setCurrentTabMaxWidth(screenWidth
                    - getResources().getDrawable(R.drawable.tab_strip_new_tab_btn_default).getIntrinsicWidth());
        }
        initMenu();
        // The navigation page is loaded directly only when the setting asks for it and no recovery
        // prompt is due; otherwise the home layout is built and the recovery prompt (message 204
        // below) gets a chance to run.
        boolean showNavigationPage = SettingsPrefs.isStartMainPageSetting();
        LoadUrlParams urlParams = parseIntentUrl(getIntent());
        // A recovery prompt is due when no tabs were restored from instance state, the saved
        // session holds at least one non-blank URL, and the intent does not open a URL itself.
        boolean showRecover = !restored && hasSavedSession()
                && (urlParams == null || BrowserUtils.isBlankUrl(urlParams.url));
        if (showNavigationPage && !showRecover) {
            if (tabList.getCurrentTab() != null) {
                tabController.switchToTab(tabList.getCurrentTab());
                tabController.loadUrl("file:///android_asset/html/navigation.htm");
                applyTabLayout(fullScreen, tabList.getCurrentTab());
            }
        } else {
            showHomeLayout(true);
        }
        loadPreferences();
        // Opens the intent's URL or re-adds restored tabs, and creates the download manager; its
        // result is true when the intent was blank.
        boolean needToLoadNavi = handleIntentOnCreate(restored);
        // Called directly, because onResume resumes the browser only once initialized is set.
        onResumeBrowser();
        // These three receivers are released in unregisterReceivers.
        registerReceiver(nightModeReceiver, new IntentFilter("broadcast_browser_night_mode"));
        registerReceiver(fullScreenModeReceiver, new IntentFilter("broadcast_browser_fullscreen_mode"));
        registerReceiver(slideToIlikeReceiver, new IntentFilter("broadcast_slide_to_ilike_enabled"));
        AvatarManager.getInstance().setActivity(this);
        OperationConfig.getInstance().loadAll();
        // Each code registered here is one of the cases handleMessage switches on.
        MessageBus.getInstance().register(this, 1009, 1011, 1012, 1013, 1014, 1017, 1020, 2001, 3000, 3002, 3113,
                4002, 5001, 6001, 6002, 6001, 7001, 7003, 8001, 1015, 1016, 1018, 9001, 10003, 9002, 9003, 1019, 20000);
        popMenu = new PopMenuLayout(this, null);
        initPopMenu();
        // Same conditions as the recovery prompt, posted 500 ms later so the layout is on screen
        // first.
        if (!restored && hasSavedSession() && needToLoadNavi) {
            uiHandler.sendEmptyMessageDelayed(204, 500L);
        }
        // The default-browser prompt (message 208) comes on exactly the second launch, and after
        // that whenever BrowserSettings.shouldPromptDefault agrees; initAppLaunch counts the
        // launches.
        if (!DefaultBrowserUtil.isDefaultBrowser(this)) {
            int launchCount = BrowserSettings.getLaunchCount(this);
            if (launchCount == 2) {
                uiHandler.sendEmptyMessageDelayed(208, 500L);
            } else if (launchCount > 2 && BrowserSettings.shouldPromptDefault(this)) {
                uiHandler.sendEmptyMessageDelayed(208, 500L);
            }
        }
        uiHandler.sendEmptyMessageDelayed(206, 60000L);
    }

    /**
     * Returns null when there is no certificate, and both SSL dialogs then show nothing. Each
     * DName line is filled only when that name is present, and dates go through formatDate so
     * missing dates show as empty text.
     */
    private View createCertificateView(SslCertificate certificate) {
        View view = null;
        if (certificate != null) {
            view = LayoutInflater.from(this).inflate(R.layout.ssl_certificate, null);
            SslCertificate.DName issuedTo = certificate.getIssuedTo();
            if (issuedTo != null) {
                ((TextView) view.findViewById(R.id.to_common)).setText(issuedTo.getCName());
                ((TextView) view.findViewById(R.id.to_org)).setText(issuedTo.getOName());
                ((TextView) view.findViewById(R.id.to_org_unit)).setText(issuedTo.getUName());
            }
            SslCertificate.DName issuedBy = certificate.getIssuedBy();
            if (issuedBy != null) {
                ((TextView) view.findViewById(R.id.by_common)).setText(issuedBy.getCName());
                ((TextView) view.findViewById(R.id.by_org)).setText(issuedBy.getOName());
                ((TextView) view.findViewById(R.id.by_org_unit)).setText(issuedBy.getUName());
            }
            String issuedOn = formatDate(certificate.getValidNotBeforeDate());
            ((TextView) view.findViewById(R.id.issued_on)).setText(issuedOn);
            String expiresOn = formatDate(certificate.getValidNotAfterDate());
            ((TextView) view.findViewById(R.id.expires_on)).setText(expiresOn);
        }
        return view;
    }

    /**
     * A ContentWebView parent also drops its embedded title bar reference, so it does not keep
     * pointing at the removed view.
     */
    private View detachFromParent(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
            if (parent instanceof ContentWebView) {
                ((ContentWebView) parent).setEmbeddedTitleBarQ(null);
            }
        }
        return view;
    }

    /**
     * When the tab limit is reached, no tab is created: the URL (or the home page for empty
     * params) loads in the current tab, and that tab is returned. Blank URLs get a tab without a
     * load; others get a frame with the WebView background color and an immediate load. Foreground
     * tabs are added and switched to; background ones are added with an animation. The toast after
     * creation warns when this tab filled the last slot.
     */
    BrowserTab openTab(LoadUrlParams params, boolean closeOnExit, String appId, boolean foreground, BrowserTab parent) {
        navigationContainer.closeOpenPanels();
        BrowserTab tab = tabList.getCurrentTab();
        if (!tabList.canCreateNewTab()) {
            BrowserUtils.showToast(R.string.too_many_windows_dialog_message, this);
            getTabController().loadUrl(params.isEmpty() ? browserSettings.getHomePage() : params.url);
        } else {
            if (BrowserUtils.isBlankUrl(params.url)) {
                tab = tabList.createBlankTab();
            } else {
                tab = tabList.createNewTab(closeOnExit, appId, params.url);
                tab.getWebFrame().setBackgroundColor(ZoomiWebView.backgroundColor);
                tab.getWebFrame().loadUrlAndReset(params.url);
            }
            if (foreground) {
                tabStripPair.addTab(tab.hashCode(), true);
                getTabController().switchToTab(tab);
            } else {
                tabStripPair.addTabAnimated(tab.hashCode());
            }
            if (tabList.getTabCount() == TabList.MAX_TABS) {
                BrowserUtils.showToast(R.string.too_many_windows_dialog_message, this);
            }
        }
        // The new tab is linked as a child so getNeighborTab and the back key can return to the
        // parent; the check skips the case where the limit made tab the parent itself.
        if (parent != null && !parent.equals(tab)) {
            parent.addChildTab(tab);
        }
        return tab;
    }

    /**
     * The else branch handles only VIEW or MAIN intents with data; every other intent, including
     * VIEW without data, goes to the first branch and keeps "about:blank" unless it is one of the
     * search actions.
     */
    private LoadUrlParams parseIntentUrl(Intent intent) {
        String url = "about:blank";
        Map<String, String> headers = null;
        if (intent != null) {
            String action = intent.getAction();
            if (!Intent.ACTION_VIEW.equals(action) && !Intent.ACTION_MAIN.equals(action) || intent.getData() == null) {
                if (Intent.ACTION_SEARCH.equals(action) || MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(action)
                        || Intent.ACTION_WEB_SEARCH.equals(action)
                        || "android.speech.action.VOICE_SEARCH_RESULTS".equals(action)) {
                    // Search actions supply the query; voice results replace it with the first
                    // recognized string when there is one. The query is decoded and normalized
                    // into a URL or a search engine URL, and SearchSuggestTask records it.
                    url = intent.getStringExtra(SearchManager.QUERY);
                    if ("android.speech.action.VOICE_SEARCH_RESULTS".equals(action)) {
                        ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extras.VOICE_SEARCH_RESULT_STRINGS");
                        if (results.size() > 0) {
                            url = results.get(0);
                        }
                    }
                    if (url != null) {
                        url = normalizeUrl(BrowserUtils.decodeQuery(url));
                        ContentResolver contentResolver = getContentResolver();
                        new SearchSuggestTask(this, contentResolver, url).execute(new Void[0]);
                        if (url.contains("&source=android-browser-suggest&")) {
                            String source;
                            // Both branches end as "unknown", so the suggest marker always becomes
                            // "&source=android-unknown&".
                            if (intent.getBundleExtra("app_data") != null) {
                                source = "unknown";
                            } else {
                                source = null;
                            }
                            url = url.replace("&source=android-browser-suggest&",
                                    "&source=android-" + (TextUtils.isEmpty(source) ? "unknown" : source) + "&");
                        }
                    }
                }
            } else {
                url = uriToUrl(intent.getData());
                if (url != null && url.startsWith("content:")) {
                    String mimeType = intent.resolveType(getContentResolver());
                    if (mimeType != null) {
                        url = url + "?" + mimeType;
                    }
                }
                // Extra headers are copied from the bundle only for http and https URLs; they
                // travel to the tab inside LoadUrlParams.
                if (url != null && url.startsWith("http")) {
                    Bundle bundle = intent.getBundleExtra("com.android.browser.headers");
                    if (bundle != null && !bundle.isEmpty()) {
                        Iterator<String> iterator = bundle.keySet().iterator();
                        headers = new HashMap<String, String>();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            headers.put(key, bundle.getString(key));
                        }
                    }
                }
            }
            // This one literal data string turns the URL into null, which callers treat as no URL.
            if (intent.getData() != null && intent.getDataString().equals("178918")) {
                url = null;
            }
        }
        return new LoadUrlParams(url, headers, intent);
    }

    private String uriToUrl(Uri uri) {
        return uri != null ? normalizeUrl(uri.toString()) : null;
    }

    /**
     * Uses the user's locale short date format; a null date, or a null result from the formatter,
     * becomes an empty string.
     */
    private String formatDate(Date date) {
        String dateString;
        if (date == null) {
            dateString = "";
        } else {
            dateString = DateFormat.getDateFormat(this).format(date);
            if (dateString == null) {
                dateString = "";
            }
        }
        return dateString;
    }

    /**
     * The URL goes out as the text and the title as the subject, with the favicon and screenshot
     * as extras. The chooser lets the user pick a target, and when no activity accepts the intent
     * nothing happens.
     */
    public static final void sendShare(Context context, String title, String url, Bitmap favicon, Bitmap screenshot) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra("share_favicon", favicon);
        send.putExtra("share_screenshot", screenshot);
        try {
            context.startActivity(Intent.createChooser(send, context.getString(R.string.choosertitle_sharevia)));
        } catch (ActivityNotFoundException e) {
            // no application can share; nothing to do
        }
    }

    /**
     * The shown URL and title come from three places: the tab's stored values when it has no
     * frame, loadingUrl/loadingTitle for the current frame, or the frame itself for a background
     * tab. Tab and flag are stored so onConfigurationChanged can rebuild the dialog. The
     * certificate button appears for SSL-initiated dialogs or when the frame has a certificate.
     */
    void showPageInfo(BrowserTab tab, boolean fromSsl) {
        View view = LayoutInflater.from(this).inflate(R.layout.page_info, null);
        WebFrame frame = tab.getWebFrame();
        String url;
        String title;
        if (frame == null) {
            url = tab.getUrl();
            title = tab.getTitle();
        } else if (frame == tabList.getCurrentFrame()) {
            url = loadingUrl;
            title = loadingTitle;
        } else {
            url = frame.getCurrentUrl();
            title = frame.getTitle();
        }
        String address = url == null ? "" : url;
        String titleText = title == null ? "" : title;
        ((TextView) view.findViewById(R.id.address)).setText(address);
        ((TextView) view.findViewById(R.id.title)).setText(titleText);
        pageInfoTab = tab;
        pageInfoFromSsl = fromSsl;
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.page_info)
                .setIcon(android.R.drawable.ic_dialog_info).setView(view)
                .setPositiveButton(R.string.ok, new PageInfoOkListener(this, fromSsl))
                .setOnCancelListener(new PageInfoCancelListener(this, fromSsl));
        if (fromSsl || frame != null && frame.getCertificate() != null) {
            builder.setNeutralButton(R.string.view_certificate, new PageInfoCertificateListener(this, fromSsl, frame, tab));
        }
        pageInfoDialog = builder.show();
    }

    void showMessage(CharSequence message) {
        BrowserUtils.showShortToast(message.toString(), this);
    }

    /**
     * Rebuilds the page layout only when needed: when the frame is not in the container, or when
     * the tab strip's attachment does not match the mode (attached in full screen, detached
     * otherwise). In normal mode the URL bar becomes the WebView's embedded title bar and scrolls
     * with the page, while the tab strip and bottom bar stay fixed. In full screen the frame
     * covers everything and only the full-screen menu bar is added.
     */
    private void applyTabLayout(boolean fullscreen, BrowserTab tab) {
        WebFrame frame = tab.getWebFrame();
        View tabStrip = tabStripPair.getView();
        FrameLayout container = this.contentContainer;
        if (leftPaneShown && fakeScrollView != null) {
            // Once the pane shows, the main content is in the fake view already: moving the
            // container's children again would put the fake view inside itself.
            if (fakeScrollView.getParent() != contentContainer) {
                fakeScrollView.moveMainContent();
                fakeScrollView.attachTo(contentContainer);
            }
            container = fakeScrollView.getMainScreen();
        }
        if (frame.getParent() != container
                || (fullscreen || tabStrip.getParent() == null) && (!fullscreen || tabStrip.getParent() != null)) {
            if (!leftPaneShown) {
                setWindowBackground(false);
            }
            // Detaches the URL bar wrapper first, because it may sit in the tab strip or in
            // another frame's title bar and can have only one parent.
            attachUrlBar(true);
            initBackgrounds();
            tabStrip.clearAnimation();
            tabStrip.setBackgroundDrawable(tabContainerBackground);
            urlBarWrapper.setBackgroundDrawable(urlBarBackground);
            getBottomMenuBar().clearAnimation();
            // Removes every chrome piece so the adds below cannot hit "view already has a parent";
            // removeView ignores views that are not children.
            container.removeView(tabStrip);
            container.removeView(getBottomMenuBar());
            container.removeView(getFullScreenMenuBar());
            container.removeView(navigationContainer);
            if (frame.getParent() == null) {
                if (fullscreen) {
                    container.addView(frame, overlayParams);
                } else {
                    container.addView(frame, framePinnedParams);
                }
            }
            if (fullscreen) {
                frame.setEmbeddedTitleBarView(null);
                frame.setLayoutParams(overlayParams);
                container.addView(getFullScreenMenuBar(), bottomBarParams);
                // The progress bar moves to the very top in full screen and sits below the tab
                // strip otherwise.
                progressBarParams.topMargin = 0;
            } else {
                frame.setEmbeddedTitleBarView(urlBarWrapper);
                urlBarWrapper.setBackgroundDrawable(urlBarBackground);
                container.addView(tabStripPair.getView(), tabStripParams);
                frame.setLayoutParams(framePinnedParams);
                container.addView(getBottomMenuBar(), bottomMenuParams);
                progressBarParams.topMargin = tabContainerHeight;
            }
            // Re-adding the fast page button brings it back in front of the newly added frame.
            if (FastPageButton.isFastPageEnabled) {
                setFastPageButtonVisible(true);
            }
        }
    }

    /**
     * When animating, applyTabLayout builds the final layout first; the strip and bar are then
     * slid over 300 ms. Entering full screen re-adds the tab strip and bottom bar and slides them
     * out (up by the tab height, down by the menu height). Leaving slides the bottom bar in from
     * below. fill-after keeps each view at its end position until frameAnimationListener handles
     * the end.
     */
    private void animateTabLayout(boolean fullscreen, BrowserTab tab, boolean animate) {
        if (!animate) {
            applyTabLayout(fullscreen, tab);
        } else {
            initBackgrounds();
            attachUrlBar(true);
            FrameLayout container = this.contentContainer;
            if (leftPaneShown && fakeScrollView != null) {
                container = fakeScrollView.getMainScreen();
            }
            if (!fullscreen) {
                // With a zero bottom margin the pinned frame reaches the bottom edge while the
                // menu bar slides in over it.
                framePinnedParams.bottomMargin = 0;
            }
            // Reads the field rather than the argument; setFullscreen has already set both to the
            // same value.
            applyTabLayout(fullScreen, tabList.getCurrentTab());
            if (fullscreen) {
                TabStrip tabStrip = (TabStrip) tabStripPair.getView();
                container.addView(tabStrip);
                container.addView(getBottomMenuBar(), bottomMenuParams);
                TranslateAnimation topAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -tabContainerHeight);
                TranslateAnimation bottomAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, menuBarHeight);
                topAnimation.setAnimationListener(frameAnimationListener);
                bottomAnimation.setAnimationListener(frameAnimationListener);
                topAnimation.setDuration(300L);
                bottomAnimation.setDuration(300L);
                topAnimation.setFillAfter(true);
                bottomAnimation.setFillAfter(true);
                tabStrip.startAnimation(topAnimation);
                getBottomMenuBar().startAnimation(bottomAnimation);
            } else {
                TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, menuBarHeight, 0.0F);
                animation.setAnimationListener(frameAnimationListener);
                animation.setDuration(300L);
                animation.setFillAfter(true);
                getBottomMenuBar().startAnimation(animation);
            }
        }
    }

    /**
     * Acts only on ACTION_DOWN while the secondary (floating) strip is visible. A touch below the
     * strip's top plus the main strip's height closes it and relinks the two strips; for example,
     * with the strip at y 25 and height 90, a touch at y 200 closes it. Both branches report the
     * down as consumed.
     */
    private boolean handleTabStripTouch(MotionEvent event) {
        boolean consumed = false;
        if (event != null && tabStripPair != null && tabStripPair.getSecondaryView() != null
                && event.getAction() == MotionEvent.ACTION_DOWN
                && tabStripPair.getSecondaryView().getVisibility() == View.VISIBLE) {
            touchDownY = (int) event.getY();
            tabStripPair.getSecondaryView().getLocationOnScreen(tabStripLocation);
            if (touchDownY > tabStripLocation[1] + tabStripPair.getView().getHeight()) {
                getContentContainer().removeView(tabStripPair.getSecondaryView());
                tabStripPair.getSecondaryView().setVisibility(View.GONE);
                tabStripPair.linkStrips((TabStrip) tabStripPair.getView(), (TabStrip) tabStripPair.getSecondaryView());
                consumed = true;
            } else {
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Portrait is forced during launch and onSplashFinished later applies the saved orientation.
     * The launch count grows only while this app is not the default browser, which drives the
     * prompt in initBrowser. Network state is applied only when an active network exists, so
     * networkAvailable stays false otherwise. The connectivity receiver is built here but
     * registered in onResume.
     */
    private final void initAppLaunch() {
        PerfLogger.info("perfmark", "Launch-Begin");
        ViewConfig.applyDensity(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setDefaultKeyMode(DEFAULT_KEYS_SEARCH_LOCAL);
        if (!DefaultBrowserUtil.isDefaultBrowser(this)) {
            BrowserSettings.increaseLaunchCount(this);
        }
        geolocationSync = new GeolocationPermissionSync(getApplicationContext());
        geolocationSync.register();
        browserSettings = BrowserSettings.getInstance();
        browserSettings.update(this, PreferenceManager.getDefaultSharedPreferences(this));
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Browser");
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            onNetworkStateChanged(activeNetworkInfo.isAvailable());
        }
        connectivityFilter = new IntentFilter();
        connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver(this);
        MessageManager.getInstance().setActivity(this);
        if (GuidePrefs.needsShortcut(this) || getIntent().getBooleanExtra("fromRecoverDatePageStart", false)) {
            GuidePrefs.setShortcutAdded(this);
            addLauncherShortcut();
        }
        IntentFilter updateFilter = new IntentFilter();
        updateFilter.addAction("UPDATER_BROADCAST_INENT_VERSION200");
        updateFilter.addAction("update_intent_download_package");
        updaterReceiver = new UpdaterIntentReceiver();
        registerReceiver(updaterReceiver, updateFilter);
        ReadLaterManager.getInstance().init(this);
        try {
            // Site data is migrated once per installed version code: it runs whenever the stored
            // version differs from the package's, and the new version is then saved.
            if (GuidePrefs.getBrowserVersion(this) != getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                SiteDataMigrator.migrate(this);
                GuidePrefs.saveBrowserVersion(this);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The paused flag makes it run once per pause: a second call only logs. exitPending is cleared
     * so a back press right after returning starts the double-back sequence again. Any wake lock
     * left from onPause is released along with its timer, and NetChangeReceiver, registered here
     * and removed in onPause, gets an INITIALIZE broadcast.
     */
    private void onResumeBrowser() {
        exitPending = false;
        FeatureActiveTimer.start("browser");
        if (!paused) {
            Logger.warn("browser", "BrowserActivity is already resumed.");
        } else {
            tabList.resume();
            paused = false;
            syncCookiesOnResume();
            if (wakeLock.isHeld()) {
                uiHandler.removeMessages(WHAT_RELEASE_WAKELOCK);
                wakeLock.release();
            }
            WebView.enablePlatformNotifications();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.qihoo360.browser.net.NetChange.INITIALIZE");
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(NetChangeReceiver.getInstance(), filter);
            sendBroadcast(new Intent("com.qihoo360.browser.net.NetChange.INITIALIZE"));
            PerfLogger.info("perfmark", "Launch-End");
            // The fast page button shows only for a real page; a tab without a frame counts as
            // "about:blank".
            if (FastPageButton.isFastPageEnabled && tabList.getCurrentTab() != null
                    && !BrowserUtils.isBlankUrl(tabList.getCurrentTab().getWebFrame() == null ? "about:blank"
                    : tabList.getCurrentTab().getWebFrame().getCurrentUrl())) {
                setFastPageButtonVisible(true);
            } else {
                setFastPageButtonVisible(false);
            }
        }
    }

    /**
     * Cookie sync starts and the view resumes in two cases. After resume (paused false), this
     * happens only when the tab is not loading. While paused, as onPageStarted calls it, this
     * happens only when it is loading, so a background load can still save cookies.
     */
    private void syncCookiesOnResume() {
        BrowserTab currentTab = tabList.getCurrentTab();
        if (currentTab != null) {
            boolean inPageLoad = currentTab.inPageLoad();
            if (!paused && !inPageLoad || paused && inPageLoad) {
                CookieSyncManager.getInstance().startSync();
                WebFrame webFrame = currentTab.getWebFrame();
                if (webFrame != null) {
                    webFrame.onResumeView();
                }
            }
        }
    }

    /**
     * While paused and the current tab is not loading, stops cookie sync and pauses the frame's
     * view, then returns true. A false return means the page is still loading: onPause then holds
     * the wake lock, and onPageFinished calls this again to release it.
     */
    private boolean syncCookiesOnPause() {
        boolean paused = false;
        BrowserTab currentTab = tabList.getCurrentTab();
        if (currentTab != null) {
            boolean inPageLoad = currentTab.inPageLoad();
            if (this.paused && !inPageLoad) {
                CookieSyncManager.getInstance().stopSync();
                WebFrame webFrame = tabList.getCurrentFrame();
                if (webFrame != null) {
                    webFrame.onPauseView(true);
                }
                paused = true;
            }
        }
        return paused;
    }

    private void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void updateLockIconToLatest() {
        updateLockIconImage(tabList.getCurrentTab().getLockIconType());
    }

    /**
     * Shown only while a page is loading when the network drops; the field blocks a second copy
     * until network return cancels it.
     */
    private void showSuspendedDialog() {
        if (suspendedDialog == null) {
            suspendedDialog = new AlertDialog.Builder(this).setTitle(R.string.loadSuspendedTitle)
                    .setMessage(R.string.loadSuspended)
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    /**
     * Only when the old package is still installed. On first run the install time is recorded and
     * message 205 posted after 15 s. With no uninstall record it is posted after 15 s again.
     * Otherwise it goes out after 1.5 s once at least 604800 s have passed since the recorded
     * time; eight days elapsed gives 691200 s and posts it. A record that does not parse posts
     * nothing.
     */
    final void checkRecoverPrompt() {
        PackageManager packageManager = getPackageManager();
        boolean oldInstalled = true;
        try {
            packageManager.getApplicationInfo(getString(R.string.application_old_package_name),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            oldInstalled = false;
        }
        if (oldInstalled) {
            if (GuidePrefs.getInstallBrowserTime(this).equals("")) {
                Date date = new Date();
                GuidePrefs.setInstallBrowserTime(this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
                uiHandler.sendEmptyMessageDelayed(205, 15000L);
            } else if (GuidePrefs.getUninstallOldVersion(this).equals("")) {
                uiHandler.sendEmptyMessageDelayed(205, 15000L);
            } else {
                String recorded = GuidePrefs.getUninstallOldVersion(this);
                Date date = new Date();
                // The current time is formatted and parsed back with the same pattern, so both
                // dates lose their milliseconds before the difference is taken.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime = formatter.format(date);
                try {
                    Date now = formatter.parse(currentTime);
                    Date record = formatter.parse(recorded);
                    // one week, in seconds
                    if ((now.getTime() - record.getTime()) / 1000L >= 604800L) {
                        uiHandler.sendEmptyMessageDelayed(205, 1500L);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true only when it closed a showing verify popup; the key and touch handlers treat
     * that as consuming the event.
     */
    private boolean dismissUrlBarPopup() {
        if (tabStripPair != null && tabStripPair.getView() != null) {
            UrlBar bar = ((TabStrip) tabStripPair.getView()).getUrlBar();
            if (bar != null && bar.getVerifyPopup() != null && bar.getVerifyPopup().isShowing()) {
                bar.getVerifyPopup().dismissPopup();
                return true;
            }
        }
        return false;
    }

    /**
     * Starts at a third of the shorter side (480x800 gives 160). In landscape, the width is then
     * split into a whole number of thumbnails, rounding the count up when the fraction is at least
     * 0.8. For 854x480: 160, 854/160 = 5.34, so the count is 5 and the width 170. For 590x300:
     * 100, 5.9, so the count is 6 and the width 98.
     */
    public static int computeThumbWidth(int width, int height) {
        int thumbWidth = Math.min(width, height) / 3;
        if (width > height) {
            float times = width * 1.0F / thumbWidth;
            thumbWidth = width / (int) (times - (int) times >= 0.8F ? times + 1.0F : times);
        }
        return thumbWidth;
    }

    /**
     * Foreground tabs only. After refreshing the tab view, a scroll is posted 200 ms later unless
     * the page has an error or its content already fits the visible height. That height is the
     * screen minus the URL bar in full screen, or minus tab strip, menu bar and URL bar otherwise;
     * for example 800 − (40+48+50) = 662, so a 600 px page does not scroll.
     */
    void adjustTabScroll(boolean scroll, BrowserTab tab) {
        if (tab.inForeground()) {
            tabController.updateTabView(tab);
            if (scroll && !tab.getWebFrame().hasErrorPage()) {
                int contentHeight = tab.getWebFrame().getContentHeight();
                if (fullScreen) {
                    if (contentHeight <= screenHeight - this.urlBarHeight) {
                        return;
                    }
                } else {
                    int chromeHeight = tabContainerHeight + menuBarHeight + this.urlBarHeight;
                    if (contentHeight <= screenHeight - chromeHeight) {
                        return;
                    }
                }
                int urlBarHeight = this.urlBarHeight;
                if (urlBarHeight >= 0) {
                    tab.getWebFrame().postDelayed(new ScrollToTabRunnable(this, tab, urlBarHeight), 200L);
                }
            }
        }
    }

    /**
     * Handles the home page (navigation container attached). For the animation, the navigation
     * container goes inside the tab strip with a full-screen height and the strip gets screen
     * height plus 50, so the strip and the page below it slide as one. Entering full screen slides
     * the strip up by the tab height and the bar down by the menu height; leaving starts from
     * those offsets and ends at 0. Both use 300 ms with deceleration and fill-after.
     */
    private void applyFullscreenLayout(boolean fullscreen, boolean animate) {
        if (!animate) {
            showTabsLayout(fullscreen);
        } else {
            FrameLayout container = this.contentContainer;
            if (leftPaneShown && fakeScrollView != null) {
                container = fakeScrollView.getMainScreen();
            }
            container.removeAllViews();
            attachUrlBar(false);
            tabStripFullParams.height = screenHeight;
            tabStripExpandedParams.height = screenHeight + 50;
            TabStrip tabStrip = (TabStrip) tabStripPair.getView();
            if (navigationContainer.getParent() != null) {
                ((ViewGroup) navigationContainer.getParent()).removeView(navigationContainer);
            }
            navigationContainer.setVerticalScrollBarDisplayable(false);
            tabStrip.setBackgroundDrawable(null);
            urlBarWrapper.setBackgroundDrawable(null);
            tabStrip.addView(navigationContainer, tabStripFullParams);
            navigationContainer.forceLayout();
            container.addView(tabStrip, tabStripExpandedParams);
            tabStrip.forceLayout();
            container.addView(getBottomMenuBar(), bottomMenuParams);
            TranslateAnimation topAnimation;
            TranslateAnimation bottomAnimation;
            if (fullscreen) {
                topAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -tabContainerHeight);
                bottomAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, menuBarHeight);
            } else {
                topAnimation = new TranslateAnimation(0.0F, 0.0F, -tabContainerHeight, 0.0F);
                bottomAnimation = new TranslateAnimation(0.0F, 0.0F, menuBarHeight, 0.0F);
            }
            topAnimation.setAnimationListener(navigationAnimationListener);
            topAnimation.setDuration(300L);
            topAnimation.setFillAfter(true);
            topAnimation.setFillEnabled(true);
            topAnimation.setInterpolator(new DecelerateInterpolator());
            bottomAnimation.setAnimationListener(navigationAnimationListener);
            bottomAnimation.setDuration(300L);
            bottomAnimation.setFillAfter(true);
            bottomAnimation.setFillEnabled(true);
            bottomAnimation.setInterpolator(new DecelerateInterpolator());
            tabStrip.startAnimation(topAnimation);
            getBottomMenuBar().startAnimation(bottomAnimation);
        }
    }

    /**
     * Runs only above API 8. A touch on the chrome hides the selection menu and returns false. In
     * normal mode the chrome is the bottom menu bar or the top area: status bar, tab strip, and
     * whatever part of the URL bar is not scrolled away. With status bar 25, tab 40, URL bar 50
     * and scrollY 20, the top area is y < 95. In full screen it is the menu button's corner.
     */
    private boolean handleMenuTouch(MotionEvent event) {
        boolean consumed = false;
        if (Build.VERSION.SDK_INT > 8) {
            int scrollOffset = tabList.getCurrentFrame().getWebViewScrollY();
            if (!fullScreen) {
                boolean inChromeArea;
                if (scrollOffset < urlBarHeight) {
                    float y = event.getY();
                    int top = statusBarHeight + tabContainerHeight;
                    inChromeArea = y < urlBarHeight - scrollOffset + top;
                } else {
                    inChromeArea = event.getY() < tabContainerHeight + statusBarHeight;
                }
                if (event.getY() > screenHeight - menuBarHeight || inChromeArea) {
                    hidePopMenu();
                    return consumed;
                }
            } else {
                Rect rect = new Rect();
                getFullScreenMenuBar().getMenuButton().getDrawingRect(rect);
                if (event.getX() > screenWidth - rect.right && event.getY() > screenHeight - menuBarHeight) {
                    hidePopMenu();
                    return consumed;
                }
            }
            // When the menu does not consume the touch, it moves to the touch point. x is clamped
            // so its right edge stays on screen (480 px screen, 200 px menu, touch x 350 gives
            // leftMargin 280), and it sits 200 px above the touch, never above 0.
            if (!popMenu.dispatchTouchEvent(event)) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popMenu.getLayoutParams();
                int width = popMenu.getMenuWidth();
                if (popMenu.getWidth() > width) {
                    width = popMenu.getWidth();
                }
                if (event.getX() + width >= getScreenWidth()) {
                    layoutParams.leftMargin = getScreenWidth() - width;
                } else {
                    layoutParams.leftMargin = (int) event.getX();
                }
                layoutParams.topMargin = (int) event.getY() - 200;
                if (layoutParams.topMargin <= 0) {
                    layoutParams.topMargin = 0;
                }
                popMenu.setLayoutParams(layoutParams);
                popMenu.setVisibility(View.VISIBLE);
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * A child tab yields its next sibling, or the previous one when it is last, and its parent
     * when it is the only child. A top-level tab yields null when it is the only tab; otherwise
     * the tab after the current index, or before it when the current tab is last. With three tabs
     * and index 2 selected, that is index 1.
     */
    BrowserTab getNeighborTab(BrowserTab tab) {
        BrowserTab neighbor = tab.getParentTab();
        if (neighbor != null) {
            Vector siblings = neighbor.getChildTabs();
            int size = siblings.size();
            if (size > 1) {
                int index = siblings.indexOf(tab);
                if (index + 1 == size) {
                    index--;
                    neighbor = (BrowserTab) siblings.elementAt(index);
                } else {
                    index++;
                    neighbor = (BrowserTab) siblings.elementAt(index);
                }
            }
        } else if (tabList.getTabCount() == 1) {
            neighbor = null;
        } else {
            int currentIndex = tabList.getCurrentIndex();
            int next = currentIndex + 1;
            int index = next > tabList.getTabCount() - 1 ? currentIndex - 1 : next;
            neighbor = tabList.getTab(index);
        }
        return neighbor;
    }

    /**
     * The agreement text shows only when launched from the recovery page or while the user
     * agreement is pending. A configured splash is used when both of its images exist, otherwise
     * the bundled artwork. With showSplash false the view is emptied and painted white. It goes on
     * top of the content container, and the pre-draw listener gets the delay.
     */
    private void showSplash(int delay) {
        splashView = (ViewGroup) getLayoutInflater().inflate(R.layout.splash, null);
        if (!getIntent().getBooleanExtra("fromRecoverDatePageStart", false) && !GuidePrefs.isShowUserAgreement(this)) {
            splashView.findViewById(R.id.splash_text).setVisibility(View.GONE);
        }
        if (showSplash) {
            ImageView splash = (ImageView) splashView.findViewById(R.id.splash);
            SplashManager splashManager = new SplashManager(this);
            OperationConfig.getInstance().registerParser("splashConfig", splashManager);
            SplashDrawables drawables = splashManager.getActiveSplash();
            if (drawables != null && drawables.splashImage != null && drawables.backgroundImage != null) {
                splash.setImageDrawable(drawables.splashImage);
                splashView.setBackgroundDrawable(drawables.backgroundImage);
            } else {
                splash.setImageResource(R.drawable.splash_bg_front_phone);
                splashView.setBackgroundResource(R.drawable.splash_bg);
            }
        } else {
            splashView.removeAllViews();
            splashView.setBackgroundColor(Color.WHITE);
        }
        contentContainer.addView(splashView);
        splashView.getViewTreeObserver().addOnPreDrawListener(new SplashPreDrawListener(this, delay));
    }

    /**
     * External storage must be mounted: shared storage gets the busy message, and any other state
     * gets the no-card message with the file name. Brackets in the path are percent-encoded before
     * parsing, and a URL that cannot be parsed is only logged, with nothing enqueued. Without an
     * explicit cookie, the CookieManager's cookie for the URL is sent.
     */
    private void downloadToStorage(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength, String cookie) {
        String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            String msg;
            int title;
            if (state.equals(Environment.MEDIA_SHARED)) {
                msg = getString(R.string.download_sdcard_busy_dlg_msg);
                title = R.string.download_sdcard_busy_dlg_title;
            } else {
                msg = getString(R.string.download_no_sdcard_dlg_msg, filename);
                title = R.string.download_no_sdcard_dlg_title;
            }
            new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert).setMessage(msg)
                    .setPositiveButton(R.string.ok, null).show();
        } else {
            PerfLogger.info("perfmark", "Download-Begin");
            ParsedUrl parsedUrl = null;
            try {
                parsedUrl = new ParsedUrl(url);
                parsedUrl.path = encodeBrackets(parsedUrl.path);
            } catch (Exception e) {
                Logger.warn("browser", "Exception trying to parse url:" + url);
            }
            if (parsedUrl != null) {
                String requestCookie = cookie == null ? CookieManager.getInstance().getCookie(url) : cookie;
                Uri uri = Uri.parse(parsedUrl.toString());
                downloadTaskId = downloadManager.enqueue(new DownloadRequest(uri), null, parsedUrl.host, mimetype,
                        userAgent, filename, requestCookie, OpenDownloadReceiver.class.getCanonicalName(),
                        "qihoo_download_task_type_user", contentLength, 1, -1);
                ContentValues values = new ContentValues();
                values.put("security_level", Integer.valueOf(securityLevel));
                getContentResolver().update(
                        ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, downloadTaskId), values, null, null);
                BrowserUtils.showToast(R.string.download_new, this);
            }
        }
    }

    /**
     * Stores the two exit checkboxes so the next exit dialog starts with the same choices.
     */
    final void saveExitPreferences(boolean clearHistory, boolean clearCache) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean("IsClearHistoryCheckedWhenExit", clearHistory);
        editor.putBoolean("IsClearCacheCheckedWhenExit", clearCache);
        editor.commit();
    }

    /**
     * Recognizes a one-letter shortcut followed by a space, like "g cats". The length check
     * guarantees a query after the space. d, g, l and w map to 3, 1, 4 and 2, which normalizeUrl
     * turns into fixed search URL templates; any other letter or form gives 0.
     */
    private int parseSearchPrefix(String url) {
        int shortcut = 0;
        if (url != null && url.length() > 2 && url.charAt(1) == ' ') {
            switch (url.charAt(0)) {
                case 'd':
                    shortcut = 3;
                    break;
                case 'g':
                    shortcut = 1;
                    break;
                case 'l':
                    shortcut = 4;
                    break;
                case 'w':
                    shortcut = 2;
                    break;
                default:
                    break;
            }
        }
        return shortcut;
    }

    /**
     * While the frame's clip view is active, the current layout is kept.
     */
    void refreshTab(BrowserTab tab) {
        if (!WebFrame.clipViewEnabled || !tab.getWebFrame().isClipViewActive()) {
            applyTabLayout(fullScreen, tab);
        }
    }

    /**
     * Index −1 only detaches the current tab. A current tab without a frame is on the home layout,
     * so the container is cleared; otherwise its sub windows and embedded title bar are removed. A
     * tab with neither frame nor URL shows home and is selected silently after the old tab goes to
     * the background. A blank, idle frame also shows home; anything else gets the page layout.
     * Returns true in every case.
     */
    boolean switchTab(int index) {
        navigationContainer.closeOpenPanels();
        BrowserTab nextTab;
        if (index == -1) {
            nextTab = null;
        } else {
            nextTab = tabList.getTab(index);
        }
        BrowserTab currentTab = tabList.getCurrentTab();
        if (currentTab != null) {
            if (currentTab.getWebFrame() == null) {
                showHomeLayout(false);
            } else {
                removeTabFromContentView(currentTab);
            }
        }
        if (nextTab != null) {
            WebFrame nextFrame = nextTab.getWebFrame();
            if (nextFrame == null) {
                if (nextTab.getUrl() != null) {
                    tabList.setCurrentTab(nextTab);
                    refreshTab(nextTab);
                } else {
                    if (currentTab != null && nextTab != currentTab) {
                        currentTab.putInBackground();
                    }
                    showHomeLayout(true);
                    tabList.setCurrentTabSilently(nextTab);
                }
            } else if (BrowserUtils.isBlankUrl(nextFrame.getCurrentUrl()) && !nextTab.inPageLoad()) {
                showHomeLayout(true);
                tabList.setCurrentTab(nextTab);
            } else {
                tabList.setCurrentTab(nextTab);
                refreshTab(nextTab);
            }
        }
        getTabController().onTabSwitched(nextTab, currentTab);
        exitPending = false;
        return true;
    }

    /**
     * Linear scan by exact URL; null when the list is unset, the URL is empty or nothing matches.
     */
    private PageInfo findFreqVisitedItem(String url) {
        if (freqVisitedItems != null && !TextUtils.isEmpty(url)) {
            int size = freqVisitedItems.size();
            for (int i = 0; i < size; i++) {
                PageInfo item = (PageInfo) freqVisitedItems.get(i);
                if (url.equals(item.url)) {
                    return item;
                }
            }
        }
        return null;
    }

    private void updateLockIconImage(int lockIconType) {
    }

    /**
     * Frees the URL bar wrapper from this tab's frame so another layout can attach it.
     */
    private void removeTabFromContentView(BrowserTab tab) {
        tab.removeSubWindow(contentContainer);
        WebFrame frame = tab.getWebFrame();
        if (frame != null) {
            frame.setEmbeddedTitleBarView(null);
        }
    }

    /**
     * Returns the text after the last dot: "a.tar.gz" gives "gz", while "file.", "noext" and null
     * all give "".
     */
    private String getFileExtension(String filename) {
        return filename == null ? ""
                : filename.lastIndexOf(".") >= 0 && filename.lastIndexOf(".") != filename.length() - 1
                ? filename.substring(filename.lastIndexOf(".") + 1) : "";
    }

    /**
     * Builds nothing when the frame has no certificate. The success row is inflated straight into
     * the certificate view's placeholder; the tab is kept for rebuilding after rotation.
     */
    void showSslSuccessDialog(BrowserTab tab) {
        View certView = createCertificateView(tab.getWebFrame().getCertificate());
        if (certView != null) {
            ((TextView) ((LinearLayout) LayoutInflater.from(this).inflate(R.layout.ssl_success,
                    (LinearLayout) certView.findViewById(R.id.placeholder))).findViewById(R.id.success))
                    .setText(R.string.ssl_certificate_is_valid);
            sslTab = tab;
            sslCertDialog = new AlertDialog.Builder(this).setTitle(R.string.ssl_certificate)
                    .setIcon(R.drawable.ic_dialog_browser_certificate_secure).setView(certView)
                    .setPositiveButton(R.string.ok, new SslCertDialogOkListener(this, tab))
                    .setOnCancelListener(new SslCertDialogCancelListener(this, tab)).show();
        }
    }

    /**
     * Only '[' and ']' are replaced, with '%' plus their lowercase hex code, so "/a[1]" becomes
     * "/a%5b1%5d". The first loop returns the input unchanged when neither character occurs,
     * without building a copy.
     */
    static String encodeBrackets(String url) {
        char[] chars = url.toCharArray();
        boolean needsEncoding = false;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '[' || c == ']') {
                needsEncoding = true;
                break;
            }
        }
        if (needsEncoding) {
            StringBuilder builder = new StringBuilder("");
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (c != '[' && c != ']') {
                    builder.append(c);
                } else {
                    builder.append('%');
                    builder.append(Integer.toHexString(c));
                }
            }
            url = builder.toString();
        }
        return url;
    }

    /**
     * Precondition: a current tab exists.
     */
    private void resetLockIcon(String url) {
        tabList.getCurrentTab().resetLockIcon(url);
        updateLockIconImage(0);
    }

    /**
     * With detach true, the wrapper is removed from any parent. With false, it is moved into the
     * tab strip unless it is already there. A ContentWebView parent also drops its embedded title
     * bar reference.
     */
    private final void attachUrlBar(boolean detach) {
        if (urlBarWrapper != null) {
            ViewGroup parent = (ViewGroup) urlBarWrapper.getParent();
            View tabStrip = tabStripPair.getView();
            if (parent != null && (detach || !parent.equals(tabStrip))) {
                parent.removeView(urlBarWrapper);
                if (parent instanceof ContentWebView) {
                    ((ContentWebView) parent).setEmbeddedTitleBarQ(null);
                }
            }
            if (!detach && tabStrip != null && !tabStrip.equals(parent)) {
                ((ViewGroup) tabStrip).addView(urlBarWrapper, tabStripLinearParams);
            }
        }
    }

    /**
     * Home layout: the container is emptied and the strip backgrounds are cleared so the wallpaper
     * shows through. The wallpaper is set here only outside the left pane, which sets its own. In
     * full screen the URL bar stands alone at the top above the navigation; otherwise it goes back
     * into the tab strip, and the navigation sits between the strip and the bottom bar.
     */
    final void showTabsLayout(boolean fullscreen) {
        FrameLayout container = this.contentContainer;
        boolean inFakeScroll;
        if (leftPaneShown && fakeScrollView != null) {
            container = fakeScrollView.getMainScreen();
            inFakeScroll = true;
        } else {
            inFakeScroll = false;
        }
        View tabStrip = tabStripPair.getView();
        tabStrip.clearAnimation();
        getBottomMenuBar().clearAnimation();
        container.removeAllViews();
        if (!inFakeScroll) {
            setWindowBackground(true);
        }
        urlBarWrapper.setBackgroundDrawable(null);
        tabStrip.setBackgroundDrawable(null);
        if (navigationContainer.getParent() != null) {
            ((ViewGroup) navigationContainer.getParent()).removeView(navigationContainer);
        }
        if (fullscreen) {
            attachUrlBar(true);
            container.addView(urlBarWrapper, contentTopParams);
            container.addView(navigationContainer, contentBelowUrlParams);
            container.addView(getFullScreenMenuBar(), bottomBarParams);
        } else {
            attachUrlBar(false);
            container.addView(tabStripPair.getView(), tabStripParams);
            container.addView(navigationContainer, contentFullParams);
            container.addView(getBottomMenuBar(), bottomMenuParams);
        }
    }

    /**
     * Hiding detaches the tab strip and empties the container, leaving the page layout to whoever
     * switches next. After a launch from the recovery page, the mask layer opens when its version
     * changed and it is enabled; a receiver then waits for its close broadcast.
     */
    private final void showHomeLayout(boolean show) {
        if (show) {
            showTabsLayout(fullScreen);
            setFastPageButtonVisible(false);
            navigationContainer.refreshWebNavigation();
        } else {
            detachFromParent(tabStripPair.getView());
            contentContainer.removeAllViews();
        }
        if (getIntent().getBooleanExtra("fromRecoverDatePageStart", false) && GuidePrefs.isCenterLayerVersionChanged(this)
                && GuidePrefs.isShowMaskLayer(this)) {
            startActivity(new Intent(this, CenterMaskLayer.class));
            closeCenterReceiver = new CloseCenterReceiver(this);
            registerReceiver(closeCenterReceiver, new IntentFilter("android.intent.action.closeCenterPage"));
        }
    }

    /**
     * Returns true when the navigation page should load: a fresh start whose intent had no URL, or
     * any restored start. A fresh start deletes leftover tab state files in the background, then
     * opens the intent's URL in a foreground tab. VIEW intents with data get close-on-exit, so
     * back returns to the caller. An initial zoom from 1 to 1000 is applied.
     */
    private boolean handleIntentOnCreate(boolean restored) {
        boolean shouldLoadNavi = true;
        boolean blankIntent = false;
        if (!restored) {
            File[] files = tabList.getStateDir().listFiles();
            if (files != null && files.length > 0) {
                new DeleteFilesTask().execute(files);
            }
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            LoadUrlParams params = parseIntentUrl(intent);
            if (params != null && !BrowserUtils.isBlankUrl(params.url)) {
                String action = intent.getAction();
                WebFrame frame = getTabController().openTab(params,
                        Intent.ACTION_VIEW.equals(action) && intent.getData() != null,
                        intent.getStringExtra("com.android.browser.application_id"), true, null).getWebFrame();
                if (extras != null) {
                    int scale = extras.getInt("browser.initialZoomLevel", 0);
                    if (scale > 0 && scale <= 1000) {
                        frame.setInitialScale(scale);
                    }
                }
            } else {
                blankIntent = true;
            }
            shouldLoadNavi = blankIntent;
        } else {
            // Restored tabs get their strip entries and titles back. The current index is held at
            // −1 while they are added and put back afterwards. An intent URL then opens in a new
            // tab when there is room, and otherwise replaces the current tab's page.
            int tabCount = tabList.getTabCount();
            int currentIndex = tabList.getCurrentIndex();
            tabList.setCurrentIndex(-1);
            for (int i = 0; i < tabCount; i++) {
                BrowserTab tab = tabList.getTab(i);
                tabStripPair.addTab(tab.hashCode(), false);
                tabStripPair.setTabTitle(tab.hashCode(), tab.getTitle());
            }
            tabList.setCurrentIndex(currentIndex);
            LoadUrlParams params = parseIntentUrl(getIntent());
            if (!params.isEmpty() && !BrowserUtils.isBlankUrl(params.url)) {
                if (tabList.canCreateNewTab()) {
                    getTabController().openUrlInNewTab(params.url, true);
                } else {
                    tabList.getCurrentTab().getWebFrame().loadUrlAndReset(params.url);
                    getTabController().switchToTab(tabList.getCurrentTab());
                }
            } else {
                getTabController().switchToTab(tabList.getCurrentTab());
            }
        }
        StatsManager.getInstance().init(this);
        downloadManager = new DownloadManager(getContentResolver(), getPackageName());
        onScreenChanged();
        FastPageButton.loadSettings(this);
        return shouldLoadNavi;
    }

    /**
     * With showDialog true the exit dialog opens. Otherwise two presses within 3000 ms move the
     * task to the back. A press after 0 ms only arms exitPending and one 2 s later sends the task
     * back. A press 4 s later starts over, because the gap resets the timer and clears the armed
     * state.
     */
    private void onBackPressRecord(boolean showDialog) {
        if (showDialog) {
            exitBrowser(true);
        } else {
            long currentTime = System.currentTimeMillis();
            long interval;
            if (lastBackPressTime == 0L) {
                lastBackPressTime = currentTime;
                interval = 0L;
            } else {
                interval = currentTime - lastBackPressTime;
            }
            if (interval > 3000L) {
                exitPending = false;
                lastBackPressTime = currentTime;
            }
            if (exitPending) {
                moveTaskToBack(true);
                exitPending = false;
                lastBackPressTime = 0L;
            } else {
                exitPending = true;
            }
        }
    }

    public TabController getTabController() {
        if (tabController == null) {
            tabController = new TabController(this);
        }
        return tabController;
    }

    /**
     * Runs only on devices with text selection and with a current frame. It clears the selection
     * above API 8, hides the menu and removes its RelativeLayout parent from the content
     * container, then brings back the fast page button on real pages.
     */
    public void hidePopMenu() {
        if (DeviceUtils.supportsSelection()) {
            WebFrame frame = tabList.getCurrentFrame();
            if (frame != null) {
                if (Build.VERSION.SDK_INT > 8) {
                    tabList.getCurrentFrame().clearSelection();
                }
                if (popMenu != null) {
                    popMenu.setVisibility(View.GONE);
                    contentContainer.removeView((RelativeLayout) popMenu.getParent());
                }
                if (FastPageButton.isFastPageEnabled && !BrowserUtils.isBlankUrl(frame.getCurrentUrl())) {
                    setFastPageButtonVisible(true);
                }
            }
        }
    }

    /**
     * 0 in full screen or before initMenu, otherwise the bar's laid-out height.
     */
    public int getMenuBarHeight() {
        return bottomMenuBar != null && !bottomMenuBar.isFullScreen() ? bottomMenuBar.getHeight() : 0;
    }

    public void saveTabSession() {
        int tabCount = tabList.getTabCount();
        int currentIndex = tabList.getCurrentIndex();
        StringBuffer urls = new StringBuffer();
        for (int i = 0; i < tabCount; i++) {
            urls.append(getTabUrl(tabList.getTab(i))).append(" ");
        }
        urls.deleteCharAt(urls.length() - 1);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(CACHE_TAB_COUNT, tabCount);
        editor.putInt(CACHE_CURRENT_INDEX, currentIndex);
        editor.putString(CACHE_URLS, urls.toString());
        editor.putBoolean(CACHE_SHOULD_RECOVER, true);
        editor.commit();
    }

    /**
     * A single URL is simply loaded in the current tab. Otherwise each URL opens in a new
     * background tab and is switched to. The original tab still sits at index 0, hence i + 1. That
     * tab is then closed and the saved index selected. Three URLs with index 1 go from [orig, u0,
     * u1, u2] to [u0, u1, u2] and select u1. The stored tab count must match the number of URLs.
     */
    public void restoreTabSession() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        int tabCount = preferences.getInt(CACHE_TAB_COUNT, 1);
        int currentIndex = preferences.getInt(CACHE_CURRENT_INDEX, 0);
        String[] urls = preferences.getString(CACHE_URLS, "about:blank").split(" ");
        if (urls.length == 1) {
            getTabController().loadUrl(urls[0]);
        } else {
            for (int i = 0; i < tabCount; i++) {
                getTabController().openUrlInNewTab(urls[i], false);
                getTabController().switchToTab(getTabController().getTab(i + 1));
            }
            getTabController().closeTab(getTabController().getTab(0));
            getTabController().switchToTab(getTabController().getTab(currentIndex));
        }
    }

    public boolean hasSavedSession() {
        boolean result = false;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean shouldRecover = preferences.getBoolean(CACHE_SHOULD_RECOVER, false);
        if (shouldRecover) {
            String session = preferences.getString(CACHE_URLS, "");
            if (session != null && session.length() != 0) {
                if (session.indexOf("about:blank") != -1) {
                    String[] urls = session.split(" ");
                    for (int i = 0; i < urls.length; i++) {
                        if (!urls[i].equals("about:blank")) {
                            return true;
                        }
                    }
                    return result;
                }
                result = true;
            }
        } else {
            result = shouldRecover;
        }
        return result;
    }

    /**
     * Resets the session to one blank tab and turns the recover flag off; exitBrowser calls it.
     */
    public void clearTabSession() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(CACHE_TAB_COUNT, 1);
        editor.putInt(CACHE_CURRENT_INDEX, 0);
        editor.putString(CACHE_URLS, "about:blank");
        editor.putBoolean(CACHE_SHOULD_RECOVER, false);
        editor.commit();
    }

    /**
     * The uninstall dialog appears only when the old package is still installed.
     */
    public void checkOldVersionInstalled() {
        PackageManager packageManager = getPackageManager();
        try {
            packageManager.getApplicationInfo(getString(R.string.application_old_package_name),
                    PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        CustomDialog dialog = DialogFactory.createUninstallDialog(this, new UninstallOldPackageListener(this));
        dialog.setOnDismissListener(new UninstallDismissListener(this));
        dialog.show();
    }

    public void hideMenuAndTitle() {
        if (tabStripPair.getSecondaryView().getVisibility() == View.VISIBLE) {
            menuAndTitleView.hideImmediately();
        }
    }

    /**
     * Null for a missing or blank frame, or when capture throws or runs out of memory. The height
     * is 7/6 of the width, so a 160 px width gives 186. 180x210 is used when the screen size is
     * unknown. Outside full screen the capture starts below the visible part of the embedded URL
     * bar.
     */
    public Bitmap captureFrameBitmap(WebFrame frame) {
        Bitmap bitmap = null;
        if (frame != null && !BrowserUtils.isBlankUrl(frame.getCurrentUrl())) {
            try {
                int width;
                int height;
                if (screenWidth > 0 && screenHeight > 0) {
                    width = computeThumbWidth(screenWidth, screenHeight);
                    height = width * 7 / 6;
                } else {
                    width = 180;
                    height = 210;
                }
                bitmap = frame.captureThumbnail(width, height, !fullScreen ? urlBarHeight - frame.getWebViewScrollY() : 0);
            } catch (Exception | OutOfMemoryError e) {
                // a missing thumbnail is acceptable
            }
        }
        return bitmap;
    }

    /**
     * Copies full-width rows top to top + height; top + height must not exceed the bitmap's
     * height. A null bitmap gives null.
     */
    public BitmapDrawable cropBitmapDrawable(Bitmap bitmap, int height, int top) {
        return bitmap == null ? null : new BitmapDrawable(Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), height));
    }

    /** The view-mode icon of both URL bars. */
    public void updateModeIcon(int resId) {
        ((TabStrip) tabStripPair.getView()).getUrlBar().setModeIcon(resId);
        ((TabStrip) tabStripPair.getSecondaryView()).getUrlBar().setModeIcon(resId);
    }

    /**
     * Clears only the strip's entries; the tabs themselves stay in tabList.
     */
    public void refreshTabStrip() {
        tabStripPair.removeAllTabs();
    }

    /**
     * Each button also counts one stats event. Home on a blank page toggles the navigation
     * container between screens 0 and 1; on a real page it loads "about:blank", which
     * onPageStarted turns into the home layout. The exit-full-screen button animates through
     * setFullscreen directly, while entering goes through TabController.
     */
    @Override
    public void onMenuItemClick(int menuItemId) {
        switch (menuItemId) {
            case R.id.bottom_menu_stop_btn_fullscreen:
            case R.id.bottom_menu_stop_btn:
                menuAndTitleView.hideImmediately();
                getTabController().stopLoading(true);
                StatsManager.getInstance().add(StatCodes.stopLoading, 1);
                break;
            case R.id.bottom_menu_back_btn_fullscreen:
            case R.id.bottom_menu_back_btn:
                getTabController().goBackOrForward(false);
                StatsManager.getInstance().add(StatCodes.shortcutBack, 1);
                break;
            case R.id.bottom_menu_forward_btn_fullscreen:
            case R.id.bottom_menu_forward_btn:
                getTabController().goBackOrForward(true);
                StatsManager.getInstance().add(StatCodes.shortcutForward, 1);
                break;
            case R.id.bottom_menu_fullscreen_exit_btn_fullscreen:
                setFullscreen(false, true);
                StatsManager.getInstance().add(StatCodes.exitFullscreen, 1);
                break;
            case R.id.bottom_menu_show_leftpane_button:
                showLeftPane();
                StatsManager.getInstance().add(StatCodes.showLeftSidebarHistoryFavorite, 1);
                break;
            case R.id.bottom_menu_home_btn:
                if (getTabController().getCurrentTabInfo().isBlankPage()) {
                    navigationContainer.setToScreen(navigationContainer.getCurrentScreen() == 0 ? 1 : 0, true);
                } else {
                    getTabController().loadUrl("about:blank");
                }
                StatsManager.getInstance().add(StatCodes.showHomePage, 1);
                break;
            case R.id.bottom_menu_show_menu_button:
                menuAndTitleView.refreshLayout(false);
                StatsManager.getInstance().add(StatCodes.showMenu, 1);
                break;
            case R.id.bottom_menu_full_screen_btn:
                getTabController().setFullscreen(true);
                StatsManager.getInstance().add(StatCodes.enterFullscreen, 1);
                break;
            default:
                break;
        }
    }

    /**
     * The bar shows only while 0 < progress < 100 and either full screen is on or the page has
     * scrolled past tabContainerHeight; scrollY 10 in normal mode removes it. It is re-added on
     * every update so it stays on top. Nothing changes during a full-screen animation.
     */
    public void updateLoadProgress(int scrollY, int progress) {
        if (!fullScreenAnimating) {
            FrameLayout container = this.contentContainer;
            if (leftPaneShown && fakeScrollView != null) {
                container = fakeScrollView.getMainScreen();
            }
            if (scrollY <= tabContainerHeight && !fullScreen || progress <= 0 || progress >= 100) {
                if (loadProgressBar != null && loadProgressBar.getParent() != null) {
                    container.removeView(loadProgressBar);
                }
            } else {
                if (loadProgressBar == null) {
                    loadProgressBar = new LoadWebSiteProgressBar(this);
                }
                if (loadProgressBar.getParent() != null) {
                    container.removeView(loadProgressBar);
                }
                container.addView(loadProgressBar, progressBarParams);
                container.bringChildToFront(loadProgressBar);
            }
        }
    }

    public void sendDelayedMessage(int what, int arg1, int arg2, Object obj, long delay) {
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(what, arg1, arg2, obj), delay);
    }

    /**
     * Only one custom view at a time: a second request is refused at once through its callback.
     * The view goes over everything on a black background; removeCustomView and the back key undo
     * it.
     */
    void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
        } else {
            customView = view;
            customViewCallback = callback;
            view.setBackgroundColor(Color.BLACK);
            contentContainer.addView(view, centeredParams);
        }
    }

    /**
     * Without a title, the "sign_in_to" text is used with "%s1" and "%s2" replaced by host and
     * realm. A rebuild after rotation passes the old title with null host and realm. The keyboard
     * is shown, focus goes to focusId (or the user name field when it is 0), and the dialog is
     * stored for the next rebuild.
     */
    void showHttpAuthDialog(HttpAuthHandler handler, String host, String realm, String title, String username,
            String password, int focusId) {
        View view = LayoutInflater.from(this).inflate(R.layout.http_authentication, null);
        if (username != null) {
            ((EditText) view.findViewById(R.id.username_edit)).setText(username);
        }
        if (password != null) {
            ((EditText) view.findViewById(R.id.password_edit)).setText(password);
        }
        String dialogTitle = title == null
                ? getText(R.string.sign_in_to).toString().replace("%s1", host).replace("%s2", realm)
                : title;
        httpAuthHandler = handler;
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(dialogTitle).setIcon(android.R.drawable.ic_dialog_alert)
                .setView(view).setPositiveButton(R.string.action, new HttpAuthLoginListener(this, view, host, realm, handler))
                .setNegativeButton(R.string.cancel, new HttpAuthNegativeListener(this, handler))
                .setOnCancelListener(new HttpAuthCancelListener(this, handler)).create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        if (focusId != 0) {
            dialog.findViewById(focusId).requestFocus();
        } else {
            view.findViewById(R.id.username_edit).requestFocus();
        }
        httpAuthDialog = dialog;
    }

    void openFileChooser(ValueCallback uploadFile, String acceptType) {
        if (uploadCallback == null) {
            uploadCallback = uploadFile;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.choose_upload)),
                    REQUEST_CODE_OPEN_FILE_WEBVIEW);
        }
    }

    /**
     * Adds one warning row per error flag present, so a certificate that is both expired and
     * mismatched shows two rows. Handler, frame and error are stored so the dialog can be rebuilt
     * after rotation.
     */
    void showSslWarningDialog(WebFrame frame, SslErrorHandler handler, SslError error) {
        View certView = createCertificateView(error.getCertificate());
        if (certView != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout placeholder = (LinearLayout) certView.findViewById(R.id.placeholder);
            if (error.hasError(SslError.SSL_UNTRUSTED)) {
                ((TextView) ((LinearLayout) inflater.inflate(R.layout.ssl_warning, placeholder))
                        .findViewById(R.id.warning)).setText(R.string.ssl_untrusted);
            }
            if (error.hasError(SslError.SSL_IDMISMATCH)) {
                ((TextView) ((LinearLayout) inflater.inflate(R.layout.ssl_warning, placeholder))
                        .findViewById(R.id.warning)).setText(R.string.ssl_mismatch);
            }
            if (error.hasError(SslError.SSL_EXPIRED)) {
                ((TextView) ((LinearLayout) inflater.inflate(R.layout.ssl_warning, placeholder))
                        .findViewById(R.id.warning)).setText(R.string.ssl_expired);
            }
            if (error.hasError(SslError.SSL_NOTYETVALID)) {
                ((TextView) ((LinearLayout) inflater.inflate(R.layout.ssl_warning, placeholder))
                        .findViewById(R.id.warning)).setText(R.string.ssl_not_yet_valid);
            }
            sslHandler = handler;
            sslFrame = frame;
            sslError = error;
            sslWarningDialog = new AlertDialog.Builder(this).setTitle(R.string.ssl_certificate)
                    .setIcon(R.drawable.ic_dialog_browser_certificate_partially_secure)
                    .setView(certView).setPositiveButton(R.string.ok, new SslWarningOkListener(this))
                    .setNeutralButton(R.string.page_info_view, new SslWarningPageInfoListener(this, frame))
                    .setOnCancelListener(new SslWarningCancelListener(this)).show();
        }
    }

    public void onTabUpdated(BrowserTab tab) {
        if (tabController != null && tab.inForeground()) {
            tabController.updateTabView(tab);
        }
    }

    /**
     * Ignored while the tab has a pending URL, which loads once the current page finishes. Values
     * above 100 are clamped, so 120 becomes 100. pageLoading follows the value for the
     * suspended-network dialog.
     */
    void onProgressChanged(BrowserTab tab, int progress) {
        if (tab.pendingUrl == null) {
            if (progress > 100) {
                progress = 100;
            }
            if (progress == 100) {
                if (pageLoading) {
                    pageLoading = false;
                }
            } else if (!pageLoading) {
                pageLoading = true;
            }
            if (tabController != null && progress <= 100) {
                tabController.onProgressChanged(tab, progress);
            }
        }
    }

    void onReceivedIcon(BrowserTab tab, Bitmap icon) {
        if (tabController != null) {
            tabController.onReceivedIcon(tab, icon);
        }
    }

    /**
     * With a pending URL, that URL loads and nothing else happens. Otherwise a foreground tab gets
     * the page layout, or home when the URL is blank, or when page state is 2 and its WebView URL
     * is blank. The backgrounds painted in onPageStarted are cleared. When paused and the cookie
     * pause now succeeds, the wake lock is released early. The controller is skipped while the
     * clip view is active, and the session is saved.
     */
    void onPageFinished(BrowserTab tab, String url) {
        if (tab.pendingUrl != null) {
            tab.getWebFrame().loadUrlAndReset(tab.pendingUrl);
            tab.pendingUrl = null;
        } else {
            WebFrame frame = tab.getWebFrame();
            if (tab.inForeground()) {
                if (!BrowserUtils.isBlankUrl(url)
                        && (frame.getPageState() != 2 || !BrowserUtils.isBlankUrl(frame.getCurrentWebView().getUrl()))) {
                    refreshTab(tab);
                } else {
                    showHomeLayout(true);
                }
                frame.setBackgroundDrawable(null);
                getWindow().setBackgroundDrawable(null);
            }
            if (paused && syncCookiesOnPause() && wakeLock.isHeld()) {
                uiHandler.removeMessages(WHAT_RELEASE_WAKELOCK);
                wakeLock.release();
            }
            if (tabController != null) {
                if (WebFrame.clipViewEnabled) {
                    if (tab.getWebFrame() != null && !tab.getWebFrame().isClipViewActive()) {
                        tabController.onPageFinished(tab, url);
                    } else {
                        Logger.debug("clipView", "reject tab loading finished reqeust.");
                    }
                } else {
                    tabController.onPageFinished(tab, url);
                }
            }
            saveTabSession();
            PerfLogger.info("perfmark", "OpenPage-End");
            PerfLogger.info("perfmark", "OpenPageNewWindow-End");
        }
    }

    /**
     * The window is painted black in night mode or white otherwise until onPageFinished clears it.
     * Work continues only without a pending URL or on a blank frame. Page state becomes 5 for a
     * real URL and 0 for a blank one before the controller is told, and the session is saved.
     */
    void onPageStarted(BrowserTab tab, String url, Bitmap favicon) {
        getWindow().setBackgroundDrawableResource(BrowserSettings.getInstance().isNightMode() ? R.drawable.black_color
                : R.drawable.white_color);
        if (tab.pendingUrl == null || tab.getWebFrame().isBlankPage()) {
            if (tab.inForeground()) {
                if (BrowserUtils.isBlankUrl(url) && !tab.inPageLoad()) {
                    showHomeLayout(true);
                } else {
                    refreshTab(tab);
                }
            }
            exitPending = false;
            if (paused) {
                syncCookiesOnResume();
            }
            resetLockIcon(url);
            setPageInfo(url, (String) null);
            tabStripPair.sendProgress(0);
            if (loadProgressBar != null) {
                loadProgressBar.setStartedProgressSize(0);
            }
            userReload = false;
            if (tabController != null) {
                tab.setPageState(!BrowserUtils.isBlankUrl(url) ? 5 : 0);
                tabController.onPageStarted(tab, url, favicon);
            }
            saveTabSession();
        }
    }

    /**
     * Acts only on a successful download whose file ends in ".apk" and still exists. Behaviour 1
     * launches the installer directly, and a toast covers a missing installer. Behaviour 2 does
     * nothing. Any other value asks first, unless a confirm dialog is already showing. An empty
     * title falls back to the file name.
     */
    public void openDownloadedFile(String uri) {
        int status = -1;
        String title = null;
        Cursor cursor = getContentResolver().query(Uri.parse(uri),
                new String[]{"_id", "_data", "title", "mimetype", "status", "download_behaviour"}, null, null, null);
        if (cursor != null) {
            String filepath;
            int downloadBehaviour;
            if (cursor.moveToFirst()) {
                filepath = cursor.getString(1);
                title = cursor.getString(2);
                status = cursor.getInt(4);
                downloadBehaviour = cursor.getInt(5);
            } else {
                downloadBehaviour = -1;
                filepath = null;
            }
            cursor.close();
            if (DownloadsUris.isStatusSuccess(status) && !TextUtils.isEmpty(filepath)
                    && filepath.toLowerCase().endsWith(".apk")) {
                File file = new File(filepath);
                if (file.exists()) {
                    if (TextUtils.isEmpty(title)) {
                        title = Uri.parse(filepath).getLastPathSegment();
                    }
                    if (downloadBehaviour == 1) {
                        Uri fileUri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        Logger.debug("browser", "filepath:" + fileUri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, R.string.download_no_application_title, Toast.LENGTH_LONG).show();
                        }
                    } else if (downloadBehaviour != 2) {
                        if (appInstallDialog == null) {
                            appInstallDialog = new CustomDialog(this);
                        }
                        if (!appInstallDialog.isShowing()) {
                            Uri fileUri = Uri.fromFile(file);
                            appInstallDialog = new CustomDialog(this);
                            appInstallDialog.setTitle(R.string.download_install_apk_title);
                            appInstallDialog.setMessage(getString(R.string.download_install_apk_message, title));
                            appInstallDialog.setNegativeButton(R.string.cancel, new ApkInstallCancelListener(this));
                            appInstallDialog.setPositiveButton(R.string.download_install_apk_immediatley,
                                    new ApkInstallListener(this, fileUri));
                            appInstallDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * One prompt object is reused until cancelGeolocation drops it.
     */
    void showGeolocationPrompt(String origin, GeolocationPermissions.Callback callback) {
        if (geolocationPrompt == null) {
            geolocationPrompt = new GeolocationPermissionPrompt(this);
        }
        geolocationPrompt.showIn(origin, callback, contentContainer);
    }

    void setPageInfo(String url, String title) {
        loadingUrl = url;
        loadingTitle = title;
        if (tabList.getCurrentTab().isSubWindow()) {
        }
    }

    public void setHttpAuthCredentials(String host, String realm, String username, String password) {
        WebFrame frame = getCurrentFrame();
        if (frame != null) {
            frame.setHttpAuthUsernamePassword(host, realm, username, password);
        }
    }

    /**
     * Goes straight to the save dialog, skipping the stream-or-save choice in startDownload.
     */
    void onDownloadRequest(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        showDownloadDialog(url, userAgent, contentDisposition, mimetype, contentLength, null);
    }

    /**
     * Audio and video extensions get a choice between streaming and saving, but only when another
     * activity resolves ACTION_VIEW for the URL; if this browser would handle it, the save dialog
     * is used. The extension's MIME type replaces the server's when it is known and different;
     * otherwise the server's type stays.
     */
    public void startDownload(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength, String cookie) {
        ContextDialog dialog = new ContextDialog(this);
        String extension = getFileExtension(URLUtil.guessFileName(url, contentDisposition, mimetype)).toUpperCase();
        if (extension.equals("MP4") || extension.equals("FLV") || extension.equals("3GP") || extension.equals("M4V")
                || extension.equals("MP3") || extension.equals("WMA") || extension.equals("MPGA")
                || extension.equals("AAC")) {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            String type = TextUtils.isEmpty(mimeTypeFromExtension) || mimeTypeFromExtension.equals(mimetype) ? mimetype
                    : mimeTypeFromExtension;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), type);
            ResolveInfo info = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                ComponentName componentName = getComponentName();
                if (!componentName.getPackageName().equals(info.activityInfo.packageName)
                        || !componentName.getClassName().equals(info.activityInfo.name)) {
                    dialog.addItem(R.string.download_open_stream_online, R.drawable.dialog_play, "");
                    dialog.addItem(R.string.download_store_to_device, R.drawable.dialog_download, "");
                    dialog.setItemListener(new DownloadOptionsListener(this, intent, url, userAgent,
                            contentDisposition, mimetype, contentLength, cookie));
                    dialog.show();
                    return;
                }
            }
        }
        showDownloadDialog(url, userAgent, contentDisposition, mimetype, contentLength, cookie);
    }

    public void setFreqVisitedItems(ArrayList items) {
        freqVisitedItems = items;
    }

    public void setCurrentTabState(boolean state) {
        BrowserTab tab = tabList.getCurrentTab();
        if (tab != null) {
            tab.setSaveState(state);
        }
    }

    /**
     * Animated switches are ignored while one runs; message 203 is re-queued 600 ms out. The field
     * is set before the layout calls, which read it. The home transition runs when the navigation
     * container is attached, and the page transition otherwise. Window FLAG_FULLSCREEN is changed
     * only when WebViewHelper enables it, and the screen mode helper is told last.
     */
    public final void setFullscreen(boolean fullScreen, boolean animate) {
        if (animate) {
            if (fullScreenAnimating) {
                return;
            }
            fullScreenAnimating = true;
            Message message = Message.obtain(uiHandler, 203);
            uiHandler.removeMessages(203);
            uiHandler.sendMessageDelayed(message, 600L);
        }
        this.fullScreen = fullScreen;
        if (navigationContainer != null) {
            if (navigationContainer.getParent() != null) {
                applyFullscreenLayout(fullScreen, animate);
            } else {
                animateTabLayout(fullScreen, tabList.getCurrentTab(), animate);
            }
            if (WebViewHelper.isFullscreenFlagEnabled()) {
                if (fullScreen) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            ScreenModeHelper.setFullScreenMode(fullScreen, this);
        }
    }

    boolean handleUrlOverride(WebFrame frame, String url) {
        boolean handled = true;
        if (url.startsWith("wtai://wp/")) {
            if (url.startsWith("wtai://wp/mc;")) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + url.substring("wtai://wp/mc;".length()))));
                return handled;
            }
            if (url.startsWith("wtai://wp/sd;")) {
                return false;
            }
            if (url.startsWith("wtai://wp/ap;")) {
                return false;
            }
        }
        if (!url.startsWith("about:") && !url.startsWith("http:") && !url.startsWith("https://") && !url.startsWith("file")) {
            if (url.startsWith("alipay://securitypay")) {
                SafePayManager.getInstance(this).handlePayUrl(url);
            } else {
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                } catch (URISyntaxException e) {
                    Logger.error("Browser", "Bad URI " + url + ": " + e.getMessage());
                    return false;
                }
                // When nothing resolves the intent, a market search for its package opens if it
                // names one; otherwise the WebView gets the URL back.
                if (getPackageManager().resolveActivity(intent, 0) == null) {
                    String packageName = intent.getPackage();
                    if (packageName != null) {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://search?q=pname:" + packageName));
                        marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        startActivity(marketIntent);
                    } else {
                        handled = false;
                    }
                } else {
                    // The launched intent is restricted to browsable activities, has any explicit
                    // component and selector cleared, and loses URI read or write grant flags from
                    // the URL. startActivityIfNeeded returning true means another app took it;
                    // otherwise a held menu key opens it in a new tab, and without one the WebView
                    // loads it.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setFlags(intent.getFlags()
                            & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    if (Build.VERSION.SDK_INT >= 15) {
                        intent.setSelector(null);
                    }
                    try {
                        if (startActivityIfNeeded(intent, -1)) {
                            return handled;
                        }
                    } catch (ActivityNotFoundException e) {
                        // no application can handle the URL; let the browser handle it
                    }
                    if (menuKeyPressed) {
                        getTabController().openUrlInNewTab(url, false);
                        closeOptionsMenu();
                    } else {
                        handled = false;
                    }
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Prefers the tab's subtitle to its URL. An error page is mapped to its URL fragment, and
     * blank URLs are written as "about:blank" so the session string always holds one token per
     * tab.
     */
    public String getTabUrl(BrowserTab tab) {
        TabInfo info = new TabInfo(tab);
        String url = info.getSubtitle();
        if (url == null) {
            url = info.getUrl();
        }
        if (BrowserUtils.isErrorPage(url)) {
            url = BrowserUtils.getUrlFragment(url);
        }
        return BrowserUtils.isBlankUrl(url) ? "about:blank" : url;
    }

    /**
     * Null or whitespace becomes "about:blank". Text without a known scheme is either a shortcut
     * search ("g cats" fills the g template with "cats"), a web address that guessUrl completes,
     * or a query for the current search engine. The engine's stats key is found by its position in
     * the engine list; the first key is the default.
     */
    public String normalizeUrl(String url) {
        int index = 0;
        String result;
        if (url != null && url.trim().length() != 0) {
            result = url.trim();
            boolean hasSpace = result.indexOf(' ') != -1;
            Matcher matcher = schemePattern.matcher(result);
            if (!matcher.matches()) {
                if (hasSpace) {
                    int shortcut = parseSearchPrefix(result);
                    if (shortcut != 0) {
                        String query = result.substring(2);
                        switch (shortcut) {
                            case 1:
                                return URLUtil.composeSearchUrl(query, "http://www.google.com/m?q=%s", "%s");
                            case 2:
                                return URLUtil.composeSearchUrl(query,
                                        "http://en.wikipedia.org/w/index.php?search=%s&go=Go", "%s");
                            case 3:
                                return URLUtil.composeSearchUrl(query, "http://dictionary.reference.com/search?q=%s", "%s");
                            case 4:
                                return URLUtil.composeSearchUrl(query,
                                        "http://www.google.com/m/search?site=local&q=%s&near=mountain+view", "%s");
                            default:
                                break;
                        }
                    }
                } else if (UrlPatterns.WEB_URL.matcher(result.toLowerCase()).matches()) {
                    return URLUtil.guessUrl(result);
                }
                String engineUrl = getSearchEngineUrl();
                SearchEngine engine = new SearchEngine(this, engineUrl);
                Logger.debug("si.url = ", engine.getSearchUrl(result));
                List engines = SearchEngineManager.getSearchEngines(this);
                UXKey uxKey = StatCodes.selectBaiduSearchEngine;
                for (; index < engines.size(); index++) {
                    SearchEngine searchEngine = (SearchEngine) engines.get(index);
                    if (engine.getName().equalsIgnoreCase(searchEngine.getName())) {
                        uxKey = hipKeys[index];
                        break;
                    }
                }
                StatsManager.getInstance().add(uxKey, 1);
                return engine.getSearchUrl(result);
            }
            String scheme = matcher.group(1);
            String lowerScheme = scheme.toLowerCase();
            if (!lowerScheme.equals(scheme)) {
                result = lowerScheme + matcher.group(2);
            }
            if (hasSpace) {
                result = result.replace(" ", "%20");
            }
            boolean isAbout = URLUtil.isAboutUrl(result);
            boolean isJavaScript = URLUtil.isJavaScriptUrl(result);
            boolean isFile = URLUtil.isFileUrl(result);
            boolean isData = URLUtil.isDataUrl(result);
            boolean isContent = URLUtil.isContentUrl(result);
            if (!isAbout && !isJavaScript && !isFile && !isData && !isContent) {
                // add a trailing "/" when the URL has no path
                int schemeEnd = result.indexOf("://");
                if (result.indexOf('/', schemeEnd != -1 ? "://".length() + schemeEnd : index) == -1) {
                    result = result + "/";
                }
            }
        } else {
            result = "about:blank";
        }
        return result;
    }

    /**
     * Both strips show the same progress so switching between them does not jump.
     */
    public void setUrlBarProgress(int progress) {
        ((TabStrip) tabStripPair.getView()).getUrlBar().setProgress(progress);
        ((TabStrip) tabStripPair.getSecondaryView()).getUrlBar().setProgress(progress);
    }

    void onReceivedTitle(BrowserTab tab, String title) {
        if (tabController != null) {
            tabController.onReceivedTitle(tab, title);
        }
    }

    /**
     * The pay-manager update URL downloads without asking. An invalid guessed name falls back to
     * the URL's last path segment. A ".bin" ending is cut ("setup.exe.bin" becomes "setup.exe",
     * and a bare ".bin" becomes "file"). Storage must be mounted, as in downloadToStorage. A
     * second request while the confirm dialog is showing is dropped.
     */
    void showDownloadDialog(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength, String cookie) {
        if (url.equalsIgnoreCase(SafePayManager.getInstance(this).updateUrl)) {
            downloadToStorage(url, userAgent, contentDisposition, mimetype, contentLength, cookie);
        } else {
            String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
            if (FileNameUtils.isInvalidFileName(filename)) {
                int nameStart = url.lastIndexOf('/') + 1;
                if (nameStart > 0) {
                    filename = url.substring(nameStart);
                }
            }
            if (!TextUtils.isEmpty(filename) && filename.endsWith(".bin")) {
                filename = filename.substring(0, filename.lastIndexOf("."));
                if (TextUtils.isEmpty(filename)) {
                    filename = "file";
                }
            }
            String state = Environment.getExternalStorageState();
            if (!state.equals(Environment.MEDIA_MOUNTED)) {
                String msg;
                int title;
                if (state.equals(Environment.MEDIA_SHARED)) {
                    msg = getString(R.string.download_sdcard_busy_dlg_msg);
                    title = R.string.download_sdcard_busy_dlg_title;
                } else {
                    msg = getString(R.string.download_no_sdcard_dlg_msg, filename);
                    title = R.string.download_no_sdcard_dlg_title;
                }
                new AlertDialog.Builder(this).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert)
                        .setMessage(msg).setPositiveButton(R.string.ok, null).show();
            } else {
                String sizeLabel = getResources().getString(R.string.download_menu_fileinfo_filesize);
                // Shows a formatted size only for a positive content length; zero or a negative
                // value shows the "unknown" text.
                String sizeText = contentLength > 0L ? sizeLabel + Formatter.formatFileSize(this, contentLength)
                        : sizeLabel + getString(R.string.unknown);
                if (downloadConfirmDialog == null || !downloadConfirmDialog.isShowing()) {
                    downloadConfirmDialog = new CustomDialog(this);
                    downloadConfirmDialog.setTitle(R.string.confirm_download_ask);
                    View layout = downloadConfirmDialog.getLayoutInflater()
                            .inflate(R.layout.browser_download_edit_text, null);
                    EditText nameText = (EditText) layout.findViewById(R.id.download_file_name_txt);
                    ((TextView) layout.findViewById(R.id.download_file_size_txt)).setText(sizeText);
                    nameText.setText(filename);
                    downloadConfirmDialog.setCustomView(layout);
                    downloadConfirmDialog.setNegativeButton(R.string.cancel, new DismissDialogClickListener(this));
                    downloadConfirmDialog.setPositiveButton(R.string.ok, new DownloadConfirmClickListener(this,
                            nameText, filename, url, cookie, mimetype, userAgent, contentLength));
                    FrameLayout securityStatus = (FrameLayout) downloadConfirmDialog.findViewById(R.id.custom2);
                    securityStatus.setVisibility(View.VISIBLE);
                    securityStatus.addView(getLayoutInflater().inflate(R.layout.download_security_service_view, null));
                    // With the security service on, SecurityStatusTask checks the URL and fills
                    // this area; otherwise the area shows the closed-service icon and text right
                    // away.
                    if (BrowserSettings.getInstance().isSecurityServiceEnabled()) {
                        new SecurityStatusTask(this, this).execute(new String[]{url});
                    } else {
                        ImageView icon = (ImageView) securityStatus.findViewById(R.id.download_security_service_icon);
                        TextView text = (TextView) securityStatus.findViewById(R.id.download_security_service_text);
                        icon.setImageResource(R.drawable.security_service_dangerous_icon);
                        text.setText(R.string.download_security_service_closed);
                        securityStatus.setOnClickListener(new EmptyClickListener(this));
                    }
                    downloadConfirmDialog.show();
                }
            }
        }
    }

    /**
     * Re-crops both strips from the current wallpaper, replacing the cached drawables, and applies
     * them to both tab strips and their URL bar wrappers.
     */
    public void updateBackground(boolean nightMode) {
        BitmapDrawable drawable = SettingsPrefs.getWallpaperDrawable(this);
        contentContainer.setBackgroundDrawable(drawable);
        Bitmap bitmap = drawable.getBitmap();
        urlBarBackground = cropBitmapDrawable(bitmap, urlBarHeight, tabContainerHeight + statusBarHeight);
        tabContainerBackground = cropBitmapDrawable(bitmap, tabContainerHeight, statusBarHeight);
        tabStripPair.getView().setBackgroundDrawable(tabContainerBackground);
        urlBarWrapper.setBackgroundDrawable(urlBarBackground);
        TabStrip tabStrip = (TabStrip) tabStripPair.getSecondaryView();
        tabStrip.setBackgroundDrawable(tabContainerBackground);
        tabStrip.findViewById(R.id.url_bar_wrapper).setBackgroundDrawable(urlBarBackground);
        contentContainer.requestLayout();
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * With showDialog, the reader variant or the regular exit dialog opens; the regular one's
     * checkboxes start from the saved exit choices, and the traffic line is hidden when there is
     * no figure. Without it, exit is marked so cleanupOnExit kills the process, and finish runs
     * after 300 ms while the reader is visible. The saved session is cleared on both paths.
     */
    public void exitBrowser(boolean showDialog) {
        if (showDialog) {
            if (BrowserSwitcher.isReaderShowing()) {
                exitDialog = DialogFactory.createExitConfirmDialog(this,
                        (DialogInterface.OnClickListener) new ExitConfirmOkListener(this),
                        (DialogInterface.OnClickListener) new ExitConfirmCancelListener(this));
            } else {
                exitDialog = DialogFactory.createExitConfirmDialog(this, new ExitDialogOkListener(this),
                        new ExitDialogCancelListener(this));
                CheckBox clearHistory = (CheckBox) exitDialog.findViewById(R.id.eixt_clear_all_history);
                CheckBox clearCache = (CheckBox) exitDialog.findViewById(R.id.eixt_clear_cache);
                clearHistory.setChecked(BrowserSettings.getInstance().isClearHistoryOnExit(this));
                clearCache.setChecked(BrowserSettings.getInstance().isClearCacheOnExit(this));
                String traffic = AppSettings.getFormattedTraffic();
                if (traffic != null) {
                    ((TextView) exitDialog.findViewById(R.id.flow_save_text)).setText(traffic);
                }
                exitDialog.findViewById(R.id.wrap_container).setVisibility(traffic == null ? View.GONE : View.VISIBLE);
            }
            exitDialog.show();
        } else {
            exitRequested = true;
            closeRelatedApps();
            uiHandler.postDelayed(new FinishRunnable(this), BrowserSwitcher.readerVisible ? 300L : 0L);
        }
        clearTabSession();
    }

    /**
     * true paints the wallpaper on the content container and false clears it so a page layout
     * shows its own background.
     */
    public void setWindowBackground(boolean visible) {
        if (visible) {
            contentContainer.setBackgroundDrawable(SettingsPrefs.getWallpaperDrawable(this));
        } else {
            contentContainer.setBackgroundDrawable(null);
        }
    }

    /**
     * True when the current tab's WebView has scrolled vertically; a tab without a frame gives
     * false.
     */
    public boolean isTitleBarScrolled() {
        WebFrame frame = tabList.getCurrentTab().getWebFrame();
        return frame != null && frame.getWebViewScrollY() != 0;
    }

    /**
     * The order matters here. While text is being selected, a down hides the fast page button and
     * an up posts message 207 after 20 ms and may move the selection menu. Closing the URL bar
     * popup swallows the whole event. In landscape, a tap between the page top and the menu bar
     * enters full screen. Gestures that start on the fast page button skip the gesture detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = true;
        // the floating tab strip is closed here; the event is still dispatched below
        if (handleTabStripTouch(event)) {
        }
        if (DeviceUtils.supportsSelection() && tabList != null && tabList.getCurrentFrame() != null
                && !tabList.getCurrentFrame().isBlankPage() && tabList.getCurrentFrame().isSelectingText()) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                setFastPageButtonVisible(false);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                Message message = Message.obtain();
                message.what = 207;
                uiHandler.sendMessageDelayed(message, 20L);
                if (Build.VERSION.SDK_INT > 8 && handleMenuTouch(event)) {
                    return handled;
                }
            }
        }
        if (!dismissUrlBarPopup()) {
            if (menuAndTitleView != null
                    && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                    && event.getAction() == MotionEvent.ACTION_DOWN) {
                int[] menuLocation = new int[2];
                menuAndTitleView.getFakeBottomMenuBar().getLocationInWindow(menuLocation);
                int[] contentLocation = new int[2];
                if (navigationContainer.getParent() != null) {
                    navigationContainer.getLocationInWindow(contentLocation);
                } else {
                    WebFrame frame = tabList.getCurrentFrame();
                    frame.getLocationInWindow(contentLocation);
                    int top = contentLocation[1];
                    contentLocation[1] = frame.getEmbeddedTitleBarHeight() + top;
                }
                if (event.getY() > contentLocation[1] && event.getY() < menuLocation[1] && !fullScreen) {
                    menuAndTitleView.dismissMenu();
                    setFullscreen(true, false);
                    return handled;
                }
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
            }
            if (fastPageButton != null && !leftPaneShown && fastPageButton.getParent() != null) {
                fastPageButton.getLocationInWindow(fastButtonLocation);
                if (touchDownX > fastButtonLocation[0] && touchDownY > fastButtonLocation[1]
                        && touchDownY < fastButtonLocation[1] + fastPageButton.getHeight()
                        && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
                    return super.dispatchTouchEvent(event);
                }
            }
            if (touchConsumed) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
            }
            if (event.getAction() == MotionEvent.ACTION_UP && touchConsumed) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                touchConsumed = false;
            }
            if (fakeScrollView != null && leftPaneShown) {
                fakeScrollView.onTouchEvent(event);
                fakeScrollView.getGestureDetector().onTouchEvent(event);
            }
            // Children get the event only when the gesture detector did not consume it.
            if (!gestureDetector.onTouchEvent(event)) {
                handled = super.dispatchTouchEvent(event);
            }
        }
        return handled;
    }

    public int getDeviceSizeClass() {
        return deviceSizeClass;
    }

    /**
     * Created on first show, right-centered with 10 px right padding. It is brought to the front
     * on every show so later added views do not cover it.
     */
    public void setFastPageButtonVisible(boolean visible) {
        if (visible) {
            if (fastButtonParams == null) {
                fastButtonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (fastPageButton == null) {
                fastPageButton = new FastPageButton(this);
                fastButtonParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                fastPageButton.setPadding(0, 0, 10, 0);
            }
            if (fastPageButton.getParent() == null) {
                contentContainer.addView(fastPageButton, fastButtonParams);
            }
            contentContainer.bringChildToFront(fastPageButton);
        } else if (fastPageButton != null && fastPageButton.getParent() != null) {
            contentContainer.removeView(fastPageButton);
        }
    }

    /**
     * Keys off the pixel area, so both orientations of a display give the same class: 76800 → 0,
     * 153600 → 3, 384000 → 1, 409920 → 2, 614400 → 4, anything else → 5.
     */
    public void updateScreenSizeClass() {
        int screenSize = screenWidth * screenHeight;
        if (screenSize == 320 * 240) {
            deviceSizeClass = 0;
        } else if (screenSize == 480 * 320) {
            deviceSizeClass = 3;
        } else if (screenSize == 800 * 480) {
            deviceSizeClass = 1;
        } else if (screenSize == 854 * 480) {
            deviceSizeClass = 2;
        } else if (screenSize == 960 * 640) {
            deviceSizeClass = 4;
        } else {
            deviceSizeClass = 5;
        }
    }

    /**
     * Acts only on a change. Regaining the network closes the suspended dialog and tells
     * LoginManager; losing it raises the dialog only while a page is loading. The current frame
     * learns the new state either way.
     */
    public void onNetworkStateChanged(boolean available) {
        if (available != networkAvailable) {
            if (available) {
                networkAvailable = true;
                if (suspendedDialog != null) {
                    suspendedDialog.cancel();
                    suspendedDialog = null;
                }
                LoginManager.getInstance().onNetworkRestored();
            } else {
                networkAvailable = false;
                if (pageLoading) {
                    showSuspendedDialog();
                }
            }
            if (tabList != null) {
                WebFrame frame = tabList.getCurrentFrame();
                if (frame != null) {
                    frame.setNetworkAvailable(available);
                }
            }
        }
    }

    public String getSearchEngineUrl() {
        return BrowserSettings.getInstance().getSearchUrl(this);
    }

    /**
     * Every call ends by hiding the selection menu.
     */
    public void setHalfTransparentWrapper(boolean show) {
        if (show) {
            if (halfTransparentWrapper == null) {
                halfTransparentWrapper = (FrameLayout) LayoutInflater.from(this)
                        .inflate(R.layout.half_transparent_wrapper, null);
                if (halfTransparentWrapper != null) {
                }
            }
        } else if (halfTransparentWrapper != null) {
            halfTransparentWrapper = null;
        }
        hidePopMenu();
    }

    public View getLeftPaneView() {
        return leftPaneView;
    }

    /**
     * Every code returns true. 1009 loads msg.obj: arg1 1 opens a new foreground tab, 2 a
     * background one, anything else the current tab. The resulting frame is marked for a pending
     * reload, and an open left pane slides back.
     */
    @Override
    public boolean handleMessage(Message msg) {
        BrowserTab tab = null;
        switch (msg.what) {
            case 1009: {
                String url;
                if (msg.obj != null) {
                    url = msg.obj.toString();
                } else {
                    url = null;
                }
                if (!TextUtils.isEmpty(url)) {
                    if (msg.arg1 == 1) {
                        tab = getTabController().openUrlInNewTab(normalizeUrl(msg.obj.toString()), true);
                    } else if (msg.arg1 == 2) {
                        tab = getTabController().openUrlInNewTab(normalizeUrl(url), false);
                    } else {
                        tab = getTabController().loadUrl(normalizeUrl(msg.obj.toString()));
                    }
                }
                if (tab != null) {
                    tab.getWebFrame().pendingReload = true;
                }
                if (leftPaneShown) {
                    restoreFakeScroll();
                }
                break;
            }
            case 1011:
                tabList.getCurrentFrame().goBack();
                break;
            case 1012:
                tabList.getCurrentFrame().goForward();
                break;
            case 1013:
                reloadPage();
                break;
            case 1014:
                tabList.getCurrentFrame().stopLoading(false);
                break;
            case 1015: {
                WebFrame frame = tabList.getCurrentFrame();
                if (!BrowserUtils.isBlankUrl(frame.getCurrentUrl())) {
                    frame.scrollWebViewTo(frame.getWebViewScrollX(), 0);
                }
                break;
            }
            // Scrolls to the bottom: content height times scale plus the title bar height, minus
            // the view height. 2000 × 1.5 + 50 − 800 = 2250. A page shorter than its view does not
            // move.
            case 1016: {
                WebFrame frame = tabList.getCurrentFrame();
                int bottom = (int) (frame.getContentHeight() * frame.getScale()) + frame.getEmbeddedTitleBarHeight()
                        - frame.getHeight();
                if (!BrowserUtils.isBlankUrl(frame.getCurrentUrl()) && bottom > 0) {
                    frame.scrollWebViewTo(frame.getWebViewScrollX(), bottom);
                }
                break;
            }
            case 1017: {
                WebFrame frame = getCurrentFrame();
                if (!BrowserUtils.isBlankUrl(frame.getCurrentUrl())) {
                    BookmarkItem item = new BookmarkItem();
                    item.setTitle(frame.getTitle());
                    item.setUrl(frame.getCurrentUrl());
                    ItemMenuManager.getInstance().showMenu(this, item, 1);
                }
                break;
            }
            case 1018:
                getTabController().reload();
                break;
            // msg.obj must be an Integer folder id; the bookmark menu opens in mode 3 with that
            // parent.
            case 1019: {
                WebFrame frame = getCurrentFrame();
                int folderId = (Integer) msg.obj;
                if (!BrowserUtils.isBlankUrl(frame.getCurrentUrl())) {
                    BookmarkItem item = new BookmarkItem();
                    item.setTitle(frame.getTitle());
                    item.setUrl(frame.getCurrentUrl());
                    item.setParentId(folderId);
                    ItemMenuManager.getInstance().showMenu(this, item, 3);
                }
                break;
            }
            // Without a login, the login activity opens with the backup extra and nothing is
            // backed up now.
            case 1020: {
                if (!LoginManager.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("BACKUPLOCALBOOKMARK", true);
                    startActivity(intent);
                    BrowserUtils.showToast(R.string.login_first, this);
                    break;
                }
                BookmarkDao.backupLocalBookmarks(this);
                break;
            }
            case 3113: {
                CustomDialog dialog = new CustomDialog(this);
                dialog.setTitle(R.string.bookmark_login_oldversionuser);
                dialog.setMessage(R.string.bookmark_login_oldversionuser_msg);
                dialog.setPositiveButton(R.string.ok, new DialogDismissListener(this, dialog));
                dialog.show();
                break;
            }
            case 4002: {
                Message delayed = Message.obtain(uiHandler, 141);
                uiHandler.sendMessageDelayed(delayed, 2000L);
                break;
            }
            case 5001:
                MessageManager.showToastOnActivity(getResources().getString(R.string.bookmark_db_sync_no_conn), this);
                break;
            case 6002:
                browserSettings.update(this, PreferenceManager.getDefaultSharedPreferences(this));
                break;
            // While paused, only the first such URI is kept for onResume; later ones are dropped.
            // Otherwise it loads right away through LoadUrlTask.
            case 7001: {
                String uri = msg.obj.toString();
                if (paused) {
                    if (pendingDownloadUri == null) {
                        pendingDownloadUri = uri;
                    }
                    break;
                }
                uiHandler.post(new LoadUrlTask(this, uri));
                break;
            }
            case 7003: {
                String uri = msg.obj.toString();
                if (pendingDownloadUri != null && pendingDownloadUri.equals(uri)) {
                    pendingDownloadUri = null;
                }
                break;
            }
            case 8001:
                getTabController().loadUrl(browserSettings.getHomePage());
                break;
            case 9001: {
                TabInfo info = getTabController().getCurrentTabInfo();
                sendShare(this, info.getTitle(), info.getUrl(), null, null);
                break;
            }
            case 9002:
                UpdateManager.getInstance().showCheckDialog(this);
                break;
            case 9003:
                setFastPageButtonVisible(FastPageButton.isFastPageEnabled);
                break;
            case 10003:
                restoreFakeScroll();
                break;
            // msg.obj must be a Boolean; true turns automatic image loading off on every tab that
            // has a frame.
            case 20000:
                for (int i = 0; i < tabList.getTabCount(); i++) {
                    if (tabList.getTab(i).getWebFrame() != null) {
                        TabSetting tabSetting = tabList.getTab(i).getWebFrame().getSettings();
                        Boolean checked = (Boolean) msg.obj;
                        tabSetting.setLoadsImagesAutomatically(!checked);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void initPopMenu() {
        popMenu.setVisibility(View.GONE);
        popMenu.setListener(new SelectionMenuListener(this));
    }

    /**
     * The left pane and fake scroll view are built once and reused. MessageBus 8004 goes out
     * before the move. leftPaneShown is set before the scroll so layout calls during it use the
     * fake view's main screen.
     */
    public void showLeftPane() {
        setWindowBackground(true);
        if (leftPaneView == null) {
            createLeftPaneView();
        }
        MessageBus.getInstance().post(8004);
        if (fakeScrollView == null) {
            fakeScrollView = (FakeScrollView) LayoutInflater.from(this).inflate(R.layout.fake_browser_screenshot, null);
            fakeScrollView.setBrowserActivity(this);
        }
        fakeScrollView.initViews(this);
        fakeScrollView.addLeftPane(leftPaneView);
        fakeScrollView.moveMainContent();
        fakeScrollView.attachTo(contentContainer);
        leftPaneShown = true;
        scrollFakeView();
    }

    /**
     * Slides back to the same offset scrollFakeView uses, the screen width minus 100.
     */
    public void restoreFakeScroll() {
        if (fakeScrollView != null) {
            int distance = getScreenWidth() - 100;
            fakeScrollView.smoothScrollToX(distance, true);
        }
    }

    /**
     * Clears the flag first so layout methods target contentContainer again. The page layout
     * returns for a real URL or a loading tab, and home otherwise.
     */
    public void hideFakeScroll() {
        leftPaneShown = false;
        contentContainer.removeAllViews();
        BrowserTab tab = tabList.getCurrentTab();
        WebFrame frame = tab.getWebFrame();
        if (frame != null && (!BrowserUtils.isBlankUrl(frame.getCurrentUrl()) || tab.inPageLoad())) {
            refreshTab(tabList.getCurrentTab());
        } else {
            showHomeLayout(true);
        }
    }

    /**
     * Each receiver sits in its own try, so one that was never registered does not stop the rest.
     * A pending upload is answered with null, the current tab's view is detached before every tab
     * is destroyed, and the icon database opened in onCreate is closed.
     */
    public void unregisterReceivers() {
        try {
            unregisterReceiver(secondaryReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(updaterReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(nightModeReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(slideToIlikeReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(fullScreenModeReceiver);
        } catch (Exception e) {
        }
        try {
            if (exitReceiver != null) {
                unregisterReceiver(exitReceiver);
            }
        } catch (Exception e) {
        }
        try {
            if (SafePayManager.getInstance(this).installReceiver != null) {
                unregisterReceiver(SafePayManager.getInstance(this).installReceiver);
            }
        } catch (Exception e) {
        }
        stopService(new Intent(this, DownloadService.class));
        if (localActivityManager != null) {
            localActivityManager.dispatchDestroy(isFinishing());
        }
        MessageBus.getInstance().unregister(this);
        if (fakeScrollView != null) {
            MessageBus.getInstance().unregister(fakeScrollView);
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
        if (tabList != null) {
            BrowserTab tab = tabList.getCurrentTab();
            if (tab != null) {
                removeTabFromContentView(tab);
            }
            tabList.destroy();
        }
        if (geolocationSync != null) {
            geolocationSync.unregister();
            geolocationSync = null;
        }
        WebIconDatabase.getInstance().close();
        TableChecker.getInstance().release();
    }

    public final FrameLayout getContentContainer() {
        return contentContainer;
    }

    /**
     * Removes the splash and applies the orientation saved in settings, replacing the portrait
     * lock from launch. Outside recovery launches it schedules the recovery prompt and opens the
     * mask layer, unless the agreement splash already started it.
     */
    public void onSplashFinished() {
        if (splashView != null) {
            if (navigationContainer != null) {
                navigationContainer.setNeedToInitReaderView(true);
            }
            contentContainer.removeView(splashView);
            setRequestedOrientation(BrowserSettings.getInstance().getOrientation());
            splashView = null;
        }
        if (!getIntent().getBooleanExtra("fromRecoverDatePageStart", false)) {
            checkRecoverPrompt();
            if (!startedFromSplash && GuidePrefs.isShowMaskLayer(this)) {
                startActivity(new Intent(this, CenterMaskLayer.class));
            }
        }
    }

    /**
     * An upload is completed with the picked Uri only on RESULT_OK with data; anything else sends
     * null and cancels it. The search page result is normalized and loaded, with pendingReload set
     * unless it was a search. Focus returns to the current frame afterwards.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQUEST_CODE_OPEN_FILE_WEBVIEW:
                if (uploadCallback != null) {
                    Uri result = intent != null && resultCode == RESULT_OK ? intent.getData() : null;
                    uploadCallback.onReceiveValue(result);
                    uploadCallback = null;
                }
                break;
            case REQUEST_CODE_PICK_PICTURE:
                if (resultCode == RESULT_OK) {
                    AvatarManager.getInstance().processAvatar(AvatarManager.getInstance().getAvatarFile());
                }
                break;
            case REQUEST_CODE_GET_PICTURE:
                AvatarManager.getInstance().showMessageOn(
                        getResources().getString(R.string.avatar_upload_image_success), this);
                MessageBus.getInstance().post(3301);
                break;
            case REQUEST_CODE_PICTURE_HANDLE_FAILED:
                AvatarManager.getInstance().showMessageOn(
                        getResources().getString(R.string.avatar_upload_image_failure), this);
                break;
            case REQUEST_CODE_SEARCH_PAGE:
                if (RESULT_OK == resultCode && intent != null) {
                    String url = intent.getStringExtra("url");
                    boolean isSearch = intent.getBooleanExtra("isSearch", false);
                    if (url != null) {
                        BrowserTab tab = getTabController().loadUrl(normalizeUrl(url));
                        if (tab != null) {
                            tab.getWebFrame().pendingReload = !isSearch;
                        }
                    }
                }
                break;
            default:
                break;
        }
        if (getCurrentFrame() != null) {
            getCurrentFrame().requestFocus();
        }
    }

    /**
     * Each open dialog is dismissed and rebuilt with its saved inputs. The auth dialog copies its
     * title, fields and focused view first, and passes a null host and realm because the title is
     * reused. Then the layout follows the new orientation: landscape forces full screen, and
     * portrait restores full screen only when it was on before.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (splashView != null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (pageInfoDialog != null) {
            pageInfoDialog.dismiss();
            showPageInfo(pageInfoTab, pageInfoFromSsl);
        }
        if (sslCertDialog != null) {
            sslCertDialog.dismiss();
            showSslSuccessDialog(sslTab);
        }
        if (sslWarningDialog != null) {
            sslWarningDialog.dismiss();
            showSslWarningDialog(sslFrame, sslHandler, sslError);
        }
        if (httpAuthDialog != null) {
            String title = ((TextView) httpAuthDialog.findViewById(
                    BrowserUtils.getStaticIntField("com.android.internal.R", "id", "alertTitle"))).getText().toString();
            String username = ((TextView) httpAuthDialog.findViewById(R.id.username_edit)).getText().toString();
            String password = ((TextView) httpAuthDialog.findViewById(R.id.password_edit)).getText().toString();
            int focusId = httpAuthDialog.getCurrentFocus().getId();
            httpAuthDialog.dismiss();
            showHttpAuthDialog(httpAuthHandler, null, null, title, username, password, focusId);
        }
        onScreenChanged();
        if (menuAndTitleView != null) {
            menuAndTitleView.onOrientationChanged();
        }
        if (popMenu != null && popMenu.getVisibility() == View.VISIBLE) {
            hidePopMenu();
        }
        if (customView == null) {
            dismissUrlBarPopup();
            if (navigationContainer != null) {
                navigationContainer.closeOpenPanels();
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Logger.info("info", "landscape");
                if (fullScreen) {
                    portraitMode = true;
                } else {
                    portraitMode = false;
                    setFullscreen(true, false);
                }
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                Logger.info("info", "portrait");
                if (portraitMode) {
                    if (!fullScreen) {
                        setFullscreen(true, false);
                    }
                } else if (fullScreen) {
                    setFullscreen(false, false);
                }
            }
            if (defaultBrowserPromptPending) {
                uiHandler.sendEmptyMessage(208);
            } else {
                pageStateController.update(false);
            }
        }
    }

    /**
     * Message 200 is queued for 4 s later. The splash is skipped when restoring state or opening a
     * URL. contentContainer is the decor's content frame, found through the platform's internal
     * id. When recovery is due and a backup or the old package exists, the recovery activity
     * starts with the intent's data and this one finishes before anything is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        exitRequested = false;
        UpdaterSettings.getInstance().initialize(this);
        sendDelayedMessage(200, 0, 0, null, 4000L);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getBoolean(restoreStateKey)) {
            showSplash = false;
        }
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())
                && getIntent().getData() != null) {
            showSplash = false;
        }
        String launchedBy = getIntent().getStringExtra("launchedby");
        if (launchedBy != null && launchedBy.equals("com.qihoo360.reader")) {
            BrowserSettings.getInstance().setHomeScreen(this, 1);
            StatsManager.getInstance().add(StatCodes.enterFromReaderIcon, 1);
        } else {
            StatsManager.getInstance().add(StatCodes.enterFromBrowserIcon, 1);
        }
        contentContainer = (FrameLayout) getWindow().getDecorView()
                .findViewById(BrowserUtils.getStaticIntField("com.android.internal.R", "id", "content"));
        pageStateController = new PageStateController(this, contentContainer);
        if (UpdaterSettings.getInstance().isNeedRecover()) {
            PackageManager packageManager = getPackageManager();
            boolean oldInstalled = false;
            try {
                packageManager.getApplicationInfo(getString(R.string.application_old_package_name),
                        PackageManager.GET_META_DATA);
                oldInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (UpdaterUtil.hasBackup(this) || oldInstalled) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                if (getIntent().getData() != null) {
                    intent.setData(getIntent().getData());
                }
                intent.setClassName(getPackageName(), RecoverDataActivity.class.getName());
                startActivity(intent);
                recoverRedirected = true;
                finish();
                return;
            }
            UpdaterSettings.getInstance().setNeedRecover(false);
        } else {
            recoverRedirected = false;
        }
        // A launch from the recovery page drops the saved orientation, closes that page and always
        // shows the splash.
        if (getIntent().getBooleanExtra("fromRecoverDatePageStart", false)) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove("browser_orientation").commit();
            sendBroadcast(new Intent("android.intent.action.closeRecoverDatePage"));
            showSplash = true;
        }
        initAppLaunch();
        updateScreenMetrics();
        savedState = savedInstanceState;
        WebIconDatabase.getInstance().open(getDir("icons", MODE_PRIVATE).getPath());
        // A pending user agreement opens its own splash activity and listens for the exit
        // broadcast, and the local splash uses a 200 ms delay instead of 30.
        if (GuidePrefs.isShowUserAgreement(this)) {
            startedFromSplash = true;
            startActivity(new Intent(this, FaseSplashActivity.class));
            exitReceiver = new ExitReceiver(this);
            registerReceiver(exitReceiver, new IntentFilter("android.intent.action.exitBrowser"));
            showSplash(200);
        } else {
            showSplash(30);
        }
        BrowserSwitcher.getInstance().updateSetting(SettingsPrefs.getReaderServerAddr());
        OperationConfig.getInstance().registerParser("navigationPage", new NavPageManager(this));
        OperationConfig.getInstance().registerParser("hijackFrontPageConfig", new HijackManager(this));
        SettingsPrefs.initDefaults(this);
        SettingsPrefs.applyToActivity(this);
        BrowserSwitcher.setBrowserRunning(true);
    }

    /**
     * Skipped while text is selected, and for edit-text hits. An unknown hit opens the blank-page
     * dialog above API 8. For other hits the placeholder menu is inflated and a ContextDialog is
     * shown in its place. Items depend on the hit type: phone, map and mail actions with copy;
     * links get open, copy and select-text, the last not on the navigation page; images get
     * download and view.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        if (!tabList.getCurrentFrame().isSelectingText()) {
            WebFrame frame = (WebFrame) view;
            HitTestInfo result = frame.getWebMenuInfo();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.UNKNOWN_TYPE) {
                    if (Build.VERSION.SDK_INT > 8) {
                        createBlankLongClickDialog().show();
                    }
                } else {
                    if (Build.VERSION.SDK_INT <= 8) {
                        uiHandler.removeCallbacks(blankLongPressRunnable);
                    }
                    hidePopMenu();
                    if (type != WebView.HitTestResult.EDIT_TEXT_TYPE) {
                        getMenuInflater().inflate(R.menu.fake_menu, menu);
                        ContextDialog dialog = new ContextDialog(this);
                        dialog.setItemListener(new ContextMenuHandler(this));
                        dialog.setOnShowListener(new MenuCloseOnShowListener(this, menu));
                        String extra = result.getExtra();
                        // On the frequently visited page the focused link's href is requested, and
                        // the dialog is titled from the matching entry when one exists; it shows
                        // only when the message data holds a "url".
                        if ("file:///android_asset/html/freqvisited.htm".equals(frame.getCurrentUrl())) {
                            WebFrame currentFrame = getCurrentFrame();
                            if (currentFrame != null) {
                                Message hrefMessage = uiHandler.obtainMessage();
                                currentFrame.requestFocusNodeHref(hrefMessage);
                                Bundle data = hrefMessage.getData();
                                if (data != null && data.get("url") != null) {
                                    PageInfo pageInfo = findFreqVisitedItem(hrefMessage.getData().get("url").toString());
                                    if (pageInfo != null) {
                                        dialog.setTitle(pageInfo.title);
                                    } else {
                                        dialog.setTitle(extra);
                                    }
                                    if (tabList.canCreateNewTab()) {
                                        dialog.addItem(R.string.contextmenu_openlink_newwindow,
                                                R.drawable.open_tab_forward, extra);
                                        dialog.addItem(R.string.contextmenu_openlink_background,
                                                R.drawable.open_tab_background, extra);
                                    }
                                    dialog.addItem(R.string.contextmenu_copylink, R.drawable.copy_link, extra);
                                    dialog.show();
                                }
                            }
                        } else {
                            buildMenu:
                            {
                                switch (type) {
                                    case WebView.HitTestResult.PHONE_TYPE: {
                                        dialog.setTitle(Uri.decode(extra));
                                        dialog.addItem(R.string.contextmenu_dial_dot, R.drawable.dialog_phone, extra);
                                        dialog.addItem(R.string.contextmenu_add_contact, R.drawable.dialog_contact, extra);
                                        dialog.addItem(R.string.contextmenu_copy, R.drawable.copy_link, extra);
                                        break buildMenu;
                                    }
                                    case WebView.HitTestResult.GEO_TYPE: {
                                        dialog.setTitle(extra);
                                        dialog.addItem(R.string.contextmenu_map, R.drawable.dialog_map, extra);
                                        dialog.addItem(R.string.contextmenu_copy, R.drawable.copy_link, extra);
                                        break buildMenu;
                                    }
                                    case WebView.HitTestResult.EMAIL_TYPE: {
                                        dialog.setTitle(extra);
                                        dialog.addItem(R.string.contextmenu_send_mail, R.drawable.dialog_mail, extra);
                                        dialog.addItem(R.string.contextmenu_copy, R.drawable.copy_link, extra);
                                        break buildMenu;
                                    }
                                    case WebView.HitTestResult.IMAGE_TYPE:
                                        break;
                                    case WebView.HitTestResult.SRC_ANCHOR_TYPE:
                                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: {
                                        dialog.setTitle(extra);
                                        if (tabList.canCreateNewTab()) {
                                            dialog.addItem(R.string.contextmenu_openlink_newwindow,
                                                    R.drawable.open_tab_forward, extra);
                                            dialog.addItem(R.string.contextmenu_openlink_background,
                                                    R.drawable.open_tab_background, extra);
                                        }
                                        dialog.addItem(R.string.contextmenu_copylink, R.drawable.copy_link, extra);
                                        String currentUrl = tabList.getCurrentFrame().getCurrentUrl();
                                        if (currentUrl != null && !currentUrl.equals("file:///android_asset/html/navigation.htm")) {
                                            dialog.addItem(R.string.select_text, R.drawable.dialog_selection_text, extra);
                                        }
                                        // image links also get the image items below
                                        if (type != WebView.HitTestResult.SRC_ANCHOR_TYPE) {
                                            break;
                                        }
                                        break buildMenu;
                                    }
                                    default: {
                                        Logger.error("browser", "We should not get here.");
                                        break buildMenu;
                                    }
                                }
                                // Only a plain image hit is titled here; image links keep the
                                // title set by the anchor branch.
                                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                                    dialog.setTitle(extra);
                                }
                                dialog.addItem(R.string.contextmenu_download_image, R.drawable.dialog_save_pic, extra);
                                dialog.addItem(R.string.contextmenu_view_image, R.drawable.dialog_review_picture, extra);
                            }
                            dialog.setOnShowListener(new MenuCloseOnShowListener(this, menu));
                            dialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Receivers are skipped after a hand-off to recovery, since none were registered; cleanup runs
     * either way and may end the process.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BrowserSwitcher.setBrowserRunning(false);
        if (!recoverRedirected) {
            unregisterReceivers();
        }
        cleanupOnExit();
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        startDownload(url, userAgent, contentDisposition, mimetype, contentLength, null);
    }

    /**
     * Volume keys with voice paging on and a frame return true with no action here, since onKeyUp
     * pages. While menuKeyPressed is set, every key returns true unhandled. Back closes, in order,
     * the URL popup, the left pane (MessageBus 8003), the menu or panels, and the selection. A
     * first press is tracked so onKeyUp acts on it, and a long press is swallowed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (KeyEvent.KEYCODE_VOLUME_DOWN != keyCode && KeyEvent.KEYCODE_VOLUME_UP != keyCode
                || !FastPageButton.isVoiceKeyEnabled || getCurrentFrame() == null) {
            if (KeyEvent.KEYCODE_MENU == keyCode) {
                menuKeyPressed = true;
            }
            if (!menuKeyPressed) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (!dismissUrlBarPopup()) {
                            if (leftPaneShown) {
                                MessageBus.getInstance().post(8003);
                                return handled;
                            }
                            if (!menuAndTitleView.hideIfVisible() && !navigationContainer.closeOpenPanels()) {
                                if (Build.VERSION.SDK_INT > 8 && tabList.getCurrentFrame() != null
                                        && tabList.getCurrentFrame().isSelectingText()) {
                                    hidePopMenu();
                                    return handled;
                                }
                                if (event.getRepeatCount() == 0) {
                                    event.startTracking();
                                    return handled;
                                }
                                if (customView == null && event.isLongPress()) {
                                    return handled;
                                }
                                break;
                            }
                        }
                        return handled;
                    case KeyEvent.KEYCODE_SPACE: {
                        if (event.isShiftPressed()) {
                            getCurrentFrame().pageUp(false);
                            return handled;
                        }
                        getCurrentFrame().pageDown(false);
                        return handled;
                    }
                    case KeyEvent.KEYCODE_SEARCH:
                        return handled;
                    default:
                        break;
                }
                handled = super.onKeyDown(keyCode, event);
            }
        }
        return handled;
    }

    /**
     * Back first removes a custom view. A tracked, uncanceled press during a full-screen animation
     * is retried through message 202 after 600 ms; otherwise handleBackKey runs. Volume keys page
     * only with voice paging on and the left pane hidden, and down also needs canPageDown. Search
     * opens SearchActivity, whose result comes back under REQUEST_CODE_SEARCH_PAGE.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    removeCustomView();
                    return handled;
                }
                if (event.isTracking() && !event.isCanceled()) {
                    if (customView == null) {
                        if (fullScreenAnimating) {
                            uiHandler.removeMessages(202);
                            Message message = Message.obtain(uiHandler, 202);
                            uiHandler.sendMessageDelayed(message, 600L);
                            return handled;
                        }
                        handleBackKey();
                    }
                    return handled;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (FastPageButton.isVoiceKeyEnabled && !leftPaneShown && getCurrentFrame() != null) {
                    getCurrentFrame().pageUp(false);
                    return handled;
                }
                return super.onKeyUp(keyCode, event);
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (FastPageButton.isVoiceKeyEnabled && !leftPaneShown && getCurrentFrame() != null
                        && getCurrentFrame().canPageDown()) {
                    getCurrentFrame().pageDown(false);
                    return handled;
                }
                return super.onKeyUp(keyCode, event);
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                hidePopMenu();
                break;
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                hidePopMenu();
                break;
            // The flag is cleared and the menu toggled on this path; with the left pane open, the
            // menu stays closed.
            case KeyEvent.KEYCODE_MENU:
                if (customView == null && !dismissUrlBarPopup()) {
                    menuKeyPressed = false;
                    if (!leftPaneShown) {
                        if (!menuAndTitleView.isMenuVisible()) {
                            PerfLogger.info("perfmark", "Menu-Begin");
                        }
                        menuAndTitleView.refreshLayout(true);
                    }
                    break;
                }
                return handled;
            case KeyEvent.KEYCODE_SEARCH: {
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("url", "");
                intent.putExtra("isSearch", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, REQUEST_CODE_SEARCH_PAGE);
                StatsManager.getInstance().add(StatCodes.clickSearchButton, 1);
                return handled;
            }
            default:
                break;
        }
        handled = super.onKeyUp(keyCode, event);
        return handled;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        tabList.freeMemory();
    }

    /**
     * A pending agreement only reopens its splash. The reader action is rewritten into a reader
     * launch source. Reader and favorite launches reuse the blank current tab, then the first
     * "about:blank" tab, then a new blank tab. Reader launches open screen 1 with the reader when
     * its view exists, and favorite launches open screen 0. Before initBrowser has run, the data
     * is stored on the activity's intent for it to read.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (GuidePrefs.isShowUserAgreement(this)) {
            startActivity(new Intent(this, FaseSplashActivity.class));
        } else {
            if (GuidePrefs.isShowMaskLayer(this)) {
                startActivity(new Intent(this, CenterMaskLayer.class));
            }
            exitRequested = false;
            sendDelayedMessage(200, 0, 0, null, 4000L);
            String launchedBy = intent.getStringExtra("launchedby");
            if ("com.qihoo.padbrowser7.action.READERMAIN".equals(intent.getAction())) {
                intent.putExtra("launchedby", "com.qihoo360.reader");
                BrowserSwitcher.readerVisible = false;
                StatsManager.getInstance().add(StatCodes.enterFromReaderIcon, 1);
            } else if (launchedBy != null && launchedBy.equals("com.qihoo360.reader")) {
                BrowserSwitcher.readerVisible = false;
                StatsManager.getInstance().add(StatCodes.enterFromReaderIcon, 1);
            } else {
                StatsManager.getInstance().add(StatCodes.enterFromBrowserIcon, 1);
            }
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("launchedby"))) {
                String source = intent.getStringExtra("launchedby");
                if (source.equals("com.qihoo.appstore.androidbrowser.plug-in")) {
                    WiseLinkHelper.launchedFromBrowser = false;
                    return;
                }
                if (source.equals("com.qihoo360.reader") || source.equals("com.qihoo.favorite")) {
                    boolean favorite = source.equals("com.qihoo.favorite");
                    if (getTabList() != null) {
                        if (BrowserUtils.isBlankUrl(getTabController().getCurrentUrl())) {
                            if (navigationContainer.isReaderViewAdded()) {
                                if (!favorite) {
                                    navigationContainer.setToScreen(1, false);
                                    BrowserSwitcher.openReader();
                                }
                                return;
                            }
                            if (favorite) {
                                navigationContainer.setToScreen(0, false);
                            }
                            return;
                        }
                        ArrayList tabs = tabList.getTabs();
                        for (int i = 0; i < tabs.size(); i++) {
                            BrowserTab tab = (BrowserTab) tabs.get(i);
                            if (tab.getUrl() != null && tab.getUrl().equals("about:blank")) {
                                getTabController().switchToTab(tab);
                                if (navigationContainer.isReaderViewAdded()) {
                                    if (!favorite) {
                                        navigationContainer.setToScreen(1, false);
                                        BrowserSwitcher.openReader();
                                    }
                                    return;
                                }
                                if (favorite) {
                                    navigationContainer.setToScreen(0, false);
                                }
                                return;
                            }
                        }
                        getTabController().openUrlInNewTab("about:blank", true);
                        if (navigationContainer.isReaderViewAdded()) {
                            if (!favorite) {
                                navigationContainer.setToScreen(1, false);
                                BrowserSwitcher.openReader();
                            }
                            return;
                        }
                        if (favorite) {
                            navigationContainer.setToScreen(0, false);
                        }
                        return;
                    }
                    return;
                }
            }
            if (!initialized) {
                if (intent.getData() != null) {
                    getIntent().setData(intent.getData());
                }
            } else {
                BrowserTab currentTab = tabList.getCurrentTab();
                if (currentTab == null) {
                    currentTab = tabList.getTab(0);
                    if (currentTab == null) {
                        return;
                    }
                    tabList.setCurrentTab(currentTab);
                    refreshTab(currentTab);
                }
                String action = intent.getAction();
                int flags = intent.getFlags();
                // MAIN intents and relaunches from history are ignored. View and search intents
                // with no URL load the home page. The URL goes into the current tab unless it is a
                // VIEW from another app that brought the task to front. That case reuses the app's
                // tab, recreating its WebView, or a tab with the same URL, or opens a new
                // close-on-exit tab.
                if (!Intent.ACTION_MAIN.equals(action) && (Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY & flags) == 0) {
                    ((SearchManager) getSystemService(Context.SEARCH_SERVICE)).stopSearch();
                    if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEARCH.equals(action)
                            || MediaStore.INTENT_ACTION_MEDIA_SEARCH.equals(action)
                            || Intent.ACTION_WEB_SEARCH.equals(action)
                            || "android.speech.action.VOICE_SEARCH_RESULTS".equals(action)) {
                        WiseLinkHelper.launchedFromBrowser = false;
                        if (leftPaneShown) {
                            restoreFakeScroll();
                        }
                        LoadUrlParams params = parseIntentUrl(intent);
                        if (params.isEmpty()) {
                            params = new LoadUrlParams(browserSettings.getHomePage());
                        }
                        String appId = intent.getStringExtra("com.android.browser.application_id");
                        if (!Intent.ACTION_VIEW.equals(action) || getPackageName().equals(appId)
                                || (Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & flags) == 0) {
                            if (params.isEmpty() || !params.url.startsWith("about:debug")) {
                                currentTab.setAppId((String) null);
                                getTabController().loadUrl(params.url);
                            }
                        } else {
                            BrowserTab appTab = tabList.getTabFromAppId(appId);
                            if (appTab != null) {
                                Logger.info("browser", "Reusing tab for " + appId);
                                removeTabFromContentView(appTab);
                                boolean needsReload = tabList.recreateWebView(appTab, params);
                                if (currentTab != appTab) {
                                    getTabController().switchToTab(appTab);
                                    if (needsReload) {
                                        tabController.loadUrl(params.url);
                                    }
                                } else {
                                    refreshTab(appTab);
                                    if (needsReload) {
                                        tabController.loadUrl(params.url);
                                    }
                                }
                            } else {
                                BrowserTab existingTab = tabList.findTabWithUrl(params.url);
                                if (existingTab != null) {
                                    if (currentTab != existingTab) {
                                        getTabController().switchToTab(existingTab);
                                    }
                                } else {
                                    getTabController().openTab(params, true, appId, true, null);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * When already paused, only the connectivity receiver is removed. Otherwise tabs pause, and
     * when cookie sync cannot pause because a page is loading, the wake lock is held with a
     * five-minute release timer. The receivers registered by onResume and onResumeBrowser are
     * removed here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pageStateController.pause(true);
        if (this.navigationContainer != null) {
            Logger.debug("browser", "Pausing activity, going to clear navigation page caches");
            this.navigationContainer.onPause();
        }
        FeatureActiveTimer.stop("browser");
        if (paused) {
            Logger.warn("browser", "BrowserActivity is already paused.");
            unregisterReceiver(connectivityReceiver);
        } else {
            tabList.pause();
            paused = true;
            if (tabList.getCurrentIndex() >= 0 && !syncCookiesOnPause()) {
                wakeLock.acquire();
                uiHandler.sendMessageDelayed(uiHandler.obtainMessage(WHAT_RELEASE_WAKELOCK), RELEASE_WAKELOCK_DELAY_TIME);
            }
            cancelToast();
            unregisterReceiver(connectivityReceiver);
            WebView.disablePlatformNotifications();
            StatsManager.getInstance().flush(this);
            unregisterReceiver(NetChangeReceiver.getInstance());
        }
    }

    /**
     * The connectivity receiver is registered on every resume, matching its removal on every
     * pause. A blank current page gets the wallpaper. Once initialized, the browser resumes, the
     * saved orientation applies, a pending download or link opens, and the navigation pages
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageStateController.resume();
        registerReceiver(connectivityReceiver, connectivityFilter);
        if (!GuidePrefs.isShowUserAgreement(this)) {
            BrowserTab tab;
            if (tabList != null) {
                tab = tabList.getCurrentTab();
            } else {
                tab = null;
            }
            TabInfo tabInfo;
            if (tab != null) {
                tabInfo = new TabInfo(tab);
            } else {
                tabInfo = null;
            }
            if (tabInfo != null && tabInfo.isBlankPage()) {
                contentContainer.setBackgroundDrawable(SettingsPrefs.getWallpaperDrawable(this));
            }
            if (initialized) {
                onResumeBrowser();
                setRequestedOrientation(browserSettings.getOrientation());
                if (pendingDownloadUri != null) {
                    openDownloadedFile(pendingDownloadUri);
                    pendingDownloadUri = null;
                }
                if (WiseLinkHelper.hasPendingLink()) {
                    WiseLinkHelper.openPendingLink(this);
                }
                navigationContainer.onResume();
            }
        }
    }

    /**
     * The "restore_tab_state" key is what onCreate checks to skip the splash on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (tabList != null) {
            tabList.saveState(outState);
        }
        outState.putBoolean("restore_tab_state", true);
    }

    /**
     * Null before initBrowser creates the tab list.
     */
    public WebFrame getCurrentFrame() {
        return tabList == null ? null : tabList.getCurrentFrame();
    }

    public TabList getTabList() {
        return tabList;
    }

    void revertLockIcon() {
        tabList.getCurrentTab().revertLockIcon();
        updateLockIconToLatest();
    }

    /**
     * With no tab, the task goes to the back. Without a frame, the exit dialog opens. With
     * history, the page goes back. A blank URL still loading is stopped and home shown. A child
     * tab switches to its neighbor and closes. Otherwise the exit dialog opens, except for the
     * close-on-exit case below.
     */
    void handleBackKey() {
        BrowserTab currentTab = tabList.getCurrentTab();
        if (currentTab == null) {
            moveTaskToBack(true);
        } else {
            WebFrame frame = currentTab.getWebFrame();
            if (frame == null) {
                onBackPressRecord(true);
            } else if (frame.canGoBack()) {
                frame.goBack();
            } else if (currentTab.inPageLoad() && BrowserUtils.isBlankUrl(frame.getCurrentUrl())) {
                if (frame.isBlankPage()) {
                    showHomeLayout(true);
                }
                getTabController().stopLoading(false);
                Logger.debug("browser",
                        "Back key pressed, can not go back on webview but tab is in loading, will stop loading page");
            } else {
                BrowserTab parent = currentTab.getParentTab();
                TabController controller = getTabController();
                if (parent != null) {
                    controller.switchToTab(getNeighborTab(currentTab));
                    controller.closeTab(currentTab);
                } else if (currentTab.closeOnExit()) {
                    currentTab.clearInPageLoad();
                    if (tabList.getTabCount() == 1) {
                        moveTaskToBack(true);
                        controller.closeTab(currentTab);
                    } else {
                        boolean wasPaused = paused;
                        if (wasPaused) {
                            Logger.warn("browser",
                                    "BrowserActivity is already paused while handing goBackOnePageOrQuit.");
                        }
                        paused = true;
                        syncCookiesOnPause();
                        paused = wasPaused;
                        BrowserTab next = getNeighborTab(currentTab);
                        controller.closeTab(currentTab);
                        controller.switchToTab(next);
                        moveTaskToBack(true);
                    }
                } else {
                    onBackPressRecord(true);
                }
            }
        }
    }

    boolean isMenuKeyPressed() {
        return menuKeyPressed;
    }

    /**
     * Marks the reload as user-driven and resets the lock icon. A blank page is stopped right
     * after reload so the home layout does not sit in a loading state.
     */
    public void reloadPage() {
        userReload = true;
        revertLockIcon();
        WebFrame frame = getCurrentFrame();
        frame.reload();
        if (BrowserUtils.isBlankUrl(frame.getCurrentUrl())) {
            frame.stopLoading(false);
        }
    }

    /**
     * Drops the prompt after hiding it; showGeolocationPrompt builds a fresh one next time.
     */
    void cancelGeolocation() {
        if (geolocationPrompt != null) {
            geolocationPrompt.hide();
            geolocationPrompt = null;
        }
    }

    /**
     * Removes the view and tells the page it was hidden, each at most once, since both fields are
     * cleared.
     */
    void removeCustomView() {
        if (customView != null) {
            contentContainer.removeView(customView);
            customView = null;
        }
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /**
     * Decoded once with inPurgeable set and kept for later posters.
     */
    Bitmap getDefaultVideoPoster() {
        if (defaultVideoPoster == null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            defaultVideoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.default_video_poster, options);
        }
        return defaultVideoPoster;
    }

    /**
     * Inflated once and reused for every video that is loading.
     */
    View getVideoLoadingView() {
        if (videoLoadingView == null) {
            videoLoadingView = LayoutInflater.from(this).inflate(R.layout.video_loading_progress, null);
        }
        return videoLoadingView;
    }

    /**
     * Last connectivity state recorded by onNetworkStateChanged; false until an available network
     * is reported.
     */
    public boolean isNetworkAvailable() {
        return networkAvailable;
    }
}
