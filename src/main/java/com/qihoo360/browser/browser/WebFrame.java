/*
 * Hosts two web views in one FrameLayout, a ContentWebView and a ZoomiWebView, and keeps exactly
 * one of them attached, with zoomMode recording which one. Every load goes through loadUrlEntry,
 * which chooses the target view from the URL kind, the load mode, the static view mode and the
 * timeout state. In mode 3 with JavaScript on, a page first loads in the direct view so that
 * checkJsDetect can inject a detection script. handleJumpResult then applies a WapPageRequest's
 * actions. The view mode, direct-view flags, timeout timer, WAP black and white lists and error
 * counters are static, so all frames share them. History is split across both views at generated
 * about:change pages; getHistoryUrls stitches the two lists back together, and most accessors
 * forward to whichever view getViewMode reports.
 */
package com.qihoo360.browser.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.http.SslCertificate;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ZoomButtonsController;

import com.qihoo.log.Logger;
import com.qihoo.util.WebViewHelper;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.Browser;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.webview.BackForwardList;
import com.qihoo360.browser.webview.ContentWebView;
import com.qihoo360.browser.webview.HitTestInfo;
import com.qihoo360.browser.webview.HistoryItem;
import com.qihoo360.browser.webview.TabSetting;
import com.qihoo360.browser.webview.WebViewFactory;
import com.qihoo360.browser.webview.WebView;
import com.qihoo360.browser.i.zoomi.ZoomiWebView;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.privatebrowser.wap.JavascriptAccessor;
import com.qihoo360.browser.privatebrowser.wap.WapJumpAction;
import com.qihoo360.browser.privatebrowser.wap.WapPageRequest;
import com.qihoo360.browser.privatebrowser.wap.WapViewHelper;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.Vector;

/*
 *  Provide logical WebView for users.
 */
public class WebFrame extends FrameLayout
{
     /**
      * Static handles to the most recently created or attached zoom view and direct view. The
      * create and set methods overwrite them, so with several frames they point at whichever frame
      * acted last.
      */
     public static ContentWebView sZoomWebView;
     public static ContentWebView sWebView;
     
     /**
      * Fallback screen size in pixels. screenWidth starts from defaultWidth and is the width
      * computeScale divides.
      */
     public static int defaultWidth = 480;
     public static int defaultHeight = 800;
     public static int screenWidth = defaultWidth;
     public static int screenHeight = defaultHeight;
     /**
      * Screen density read by getScaleForDensity. It starts at 0, so that method returns 0 until
      * this is assigned.
      */
     public static float density = 0.0f;
     
     /**
      * Static view-mode preference. getCurrentViewMode clamps it to at most 2, and scheduleTimeout
      * forces it to 2. setViewModeId ignores writes while the timeout timer exists.
      */
     static int viewModeId = 0;
     
     static public boolean dualViewEnabled = true;
     static public boolean autoReload = false;
     static public boolean clipViewEnabled = true;
     static public boolean readerModeOpen = false;
     static public String viewModeName = "NORMAL";
     static public String cachedViewModeName = "NORMAL";
     
     /**
      * Ratio of usable screen width to page width. The usable width is screenWidth minus twice the
      * top inset, which is 0. For example, screenWidth 480 and contentWidth 960 give 0.5. A width
      * of zero or less returns 1.0 so there is never a division by zero.
      */
     static public float computeScale(int contentWidth) {
          if (contentWidth > 0) {
               return (float)(WebFrame.getScreenWidth() - 2 * WebFrame.getTopInset()) / (float)contentWidth;
          }
          return 1.0f;
     }
          
     public static int getScreenHeight() { return screenHeight; }
     
     static public boolean directViewAllowed = true;
     static public int maxRetries = 5;
     
     public boolean pendingReload = false;
     /**
      * Set by reload and cleared by stopAllLoading.
      */
     boolean reloading = false;
     static boolean defaultZoomMode = true;
     /**
      * Cleared at the start of every loadUrlEntry and reload, and set by stopAllLoading. While it
      * is true, getPageState reports 2 and handleJumpResult drops LOADURL actions.
      */
     Boolean blankPageFlag = false;
     private Boolean pendingStop = false;
     Context context;
     /**
      * Inflated on the first showErrorPage(true) and reused after that.
      */
     private View errorPageView;
     ContentWebView webView;
     ZoomiWebView zoomWebView;
     
     /**
      * Each view gets its own chrome and client delegate pair, all bound to this frame. The
      * constructor builds them before either view is created because the create methods install
      * them.
      */
     private WebFrameChromeDelegate webViewChromeDelegate, zoomiChromeDelegate;
     private WebFrameClientDelegate webViewClientDelegate, zoomiClientDelegate;
     
     // White cover views used for the clip view
     View webViewCover, zoomiCover;
     
     String currentAbsoluteUrl = null;
     /**
      * Last network URL passed to setLastValidUrl. getValidUrl falls back to it when the view
      * shows a change, error or blank page, and reloadAfterError reloads it in the zoom view.
      */
     private String lastValidUrl = null;
     
     int wapFlag = -1;
     /**
      * True while the zoom view is the attached child. Only setWebView and setZoomiWebView change
      * it.
      */
     boolean zoomMode = false;
     int pendingIndex = -1;
     
     /**
      * URLs with no duplicates, used by navigateBackForward as crossing markers. A URL is added
      * when history is crossed forward into the other view and removed when crossed back.
      */
     private ArrayList backUrls = new ArrayList(); 
     /**
      * Change URLs planted in the direct view by reloadWithChangeUrl. navigateBackForward removes
      * an entry when it reaches that URL, without moving either history or switching views.
      */
     private ArrayList skipUrls = new ArrayList();
     
     /**
      * Non-blank URLs sent to the direct view by loadUrlWithType.
      */
     Vector loadedUrls = new Vector();
     /**
      * PageKey entries with a URL key, a history index and a toggle count of 1 or 2.
      * toggleBlankPage uses them, and removeBlankPagesAfter prunes entries whose index lies past
      * the current history position.
      */
     private Vector pageKeys = new Vector();
     
     /**
      * Set when a mode-3 load goes to the direct view for detection. checkJsDetect consumes it on
      * its next call.
      */
     boolean jsDetectPending = false;

     private static boolean jsDetectStarted = false;
     
     /**
      * When true at construction, the white cover views are created, the WAP lists are read and
      * the JavaScript interface is added. It also decides whether mode-3 loads run detection.
      */
     static public boolean javascriptEnabled = true;
     
     public boolean wapModeFlag = false;
     
     /**
      * Exact and wildcard white and black lists, filled by loadWapLists. All four stay null until
      * the first load, and isInWapOneList treats null lists as empty.
      */
     static public Vector exactWhiteList = null;
     
     static public Vector wildcardWhiteList = null;
     
     static public Vector exactBlackList = null;
     
     static public Vector wildcardBlackList = null;
     
     /**
      * Byte counters with window start times in milliseconds, shared by all frames.
      * handleServerError keeps separate counts for "server" failures and for every other failure.
      */
     private static byte errorCount = 0;
     
     private static long errorWindowStart = 0;
     
     private static byte serverErrorCount = 0;
     
     private static long serverErrorWindowStart = 0;
     
     /**
      * clipViewUrls holds the tags and URLs that removeClipView accepts. clearClipView empties the
      * list and sets clipViewActive to false.
      */
     boolean clipViewActive = false;
     Vector clipViewUrls = new Vector();
     
     /**
      * A non-null timer means timeout mode is active: loads are forced into the direct view and
      * view-mode writes are ignored. It is read and replaced only under timerLock.
      */
     static Timer timeoutTimer = null;
     
     // A special object for synchronizing states related with the timeoutTimer
     static Object timerLock = new Object();
     
     /**
      * Bitmask of direct-view requests. Any set bit makes getCurrentViewMode return 2, and
      * setForceDirectViewMode owns bit 1.
      */
     private static int directViewFlags = 0;
     
     /**
      * Both counters start at -1, so the first generated URLs are about:change0 and about:error0.
      */
     private int changeUrlCounter = -1;
     private int errorUrlCounter = -1;
     
     /**
      * Replaceable through the setters. onLoadUrl is called on this client for click loads and for
      * every reload.
      */
     BrowserWebViewClient qihooViewClient = new BrowserWebViewClient();
     BrowserChromeClient qihooChromeClient = new BrowserChromeClient();
     
     // Top title bar
     private View embeddedTitleBar = null;
     
     /**
      * Records whether the reflective onPause in onPauseView succeeded, so onResumeView only
      * resumes a view it actually paused.
      */
     private boolean pausedWithTimers = false;
     
     public WebFrame(Context thisContext)
     {
          super(thisContext);
          
          this.context = thisContext;
          
          webViewChromeDelegate = new WebFrameChromeDelegate(this);
          webViewClientDelegate = new WebFrameClientDelegate(this);
       
          zoomiChromeDelegate = new WebFrameChromeDelegate(this);
          zoomiClientDelegate = new WebFrameClientDelegate(this);
          
          webView = createWebView(thisContext);
          // Private mode turns off password and form-data saving on the direct view only.
          if (BrowserSettings.getInstance().isPrivateMode()) {
               webView.getTabSettings().setSavePassword(false);
               webView.getTabSettings().setSaveFormData(false);
          }
          
          zoomWebView = createZoomiWebView(thisContext);

          if (javascriptEnabled) {
               webViewCover = new View(this.context);
               webViewCover.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
               webViewCover.setBackgroundColor(Color.WHITE);
               
               zoomiCover = new View(this.context);
               zoomiCover.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
               zoomiCover.setBackgroundColor(Color.WHITE);
               
               // loadWapListsAsync calls loadWapLists on this thread. It reads the list file only
               // if the lists are still null.
               loadWapListsAsync(this.context);
          }
          
          // The static view mode picks the initial child. Mode 2 attaches the direct view and
          // leaves zoomMode false; any other mode attaches the zoom view.
          if (2 == getCurrentViewMode()) {
               setWebView(webView);
          } else {
               setZoomiWebView(zoomWebView);
          }
          
          ZoomiWebView.initStatics();
          
          this.setBackgroundDrawable(null);
     }
     
     /**
      * Appends history URLs from the given index, or from 0 if it is negative, up to the next
      * change page, which is not added. It returns the distance from the start to just past that
      * change page, or -1 at the end of the list. For example, starting at 2 with a change page at
      * 4, it adds items 2 and 3 and returns 3, so the caller next resumes at 5.
      */
     private int collectUrlsFromHistory(BackForwardList historyList, int firstChangeUrl, ArrayList urls) {
          int i;
          if (firstChangeUrl < 0) {
               i = 0;
          } else {
               i = firstChangeUrl;
          }
          
          int size = historyList.getSize();
          while (i < size) {
               int nextUrl = i + 1;

               HistoryItem nextItem = historyList.getItemAtIndex(i);
               
               // Change page starts
               if (BrowserUtils.isChangePage(nextItem.getUrl())) {
                    return nextUrl - firstChangeUrl;
               }
               urls.add(nextItem.getUrl());
               i = nextUrl;
          }
          return -1;
     }
     
     /**
      * Same walk as collectUrlsFromHistory, but over the zoom view's plain URL list.
      */
     private int collectUrlsFromList(ArrayList currentUrls, int firstChangeUrl, ArrayList urls) {
          int i;
          if (firstChangeUrl < 0) {
               i = 0;
          } else {
               i = firstChangeUrl;
          }
          
          int size = currentUrls.size();
          while (i < size) {
               int nextUrl = i + 1;

               String itemUrl = (String)currentUrls.get(i);
               
               // Change page starts
               if (BrowserUtils.isChangePage(itemUrl)) {
                    return nextUrl - firstChangeUrl;
               }
               urls.add(itemUrl);
               i = nextUrl;
          }
          return -1;
     }
     
     /**
      * Plain cast. It throws ClassCastException if the ContentWebView implementation is not a
      * ViewGroup.
      */
     public static final ViewGroup asViewGroup(ContentWebView contentWebView) {
          return (ViewGroup) contentWebView;
     }
     
     private ContentWebView createWebView(Context context) {
          ContentWebView contentWebView = WebViewFactory.create(context, WebViewFactory.TYPE_WEBVIEW);
          // In night mode the background is black so no white flashes before the page paints.
          if (BrowserSettings.getInstance().isNightMode()) {
               contentWebView.setBackgroundColor(Color.BLACK);
          }

          asViewGroup(contentWebView).setVerticalFadingEdgeEnabled(false);
          
          asViewGroup(contentWebView).setBackgroundDrawable(null);
          WebViewHelper.configure(asViewGroup(contentWebView));
          
          TabSetting webSettings = contentWebView.getTabSettings();
          
          webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
          
          webSettings.setEnableSmoothTransition(true);
          webSettings.setJavaScriptEnabled(true);
          webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
          
          // The delegates must already exist, which the constructor guarantees by building them
          // first.
          contentWebView.setWebViewClient(webViewClientDelegate);
          contentWebView.setWebChromeClient(webViewChromeDelegate);
          
          asViewGroup(contentWebView).setLongClickable(true);
          // The interface is registered as "accessor", the name the script injected by
          // checkJsDetect calls. It is added only on API 17 and above and only when
          // javascriptEnabled is true.
          if (javascriptEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
               contentWebView.addJavascriptInterface(new JavascriptAccessor(this), "accessor");
          }
          
          sWebView = contentWebView;
          
          try {
               // On API 11 and above the built-in zoom controls are turned off through settings.
               // On older releases the controls from the reflective getZoomButtonsController are
               // shrunk to 0x0. Any Throwable is logged and ignored, so the view still works with
               // visible controls.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    contentWebView.getTabSettings().setDisplayZoomControls(false);
               } else {
                    // Hide zoomControls
                    Method method = WebView.class.getMethod("getZoomButtonsController");
                    ZoomButtonsController zoomController = 
                         (ZoomButtonsController)method.invoke(contentWebView);
                    
                    View controls = zoomController.getZoomControls();
                    controls.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
               }
          } catch (Throwable t) {
               Logger.debug("WebFrame", "Failed to find getZoomButtonsController, ignore...");
          }
          
          BrowserSettings settings = BrowserSettings.getInstance();
          // Registers this view's settings with the shared BrowserSettings and applies the current
          // values to it right away.
          settings.addWebSettings(contentWebView.getTabSettings()).update(settings, null);

          return contentWebView;
     }
     
     /**
      * Reads the WAP lists once, or again when forceLoad is true. The method is synchronized on
      * the class, so concurrent loads do not interleave. All four vectors are replaced with empty
      * ones before reading, so on an IOException the lists keep only the lines read so far.
      */
     public static synchronized void loadWapLists(Context context, boolean forceLoad)
     {
          if (forceLoad || exactWhiteList == null) {
               BufferedReader reader = null;
               
               try {
                    exactWhiteList = new Vector();
                    wildcardWhiteList = new Vector();
                    
                    exactBlackList = new Vector();
                    wildcardBlackList = new Vector();
                    
                    // A downloaded list in the app's files directory takes precedence over the
                    // copy bundled in assets.
                    File localFile = new File(context.getFilesDir(), "wap1Server.txt");
                    if (localFile.exists()) {
                         reader = new BufferedReader(new InputStreamReader(new FileInputStream(localFile)));
                    } else {
                         reader = new BufferedReader(new InputStreamReader(context.getAssets().open("wap1.txt")));
                    }
                    
                    while (true) {
                         String line = reader.readLine();
                         if (line != null) {
                              line = line.trim();
                              if (line.length() == 0) {
                                   continue;
                              }
                              if (!line.startsWith("#")) {
                                   if (line.startsWith("!")) {
                                        // Black list
                                        String url = line.substring(1);
                                        
                                        int wildcardIndex = url.indexOf('*');
                                        if (wildcardIndex == -1) {
                                             exactBlackList.add(url);
                                        } else {
                                             wildcardBlackList.add(url);
                                        }
                                   } else {
                                        // White list
                                        int wildcardIndex = line.indexOf('*');
                                        if (wildcardIndex == -1) {
                                             exactWhiteList.add(line);
                                        } else {
                                             wildcardWhiteList.add(line);
                                        }
                                   }
                              }
                         } else {
                              break;
                         }
                    }

               } catch (IOException e) {
                    // Keep what has been read so far
               } finally {
                    if (reader != null) {
                         try {
                              reader.close();
                         } catch (IOException e) {
                              // Ignore
                         }
                         
                    }
               }
          }
     }
     
     private static synchronized void loadWapListsAsync(Context context) {
          loadWapLists(context, false);
     }
     
     /**
      * Applies a WapPageRequest to the zoom view and does nothing if the request or the zoom view
      * is null. A resultCode of -1 keeps the current page type. Actions run in list order: GOWAP
      * reloads the response URL in load mode 2, passing content as post data and isLocal as the
      * method flag, and STOPLOADING stops the zoom view.
      */
     void handleJumpResult(WapPageRequest response)
     {
          ZoomiWebView zView = getZoomiWebView();
          if (response != null && zView != null) {
             
             if (response.resultCode != -1) {
                  zView.setPageType(response.resultCode);
             }
             
             ArrayList actionList = response.actions;
             if (actionList != null) {
                  int actionCount = actionList.size();
                  for (int i = 0; i < actionCount; i++) {
                       WapJumpAction action = (WapJumpAction)actionList.get(i);
                       if (action == WapJumpAction.JUMP_RESULT_ACTION_GOWAP) {
                            loadUrlWithData(response.url, false, 2, response.content, response.isLocal);
                       } else if (action == WapJumpAction.JUMP_RESULT_ACTION_LOADURL) {
                            // While the blank flag is set, this returns from the whole method, so
                            // any actions after LOADURL are skipped as well.
                            if (blankPageFlag) return;
                            loadUrlWithBlankCheck(response.url, false, 0);
                       } else if (action == WapJumpAction.JUMP_RESULT_ACTION_SETZOOMIWEBVIEW) {
                            // do nothing, zoomWebView is already set
                       } else if (action == WapJumpAction.JUMP_RESULT_ACTION_STOPLOADING) {
                            zView.stopLoading();
                       }
                  }
             }
          }
     }

     /**
      * Type 2 targets the direct view and any other type targets the zoom view with that content
      * type. configureSettings runs afterwards for whichever view is now attached. The page-view
      * stat counts normal URLs from both branches; the direct branch also counts a daily open.
      */
     private void loadUrlWithType(String url, int viewType) {
          if (2 == viewType) {
               if (webView != null) {
                    // Switches views before loading. With jsDetectStarted false this makes the
                    // direct view the attached child and plants change pages in both histories if
                    // a switch happens.
                    applyModeChange(jsDetectStarted);

                    webView.stopLoading();
                    
                    if (!BrowserUtils.isBlankUrl(url)) {
                         loadedUrls.add(url);
                    }
                    
                    webView.loadUrl(url);
                    
                    if (isNormalUrl(url)) {
                         StatsManager.getInstance().add(StatCodes.browserDailyOpenPageOps, 1);
                    }
               }
          } else {
               zoomWebView.stopLoading();
               zoomWebView.loadUrlInView(url, null, false, viewType);
          }

          configureSettings(viewType);
          
          if (isNormalUrl(url)) {
               StatsManager.getInstance().add(StatCodes.clickAllPagePv, 1);
          }
     }
     
     /**
      * Looks for the PageKey with this URL whose index equals the current blank-page count,
      * computed once on the first URL match. Count 1 steps back and becomes 2, and count 2 steps
      * forward and becomes 1, so repeated calls alternate. Only the first matching key toggles.
      */
     void toggleBlankPage(String url, boolean isClickAction) {
          if (url == null || url.trim().length() <= 0) {
               return;
          }
          
          int size = pageKeys.size();
          int blankPageCount = Integer.MIN_VALUE;
          for (int i = 0; i < size; i++) {
               PageKey pageKey = (PageKey)pageKeys.get(i);
               if (url.equals(pageKey.key)) {
                    // Page is in the list
                    if (blankPageCount == Integer.MIN_VALUE) {
                         blankPageCount = countBlankPages(isClickAction, "skipBlankPage");
                    }
                    if (pageKey.index == blankPageCount) {
                         if (pageKey.count == 1) {
                              goBackWebView();
                              pageKey.count = 2;
                              break;
                         } else if (pageKey.count == 2) {
                              goForwardWebView();
                              pageKey.count = 1;
                              break;
                         }
                    }
               }
          }
     }
     
     /**
      * Central load path used by every public load method. Empty URLs are ignored, and javascript:
      * URLs are ignored while the zoom view is attached.
      */
     private void loadUrlEntry(
               String url, 
               boolean isClickAction, 
               int loadMode, 
               byte[] postData, 
               boolean isPostMethod, 
               int contentViewType) {
          if (url == null || url.length() == 0) {
               return;
          }

          if (isZoomMode() && url.startsWith("javascript:")) {
               return;
          }
          
          // Both views are stopped first so a load still running in the other view cannot finish
          // after the new one starts.
          if (webView != null) {
               webView.stopLoading();
          }
          
          if (zoomWebView != null) {
               zoomWebView.stopLoading();
          }
          
          // Only network URLs update lastValidUrl, and other schemes keep the previous value.
          setLastValidUrl(url);
          blankPageFlag = false;
          
          if (isClickAction && qihooViewClient != null) {
               qihooViewClient.onLoadUrl(this, url);
          }
          
          // Drops PageKey entries that lie past the current history position, since a new load
          // abandons any forward history.
          int lastBlankPage = countBlankPages(false, "loadUrlEntry");
          removeBlankPagesAfter(lastBlankPage);
          
          int initialType;
          if (!url.startsWith("file:///") && URLUtil.isJavaScriptUrl(url)) {
          }
          
          // Dispatch the url
          if (BrowserUtils.isBlankUrl(url)) {
               initialType = 0;
          } else if (isSpecialUrl(url)) {
               initialType = 1;
          } else {
               initialType = loadMode;
          }
          
          if (initialType == 0) {
               loadUrlWithType(url, contentViewType);
          } else if(initialType == 1 ||
                    isTimeoutActive()) {
               loadUrlWithType(url, 2);
          } else if(initialType == 3) {
               // Mode 3 with content type 2 chooses among three cases. Without JavaScript it loads
               // straight into the zoom view. A white-listed URL, and not a black-listed one,
               // skips detection and takes the mode-2 path. Any other URL loads in the direct view
               // with detection pending.
               if (contentViewType == 2) {
                    if (!javascriptEnabled) {
                         // Without JavaScript detection load in the zoom view directly
                         loadInZoomView(url);
                    } else {
                         if (isInWapOneList(url)) {
                              // Js detect will not be performed
                              loadUrlWithData(url, false, 2, null, false);
                         } else {
                              // Go webView first
                              jsDetectPending = true;
                              loadUrlWithType(url, 2);
                         }
                    }
               } else {
                    loadUrlWithType(url, contentViewType);
               }
          } else if(initialType == 2) {
               // Mode 2 attaches the zoom view, since defaultZoomMode is true, and loads with
               // optional post data.
               applyModeChange(defaultZoomMode);
               zoomWebView.loadUrlWithPost(url, postData, isPostMethod);
               if (isNormalUrl(url)) {
                    StatsManager.getInstance().add(StatCodes.browserDailyOpenPageOps, 1);
               }
          }
     }
     
     /**
      * Black rules win over white ones: an exact or wildcard black match returns false before the
      * white lists are checked. Null lists count as empty, so the result is false for every URL
      * until loadWapLists has run.
      */
     public static boolean isInWapOneList(String url) {
          if (url == null || url.length() <= 0) return false;
          
          boolean result = false;
          
          if (exactBlackList != null && exactBlackList.contains(url)) {
               Logger.debug("existInWapOneList", "black perfect match! (" + url + ")");
               return false;
          } else {
               // Try wildcard rules
               if (wildcardBlackList != null && wildcardBlackList.size() > 0) {
                    Iterator ruleIterator = wildcardBlackList.iterator();
                    String rule;
                    while (ruleIterator.hasNext()) {
                         rule = (String)ruleIterator.next();
                         if (matchWildcard(rule, url)) {
                              Logger.debug("existInWapOneList", "black rule match! (" + url + ") (" + rule + ")");
                              return false;
                         }
                    }
               }
          }

          if (exactWhiteList != null && exactWhiteList.contains(url)) {
               Logger.debug("existInWapOneList", "perfect match! (" + url + ")");
               return true;
          } else {
               // Try wildcard rules
               if (wildcardWhiteList != null && wildcardWhiteList.size() > 0) {
                    Iterator ruleIterator = wildcardWhiteList.iterator();
                    String rule;
                    while (ruleIterator.hasNext()) {
                         rule = (String)ruleIterator.next();
                         if (matchWildcard(rule, url)) {
                              Logger.debug("existInWapOneList", "rule match! (" + url + ") (" + rule + ")");
                              return true;
                         }
                    }
               }
          }

          Logger.debug("existInWapOneList", "don't match (" + url + ")");
          return result;
     }
     
     // Only pure wildchar is supported, for example 
     //   about:* means any url contains "about:" will return true
     //   baidu.com/* means any url contains in "baidu.com/" will return true
     static boolean matchWildcard(String pattern, String url) {
          boolean result = false;
          
          if (pattern != null && url != null) {
               if (pattern.length() <= 0) {
                    return url.length() > 0 ? false : true;
               }
               
               String[] patternElems = pattern.split("\\*");
               int start = 0;
               int elemLen;
               int index;
               for (int i = 0; i < patternElems.length; i++) {
                    if (patternElems[i] != null && patternElems[i].length() > 0) {
                         index = url.indexOf(patternElems[i], start);
                         if (index == -1) return result;
                         
                         elemLen = patternElems[i].length();
                         start = index + elemLen;
                    }
               }
               
               if (pattern.endsWith("*") || start == url.length()) {
                    result = true;
               }
          }

          return result;
     }
     
     /**
      * Enters timeout mode: forces viewModeId to 2 directly, cancels any earlier timer and
      * schedules a ResetStateTask 120 seconds out. Each call restarts the full 120-second window.
      */
     private static void scheduleTimeout() {
          synchronized (timerLock) {
               viewModeId = 2;

               if (timeoutTimer != null) {
                    timeoutTimer.cancel();
               }
  
               timeoutTimer = new Timer();
               ResetStateTask task = new ResetStateTask();
               
               // Reset state after 120s
               timeoutTimer.schedule(task, 120*1000);
          }
     }
     
     /**
      * Makes sure the zoom view is on a change page, loading a fresh about:changeN with content
      * type 0 if not, and records that URL in backUrls.
      */
     private void ensureCurrentUrl() {
          String currentUrl = zoomWebView.getUrl();
          if (!BrowserUtils.isChangePage(currentUrl)) {
               currentUrl = nextChangeUrl();
               zoomWebView.loadUrlInView(currentUrl, null, false, 0);
          }
          
          addToBackList(currentUrl);
     }

     /**
      * Same as ensureCurrentUrl but for the direct view. A newly loaded change URL also goes into
      * skipUrls. Called right after ensureCurrentUrl, the zoom view gets about:change0 and the
      * direct view gets about:change1.
      */
     final void reloadWithChangeUrl() {
          if (webView != null) {
               webView.stopLoading();
               
               String currentUrl = webView.getUrl();
               if (!BrowserUtils.isChangePage(currentUrl)) {
                    currentUrl = nextChangeUrl();
                    addToUrlSet(currentUrl);
                    webView.loadUrl(currentUrl);
               }
               
               addToBackList(currentUrl);
          }
     } 
     
     final String nextChangeUrl() {
          changeUrlCounter += 1;
          
          return "about:change" + changeUrlCounter;
     }
     
     final String nextErrorUrl() {
          errorUrlCounter += 1;
          
          return "about:error" + errorUrlCounter;
     }
     
     /**
      * Only acts when the attached view shows a change page or a blank URL. The zoom view reloads
      * lastValidUrl with load flags 1023. The direct view loads the next about:errorN with the
      * valid network URL in its fragment, which tryNavigateNextPage later reads to move forward.
      */
     private void reloadAfterError() {
          if ( (isZoomMode()) && (zoomWebView != null) ) {
               String zUrl = zoomWebView.getUrl();
               if ( (BrowserUtils.isChangePage(zUrl)) || (BrowserUtils.isBlankUrl(zUrl)) ) {               
                    zoomWebView.loadUrlWithFlags(lastValidUrl, 1023, false);
               }          
          }
          else if ((!isZoomMode()) && (webView != null)) {
               String currentUrl = webView.getUrl();
               if ( (BrowserUtils.isChangePage(currentUrl)) || (BrowserUtils.isBlankUrl(currentUrl)) ) {
                    String errorUrl = nextErrorUrl();
                    
                    String validUrl = getValidUrl();
                    if (BrowserUtils.isNetworkUrl(validUrl)) {
                         errorUrl = BrowserUtils.appendFragment(errorUrl, validUrl);
                    }
                    webView.loadUrl(errorUrl);
               }
          }
     }
     
     // Loads the page kept in the fragment of the next error page
     private boolean tryNavigateNextPage() {
          // Needs a non-null direct view. The next history entry must be an error page with a
          // non-empty fragment; the fragment is loaded as a click in mode 1, so it opens in the
          // direct view. A false result tells goForwardWebView to use a plain goForward.
          String currentUrl = webView.getUrl();
          if ( (BrowserUtils.isChangePage(currentUrl)) || (BrowserUtils.isBlankUrl(currentUrl)) ) {
               BackForwardList webViewBackForwardList = webView.getBackForwardList();
               if (webViewBackForwardList != null) {
                    int nextItemIndex = webViewBackForwardList.getCurrentIndex() + 1;
                    if (nextItemIndex < webViewBackForwardList.getSize()) {
                         String nextUrl = webViewBackForwardList.getItemAtIndex(nextItemIndex).getUrl();
                         if (BrowserUtils.isErrorPage(nextUrl)) {
                              String fragment = BrowserUtils.getUrlFragment(nextUrl);
                              if (fragment != null && fragment.trim().length() > 0) {
                                   loadUrlWithBlankCheck(fragment, true, 1);
                                   return true;
                              }
                         }
                    }
               }
          }
          
          return false;
     }
     
     public static int getScreenWidth() {
          return screenWidth;
     }
     
     /**
      * Installs the zoom delegates, records the view in sZoomWebView and collapses its zoom
      * controls to 0x0 when it has them.
      */
     private ZoomiWebView createZoomiWebView(Context context) {
          ZoomiWebView zView = (ZoomiWebView)WebViewFactory.create(context, WebViewFactory.TYPE_ZOOMI);
          
          zView.setWebViewClient(zoomiClientDelegate);
          zView.setWebChromeClient(zoomiChromeDelegate);
          
          zView.setLongClickable(true);
          zView.setVerticalFadingEdgeEnabled(false);

          zView.setBackgroundColor(Color.WHITE);
          
          sZoomWebView = zView;
          /* Hide zoomController */
          View zoomControls = zView.getZoomController().getZoomControls();
          if (zoomControls != null) {
               zoomControls.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
          }
          
          return zView;
     }
     
     /**
      * Direction 0 moves through the direct view's history and attaches it; any other value does
      * the same for the zoom view. A URL from skipUrls is only consumed. A URL found in backUrls
      * means the crossing is being undone, so both markers are removed and the view goes back.
      * Otherwise both URLs are recorded and it goes forward. When the chosen view cannot move, the
      * other view moves instead and no switch happens.
      */
     void navigateBackForward(int direction, String currentUrl) {
          boolean skipped = skipUrls.contains(currentUrl);
          
          if (direction == 0) {
               if (skipped) {
                    removeFromUrlSet(currentUrl);
               }
               else if (removeFromBackList(currentUrl)) {
                    removeFromBackList(webView.getUrl());
                    
                    if (!webView.canGoBack()) {
                         zoomWebView.goBack();
                         return;
                    }                    
                    
                    webView.goBack();
               } else {
                    addToBackList(currentUrl);
                    addToBackList(webView.getUrl());
                    
                    if (!webView.canGoForward()) {
                         zoomWebView.goForward();
                         return;
                    }
                    
                    webView.goForward();
               }
               
               if ( (!skipped) && (zoomMode) ) {
                    setWebView(webView);
               }
          }
          else {
               if (skipped) {
                    removeFromUrlSet(currentUrl);
               } else if (removeFromBackList(currentUrl)) {
                    removeFromBackList(zoomWebView.getUrl());
                    
                    if (!zoomWebView.canGoBack()) {
                         webView.goBack();
                         return;
                    }
                    
                    zoomWebView.goBack();
               } else {
                    addToBackList(currentUrl);
                    addToBackList(zoomWebView.getUrl());
                    
                    if (!zoomWebView.canGoForward()) {
                         webView.goForward();
                         return;
                    }
                    
                    zoomWebView.goForward();
               }
               
               if ( (!skipped) && (!zoomMode) ) {
                    setZoomiWebView(zoomWebView);
               }
          }
     }
     
     /**
      * Keys the URL to the current blank-page count with toggle count 1. An entry equal to it
      * under PageKey's equals is removed first, so the new one is appended once at the end.
      */
     private void addBlankPage(String currentUrl, boolean isClickAction) {
          if (currentUrl != null) {
               PageKey pageKey = new PageKey(this);
               pageKey.key = currentUrl;
               // Use next blank page's index to make page unique
               pageKey.index = countBlankPages(isClickAction, "addBlankPage");
               pageKey.count = 1;
               pageKeys.remove(pageKey);
               pageKeys.add(pageKey);
          }
     }
     
     private void loadUrlInternal(String url, boolean isClickAction, int loadMode,
               byte[] postData, boolean isPostMethod) {
          // Uses the static view mode as the content type, which makes mode-3 loads follow the
          // user's view preference.
          loadUrlEntry(url, isClickAction, loadMode, postData, isPostMethod, getCurrentViewMode());
     }
    
     /**
      * Always 0, so computeScale uses the full screen width.
      */
     public static int getTopInset() { 
          return 0;
     }
     
     private static synchronized void loadWapListsAsync0() {
     }
     
     /**
      * Three failures of one kind within 120 seconds switch to timeout mode through handleErrorUrl
      * and reset that counter; otherwise the URL is retried in the direct view. For example,
      * failures at 0, 30 and 60 seconds trigger timeout mode on the third. A failure 150 seconds
      * after the first resets the count to 0 and is only retried, so the next failure opens a new
      * window.
      */
     private void handleServerError(String checkString, String url) {
          // Three errors within two minutes switch to the timeout mode
          if ("server".equals(checkString)) {
               serverErrorCount++;
               if (serverErrorCount == 1) {
                    serverErrorWindowStart = System.currentTimeMillis();
               } else if (System.currentTimeMillis() - serverErrorWindowStart >= 120 * 1000) {
                    serverErrorCount = 0;
               } else if (serverErrorCount >= 3) {
                    serverErrorCount = 0;
                    handleErrorUrl(url);
                    return;
               }
               loadRedirectUrl(url);
          } else {
               errorCount++;
               if (errorCount == 1) {
                    errorWindowStart = System.currentTimeMillis();
               } else if (System.currentTimeMillis() - errorWindowStart >= 120 * 1000) {
                    errorCount = 0;
               } else if (errorCount >= 3) {
                    errorCount = 0;
                    handleErrorUrl(url);
                    return;
               }
               loadRedirectUrl(url);
          }
     }
     
     /**
      * viewMode must be a valid index into browserModeValues and StatCodes.modes. The preference
      * is committed synchronously, then message 6002 is sent on the bus.
      */
     private static void saveViewMode(int viewMode) {
          SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(Browser.getInstance());
          SharedPreferences.Editor editor = sp.edit();
          String viewmode = BrowserSettings.browserModeValues[viewMode];
          editor.putString("browser_mode", viewmode);
          editor.commit();
          
          MessageBus.getInstance().send(6002);
          
          StatsManager.getInstance().add(StatCodes.modes[viewMode], 1);
     }
     
     /**
      * True for URLs that count in page statistics: not blank, not file and not a change page.
      */
     static public boolean isNormalUrl(String url) {
          return (!BrowserUtils.isBlankUrl(url)) && (!(BrowserUtils.isFileUrl(url))) && (!(BrowserUtils.isChangePage(url)));
     }
     
     /**
      * During timeout setViewModeId does nothing, so the value saved is the forced mode 2 rather
      * than the one requested.
      */
     private static void applyViewMode(int mode) {
          setViewModeId(mode);
          
          saveViewMode(getCurrentViewMode());
     }
     
     private static void setDirectFlag(int flag) {
          directViewFlags |= flag;
     }
     
     /**
      * Records a PageKey for the URL, then reloads it in mode 1, which opens it in the direct
      * view.
      */
     private void loadRedirectUrl(String url) {
          addToHistory(url);
          loadUrlWithBlankCheck(url, false, 1);
     }
     
     private static void clearDirectFlag(int flag) {
          directViewFlags &= (~flag);
     }
     
     /**
      * Order matters: the timeout must be active before loadUrlAndReset, so that loadUrlEntry
      * sends this mode-3 load to the direct view.
      */
     private void handleErrorUrl(String url) {
          addToHistory(url);
          scheduleTimeout();
          loadUrlAndReset(url);
     }
     
     /**
      * Plants change pages in both histories before a switch, so that navigateBackForward and
      * getHistoryUrls can find the boundary later.
      */
     private void switchModeIfChanged(boolean mode) {
          if (zoomMode != mode) {
               ensureCurrentUrl();
               reloadWithChangeUrl();
          }
     }
     
     /**
      * Walks backwards so that removing an entry does not shift the ones still to be checked.
      */
     private void removeBlankPagesAfter(int lastIndex) {
          for (int i = pageKeys.size() - 1; i >= 0; i--) {
             if (((PageKey)pageKeys.get(i)).index > lastIndex) {
                  pageKeys.remove(i);
             }
          }
     }
     
     /**
      * mode true means the zoom view, because defaultZoomMode is true. Nothing happens when the
      * requested view is already attached.
      */
     void switchView(boolean mode) {
          if (zoomMode != mode) {
               if (mode == defaultZoomMode) {
                    setZoomiWebView(zoomWebView);
               } else {
                    setWebView(webView);
               }
          }
     }
          
     private boolean isSpecialUrl(String url) {
          return BrowserUtils.isFileUrl(url) || BrowserUtils.isHttpsUrl(url) 
                    || URLUtil.isJavaScriptUrl(url);
     }
     
     /**
      * Loads into the zoom view with content type 2 and mode byte 1.
      */
     private void loadInZoomView(String url) {
          zoomWebView.stopLoading();
          zoomWebView.loadUrlWithMode(url, (byte) 1, 2);
     }

     private void applyModeChange(boolean mode) {
          switchModeIfChanged(mode);
          switchView(mode);
     }
     
     public static boolean isTimeoutActive() {
          synchronized (timerLock) {
               return timeoutTimer != null;
          }
     }
     
     // Fully manual view mode toggling
     public static void toggleViewMode() {
          // XOR with 3 swaps modes 1 and 2; mode 0 becomes 3, which getCurrentViewMode reads back
          // as 2. The result is stored and persisted through applyViewMode.
          applyViewMode(getCurrentViewMode() ^ 3);
     }
     
     private void addToUrlSet(String currentUrl) {
          if (currentUrl != null && !skipUrls.contains(currentUrl)) {
               skipUrls.add(currentUrl);
          }
     }
     
     /**
      * Returns 2 when the current mode is 2 and 0 for modes 0 and 1, since the mode is clamped to
      * at most 2.
      */
     public static int getViewModeBits() {
          return getCurrentViewMode() & 2;
     }

     private boolean removeFromUrlSet(String currentUrl) {
          if (currentUrl != null && skipUrls.remove(currentUrl)) {
               return true;
          }
          
          return false;
     }
     
     /**
      * Any direct flag forces 2. Otherwise viewModeId is capped at 2, so a stored 3 reads as 2
      * while 0 and 1 pass through.
      */
     public static int getCurrentViewMode() {
          return (directViewFlags == 0) ? Math.min(viewModeId, 2) : 2;
     }

     final void addToBackList(String url) {
          if (url != null && !backUrls.contains(url)) {
               backUrls.add(url);
          }
     }

     private boolean removeFromBackList(String url) {
          if (url != null && backUrls.remove(url)) {
               return true;
          }
          
          return false;
     }
    
     private void addToHistory(String url) {
          addBlankPage(url, false);
     }
     
     // This flag has the highest priority
     public static void setForceDirectViewMode(boolean direct) {
          if (direct) {
               setDirectFlag(1);
          } else {
               clearDirectFlag(1);
          }
     }
     
     /**
      * Ignored while timeout mode is active, so the forced mode 2 holds until the timer is
      * cleared.
      */
     public static void setViewModeId(int id) {
          if (!isTimeoutActive()) {
               viewModeId = id;
          }
     }
     
     /**
      * Like most accessors below, this forwards to the attached view. getViewMode returns 2 for
      * the direct view and 1 for the zoom view.
      */
     public String getOriginalUrl() {
          return (2 == getViewMode()) ? webView.getOriginalUrl() : zoomWebView.getOriginalUrl();
     }
     
     public boolean hasPendingContent() {
          return (2 == getViewMode()) ? webView.hasPendingContent() : zoomWebView.hasPendingContent();
     }
     
     public void goBack() {
          goBackWebView();
     }
     
     public void goForward() {
          goForwardWebView();
     }
     
     public int getContentHeight() {
          return 2 == getViewMode() ? webView.getContentHeight() : zoomWebView.getContentHeight();
     }
      
     /**
      * Returns 0 in direct mode after destroyWebViews has nulled the direct view.
      */
     public int getWebViewScrollY() {
          return 2 == getViewMode() ? (webView == null ? 0 : webView.getScrollY()) : zoomWebView.getScrollY();
     }
     
     public int getWebViewScrollX() {
          return 2 == getViewMode() ? (webView == null ? 0 : webView.getScrollX()) : zoomWebView.getScrollX();
     }
      
     public float getScale() {
          return 2 == getViewMode() ? webView.getScale() : zoomWebView.getScale();
     }

     public int getEmbeddedTitleBarHeight() {
          return embeddedTitleBar == null ? 0 : embeddedTitleBar.getHeight();
     }
     
     public void resumeTimers() {
          if (2 == getViewMode()) {
               webView.resumeTimers();
          } else {
               zoomWebView.resumeTimers();
          }
     }
     
     /**
      * Resumes only the attached view's timers, the same as resumeTimers.
      */
     public void resumeAllTimers() {
          if (2 == getViewMode()) {
               webView.resumeTimers();
          } else {
               zoomWebView.resumeTimers();
          }
     }
     
     public String getTitle() {
          return (2 == getViewMode()) ? webView.getTitle() : zoomWebView.getTitle();
     }
    
     public SslCertificate getCertificate() {
          return (2 == getViewMode()) ? webView.getCertificate() :  zoomWebView.getCertificate();
     }
     
     /**
      * Any certificate at all on the attached view counts as secure.
      */
     public boolean isSecure() {
          return getCertificate() != null;
     }

     public int getProgress() {
          return (2 == getViewMode()) ? (webView == null ? 0 : webView.getProgress()) : zoomWebView.getProgress();
     }
    
     public void clearFormData() {
          if (webView != null) {
               webView.clearFormData();
          }
          
          if (zoomWebView != null) {
               zoomWebView.clearFormData();
          }
     }
     
     public void clearHistory() {
          if (webView != null) {
               webView.clearHistory();
          }

          if (zoomWebView != null) {
               zoomWebView.clearHistory();
          }
     }
     
     public boolean canGoBack() {
          return isZoomMode() ? zoomWebView.canGoBack() : webView.canGoBack();
     }
     
     public boolean canGoForward() { 
          return isZoomMode() ? zoomWebView.canGoForward(): webView.canGoForward();
     }
     
     public void goBackWebView() {
          if (isZoomMode()) {
               zoomWebView.goBack();
          } else {
               webView.goBack();
          }
     }
     
     /**
      * Both views are stopped before moving. In the direct view a forward step first tries to skip
      * a change page into the URL stored in the next error page.
      */
     public void goForwardWebView() {
          if (zoomWebView != null) {
               zoomWebView.stopLoading();
          }
          
          if (webView != null) {
               webView.stopLoading();
          }
          
          if (isZoomMode()) {
               zoomWebView.goForward();
          } else {
               if (!tryNavigateNextPage()) {
                    webView.goForward();
               }
          }
     }
     
     public void emulateShiftHeld() {
          if (isZoomMode()) {
               zoomWebView.emulateShiftHeld();
          } else {
               webView.emulateShiftHeld();
          }
     }
     
     public boolean isZoomEnabled() {
          // Returns false when the device disables plain zoom and the direct view is attached.
          // Otherwise it asks the attached view, and a null view gives false.
          return (!DeviceUtils.isPlainZoomDisabled() || isZoomMode()) ? (!isZoomMode() ? (webView != null ? webView.isZoomEnabled() : false) : (zoomWebView != null ? zoomWebView.isZoomEnabled() : false)) : false;
     }
     
     public void endTextSelection() {
          if (!isZoomMode()) {
               webView.endTextSelection();
          } else {
               zoomWebView.endTextSelection();
          }
     }
     
     public void copySelectedText() {
          if (!isZoomMode()) {
               webView.copySelectedText();
          } else {
               zoomWebView.copySelectedText();
          }
     }

     public String getSelectedText() {
          return !isZoomMode() ? webView.getSelectedText() : zoomWebView.getSelectedText();
     }
     
     public boolean needsScroll() {
          // Compares the scaled content height with the frame's own height plus its scrollY, using
          // exact float equality.
          return getContentHeight() * getScale() != getHeight() + getScrollY();
     }
     
     // Count blank pages
     public int countBlankPages(boolean isClickAction, String tag) {
          int count = 0;
          int count1 = 0;
          int count2 = 0;
          
          if (webView != null) {
               int currentIndex = isClickAction ? 1 : 0;
               currentIndex += webView.getBackForwardList().getCurrentIndex();
               count1 = Math.max(0, currentIndex);
          }
          
          if (zoomWebView != null) {
               count2 = Math.max(0, zoomWebView.getHistoryIndex());
          }
          
          if ((count1 != 0) || (count2 != 0)) {
               if (count2 == 0) {
                    count2 = -1;
               }
               if (count1 == 0) {
                    count1 = -1;
               }
               count = count2 + count1 + 1;
          }
          
          return count;
     }
     
     /**
      * Returns null before the frame has a size. The output is MAX_THUMBNAIL_WIDTH wide, clamped
      * to the source width, and 7/6 of that tall. The source from row height down is scaled to
      * that width, and anything below the output is clipped. For example, an 800x1280 source with
      * width 200 and height 80 maps 1200 rows to 300 inside a 200x233 bitmap.
      */
     public Bitmap captureThumbnail(int MAX_THUMBNAIL_WIDTH, int extraHeight, int height) {
          Bitmap bitmap;
          
          int width = getWidth();
          int viewHeight = getHeight();
          
          if (width <= 0 || viewHeight <= 0) {
               return null;
          }
          
          if (isZoomMode()) {
               // Use original size
               Bitmap original = Bitmap.createBitmap(width, viewHeight, Bitmap.Config.ARGB_4444);
               // The zoom view is drawn into a full-size bitmap, which is recycled once the
               // thumbnail is copied.
               zoomWebView.draw(new Canvas(original));
               
               if (MAX_THUMBNAIL_WIDTH > original.getWidth()) {
                    MAX_THUMBNAIL_WIDTH = original.getWidth();
               }
               
               bitmap = Bitmap.createBitmap(MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_WIDTH * 7 / 6, Bitmap.Config.ARGB_4444);
               Canvas canvas2 = new Canvas(bitmap);
               canvas2.drawBitmap(original, new Rect(0, height, original.getWidth(), original.getHeight()), 
                     new Rect(0, 0, MAX_THUMBNAIL_WIDTH, (original.getHeight() - height) * MAX_THUMBNAIL_WIDTH / original.getWidth()),
                     null);
               
               original.recycle();
          } else {
               Bitmap.createBitmap(width, viewHeight, Bitmap.Config.ARGB_4444);
               // The direct view's drawing cache is switched on only for this copy and off again
               // afterwards.
               asViewGroup(webView).setDrawingCacheEnabled(true);
               Bitmap cache = asViewGroup(webView).getDrawingCache();
               
               if (MAX_THUMBNAIL_WIDTH > cache.getWidth()) {
                    MAX_THUMBNAIL_WIDTH = cache.getWidth();
               }
               
               bitmap = Bitmap.createBitmap(MAX_THUMBNAIL_WIDTH, MAX_THUMBNAIL_WIDTH * 7 / 6, Bitmap.Config.ARGB_4444);
               Canvas canvas2 = new Canvas(bitmap);
               canvas2.drawBitmap(cache, new Rect(0, height, cache.getWidth(), cache.getHeight()), 
                     new Rect(0, 0, MAX_THUMBNAIL_WIDTH, (cache.getHeight() - height) * MAX_THUMBNAIL_WIDTH / cache.getWidth()),
                     null);
              
               asViewGroup(webView).setDrawingCacheEnabled(false);
          }
          
          return bitmap;
     }
     
     public BackForwardList saveState(Bundle b) {
          if (2 == getViewMode()) {
               return webView.saveTabState(b);
          } else {
               return zoomWebView.saveTabState(b);
          }
     }
     
     public void scrollWebViewTo(int x, int y) {
          if (2 == getViewMode()) {
               webView.scrollTo(x, y);
          } else {
               zoomWebView.scrollTo(x, y);
          }
     }

     /**
      * Both views, including the detached one, get the frame's bounds.
      */
     public void layoutWithWebViews(int left, int top, int right, int bottom){           
           super.layout(left,top,right,bottom);
           zoomWebView.layout(left, top, right, bottom);
           if(webView != null)
                asViewGroup(webView).layout(left, top, right, bottom);
     }
     
     /**
      * Does nothing during timeout or when the attached view already shows this type. Otherwise it
      * reloads the URL in mode 3 with the requested content type.
      */
     public void switchViewType(int viewType, String url) {
          if (url != null && !isTimeoutActive() && getCurrentViewType() != viewType) {
               loadUrlWithMode(url, false, 3, viewType);
          }
     }
     
     public void requestFocusNodeHref(Message message) {
          if (2 == getViewMode()) {
               webView.requestFocusNodeHref(message);
          } else {
               zoomWebView.requestFocusNodeHref(message);
          }
     }
     
     /**
      * Forwards with no post data and the static view mode as content type.
      */
     public void loadUrlWithBlankCheck(String url, boolean isClickAction, int loadMode) {
          loadUrlInternal(url, isClickAction, loadMode, null, false);
     }
     
     public void loadUrlWithMode(String url, boolean isClickAction, int loadMode, int contentViewType) {
          loadUrlEntry(url, isClickAction, loadMode, null, false, contentViewType);
     }
     
     public void loadUrlWithData(String url, boolean isClickAction, int loadMode, byte[] postData, boolean isPostMethod) {
          loadUrlInternal(url, isClickAction, loadMode, postData, isPostMethod);
     }
     
     public void onPauseView(boolean isCalledFromApp) {
          // The reflective onPause on the direct view runs only when the call does not come from
          // the app and the direct view is attached. Its result decides whether onResumeView
          // undoes it.
          if ((2 == getViewMode()) && (!isCalledFromApp)) {
               // Pause timers in a hack way
               pausedWithTimers = BrowserUtils.invokeNoArgMethod(WebView.class, webView, "onPause");
          }
     }
     
     /**
      * Routes custom message types 1000 to 1003 to their handlers and returns true for them. A
      * null URL or any other type returns false. Type 1000 posts a FrameRefreshRunnable on the
      * zoom view's message queue.
      */
     public boolean handleCustomMessage(int msgType, String checkString, String url) {
          if (url != null) {
               if (msgType == 1003) {
                    handleServerError(checkString, url);
                    return true;
               } else if (msgType == 1002) {
                    loadRedirectUrl(url);
                    return true;
               } else if (msgType == 1001) {
                    handleErrorUrl(url);
                    return true;
               } else if (msgType == 1000) {
                    zoomWebView.post(new FrameRefreshRunnable(this));
                    return true;
               }
          }
          
          return false;
     }
     
     public boolean restorePicture(Bundle b, File src) {
          if (2 == getViewMode()) {
               return webView.restorePicture(b, src);
          } else {
               return zoomWebView.restorePicture(b, src);
          }
     }
     
     /**
      * Consumes the pending-detection flag on its first call and returns true whenever detection
      * was pending, even if the URL is skipped. about:, javascript: and file: URLs are skipped.
      * For other URLs it resets the clip list and injects a call to accessor.detectWap1Page with
      * the page body and URL.
      */
     public boolean checkJsDetect(ContentWebView contentWebView, String url)
     {
          if (jsDetectPending) {
               jsDetectPending = false;
               
               if (!URLUtil.isAboutUrl(url) && !URLUtil.isJavaScriptUrl(url) && !URLUtil.isFileUrl(url)) {
                    clipViewUrls.clear();
                    addClipView("WV.receiveTitle");
                    Logger.debug("clipView", "clear...detect before");

                    Logger.debug("jsDetect", "do js detect");
                    // Escape the url so it stays inside the JavaScript string literal
                    String escapedUrl = url == null ? null : url.replace("\\", "\\\\").replace("'", "\\'");
                    contentWebView.loadUrl("javascript:accessor.detectWap1Page('" +
                         "complete" +
                         "', " + "document.body.innerHTML" +
                         ", '" + escapedUrl + "', '3');");
               }
               
               return true;
          }
          
          return false;
     }
     
     public BackForwardList restoreState(Bundle b) {
          if (2 == getViewMode()) {
               return webView.restoreTabState(b);
          } else {
               return zoomWebView.restoreTabState(b);
          }
     }
     
     public void configureSettings(int viewType) {
          // Both branches enable DOM storage, JavaScript and databases on the attached view. The
          // zoom view also gets a wide viewport, and the direct view takes focus.
          if (isZoomMode()) {
               if (zoomWebView != null) {
                    zoomWebView.getTabSettings().setDomStorageEnabled(true);
                    zoomWebView.getTabSettings().setJavaScriptEnabled(true);
                    zoomWebView.getTabSettings().setDatabaseEnabled(true);
                    zoomWebView.getTabSettings().setUseWideViewPort(true);
               }
          } else if (webView != null) {
               webView.getTabSettings().setDomStorageEnabled(true);
               webView.getTabSettings().setJavaScriptEnabled(true);
               webView.getTabSettings().setDatabaseEnabled(true);
               webView.requestFocus();
          }
     }
     
     public void addClipView(String url) {
          clipViewUrls.add(url);
          Logger.debug("clipView", "add " + url);
     }
     
     /**
      * With recover true, the attached view is moved off a change or blank page after stopping;
      * see reloadAfterError.
      */
     public void stopLoading(boolean recover) {
          stopAllLoading();
          if (recover) {
               reloadAfterError();
          }
     }
     
     public boolean savePicture(Bundle b, File dest) {
          if (2 == getViewMode()) {
               return webView.savePicture(b, dest);
          } else {
               return zoomWebView.savePicture(b, dest);
          }
     }
     
     public String[] getHttpAuthUsernamePassword(String host, String realm) {
          if (2 == getViewMode()) {
               return webView.getHttpAuthUsernamePassword(host, realm);
          } else {
               return zoomWebView.getHttpAuthUsernamePassword(host, realm);
          }
     }
     
     /**
      * Only the sign counts: any positive delta moves one step forward and any negative delta one
      * step back.
      */
     public void navigateByDelta(int delta) {
          if (delta > 0) {
               goForwardWebView();
          } else if (delta < 0) {
               goBackWebView();
          }
     }
     
     /**
      * Clears the cover only when it is active and the URL was registered through addClipView;
      * otherwise it just logs.
      */
     public void removeClipView(String url) {
          if (clipViewActive) {
               if (clipViewUrls.contains(url)) {
                    clearClipView();
                    Logger.debug("clipView", url + " remove clipView");
               } else {
                    Logger.debug("clipView", url + " has clipView******");
               }
          } else {
               Logger.debug("clipView", url + " no clipView-------");
          }
     }
     
     public boolean pageUp(boolean top) {
          boolean result;
          
          // context must be a BrowserActivity. The attached view's scroll is offset by the menu
          // bar height before paging.
          int h = ((BrowserActivity)context).getMenuBarHeight();
          
          if (2 == getViewMode()) {
               if (h > 0) {
                    asViewGroup(webView).scrollBy(0, h);
               }
               
               result = webView.pageUp(top);
          } else {
               if (h > 0) {
                   zoomWebView.scrollBy(0, h);
               }
               
               result = zoomWebView.pageUp(top);
          }
          return result;
     }
     
     /**
      * Reports the view attached to this frame (1 zoom, 2 direct), unlike getCurrentViewMode,
      * which reports the shared preference.
      */
     public int getViewMode() {
          return isZoomMode() ? 1 : 2;
     }
     
     /**
      * Reloads through mode 3 as a click, so the URL goes through detection and the view-mode
      * choice again.
      */
     public void loadUrlAndReset(String url) {
          loadUrlWithBlankCheck(url, true, 3);
     }
     
     public boolean pageDown(boolean top) {
          boolean result;

          int h = ((BrowserActivity)context).getMenuBarHeight();

          if (2 == getViewMode()) {
               if (h > 0) {
                   asViewGroup(webView).scrollBy(0, -h);
               }
               result = webView.pageDown(top);
          } else {
               if (h > 0) {
                   zoomWebView.scrollBy(0, -h);
               }    
               result = zoomWebView.pageDown(top);
          }
          return result;
     }
     
     /**
      * 2 for the direct view; in the zoom view, the content type it is showing. reload compares
      * this with the static view mode.
      */
     public int getCurrentViewType() {
          return (isZoomMode() ? zoomWebView.getContentViewType() : 2);
     }
     
     public void clearCache(boolean cacheInMemory) {
          if (webView != null) {
               webView.clearCache(cacheInMemory);
          }
          
          if (zoomWebView != null) {
               zoomWebView.clearCache(cacheInMemory);
          }
     }
     
     /**
      * Always the direct view, whichever view is attached.
      */
     public ContentWebView getCurrentWebView() {
          return webView;
     }
     
     public void setErrorBackground(boolean nightMode) {
          View view = errorPageView;
          if (view != null) {
               view.setBackgroundColor(nightMode ? Color.rgb(22, 28, 41) : Color.WHITE);
          }
     }
     
     // Remember the last network url
     public boolean setLastValidUrl(String url) {
          if (!BrowserUtils.isNetworkUrl(url)) {
               return false;
          }
          
          lastValidUrl = url;
          
          return true;
     }
     
     public ZoomiWebView getZoomiWebView() {
          return zoomWebView;
     }

     /**
      * Inflates the error layout once, wiring its refresh and go-back buttons. It is detached from
      * any earlier parent, because a view can have only one parent. Measuring and laying it out at
      * the frame's exact size lets it cover the page before the next layout pass. setErrorPage
      * tags it "error", which is what hasErrorPage looks for.
      */
     public void showErrorPage(boolean show) {
          if (show) {
              if (errorPageView == null) {
                  errorPageView = LayoutInflater.from(getContext()).inflate(R.layout.cannot_display_page, null);
                  errorPageView.setClickable(true);
                  errorPageView.findViewById(R.id.refresh).setOnClickListener(
                          new FrameSettingsClickListener(this));
                  errorPageView.findViewById(R.id.goback).setOnClickListener(
                          new FrameBackClickListener(this));
              }

              // Make sure error page has no parent
              if (errorPageView.getParent() != null) {
                  ((ViewGroup) errorPageView.getParent()).removeView(errorPageView);
              }
              
              if (BrowserSettings.getInstance().isNightMode()) {
                   setErrorBackground(true);
              }

              errorPageView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                      MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));

              errorPageView.layout(0, 0, getWidth(), getHeight());
              setErrorPage(errorPageView);
          } else {
              if (errorPageView != null && errorPageView.getParent() != null) {
                  // If error already contained in parent view,then remove
                  ((ViewGroup) errorPageView.getParent()).removeView(errorPageView);
                  Logger.debug("WebViewPage", "------------------not display page removed---------------------\n");
              }
          }
     }
     
     public boolean isClipViewActive() {
          return clipViewActive;
     }
     
     /**
      * Detaches both white cover views and empties the clip list.
      */
     public void clearClipView() {
          clipViewActive = false;
          asViewGroup(webView).removeView(webViewCover);
          zoomWebView.removeView(zoomiCover);
          clipViewUrls.clear();
          Logger.debug("clipView", "clear...after remove clip");
     }
     
     /**
      * When the attached view's type equals the static view mode, the attached view reloads in
      * place. If they differ, a file, https or javascript URL reloads in the direct view; any
      * other URL is recorded and re-dispatched through loadUrlAndReset. For example, with the
      * direct view attached and the mode set to 1, 2 differs from 1, so the URL is re-dispatched.
      */
     public void reload() {
          String validUrl = getValidUrl();
          if (qihooViewClient != null) {
               qihooViewClient.onLoadUrl(this, validUrl);
          }
          reloading = true;
          blankPageFlag = false;
          
          if (getCurrentViewType() == getCurrentViewMode()) {
               if (isZoomMode()) {
                    zoomWebView.stopLoading();
                    // A zoom view showing content type 2, with load flags other than 1025, gets a
                    // PageKey before reloading.
                    if (zoomWebView.getContentViewType() == 2 && zoomWebView.getLoadFlags() != 1025) {
                         addToHistory(validUrl);
                    }
                    zoomWebView.reload();
               } else {
                    webView.stopLoading();
                    String currentUrl = webView.getUrl();
                    // An error, change or blank page is replaced by a fresh load of the valid URL
                    // instead of a reload; only a real page uses webView.reload.
                    boolean isError = BrowserUtils.isErrorPage(currentUrl);
                    if (isError) {
                         addToHistory(currentUrl);
                    }
                    if (!BrowserUtils.isChangePage(currentUrl) && !isError && !BrowserUtils.isBlankUrl(currentUrl)) {
                         webView.reload();
                    } else {
                         webView.loadUrl(validUrl);
                    }
                    if (isNormalUrl(validUrl)) {
                         StatsManager.getInstance().add(StatCodes.browserDailyOpenPageOps, 1);
                    }
               }
          } else if (isSpecialUrl(getCurrentUrl())) {
               webView.reload();
               if (isNormalUrl(validUrl)) {
                    StatsManager.getInstance().add(StatCodes.browserDailyOpenPageOps, 1);
               }
          } else {
               addToHistory(getCurrentUrl());
               loadUrlAndReset(validUrl);
          }
          
          if (isNormalUrl(validUrl)) {
               StatsManager.getInstance().add(StatCodes.clickAllPagePv, 1);
          }
     }
     
     public boolean isZoomMode() {
          return zoomMode;
     }

     /** 2 while the blank page stands in for a page that is still loading. */
     public int getPageState() {
          return blankPageFlag ? 2 : 0;
     }

     public boolean isBlankPage() {
          return blankPageFlag;
     }

     public boolean isLoaded() {
          // Progress of the attached view; 100 or more counts as loaded.
          return getProgress() >= 100;
     }

     public boolean isSelectingText() {
          // Text selection is tracked only for the zoom view, so this is always false in the
          // direct view.
          return isZoomMode() && zoomWebView.selectingText;
     }

     public void clearSelection() {
          if (isZoomMode()) {
               zoomWebView.endTextSelection(); // ends the selection, as the selection menu does
          }
     }

     public boolean canPageDown() {
          // Strict comparison: content exactly filling the remaining height means no further page.
          return getContentHeight() * getScale() > getWebViewScrollY() + getHeight();
     }

     /** The scale that shows a page laid out at densityDpi on this screen, whose dpi is density. */
     public static float getScaleForDensity(int densityDpi) {
          // For example, density 240 and densityDpi 160 give 1.5.
          return density / densityDpi;
     }
     
     public boolean hasErrorPage() {
          // The direct view reports an error only when a child tagged "error" is present. The zoom
          // view also reports one when its own hasLoadError is true.
          return (2 == getViewMode()) ? (asViewGroup(webView).findViewWithTag("error") != null) : (zoomWebView.findViewWithTag("error") != null) || zoomWebView.hasLoadError();
     }
     
     public String getCurrentUrl() {
          // Returns "" in the direct view after destroyWebViews.
          return (!isZoomMode()) ? (webView != null ? webView.getUrl() : "") :
              zoomWebView.getUrl();
     }
     
     /**
      * Falls back to lastValidUrl on change, error and blank pages. It returns null if
      * lastValidUrl is itself an error page or was never set.
      */
     public String getValidUrl() {
          String currentUrl = getCurrentUrl();
          if (BrowserUtils.isChangePage(currentUrl) || BrowserUtils.isErrorPage(currentUrl)
                    || BrowserUtils.isBlankUrl(currentUrl)) {
                if (BrowserUtils.isErrorPage(lastValidUrl)) {
                    currentUrl = null;
                } else {
                     currentUrl = lastValidUrl;
                }
           }
           return currentUrl;
     }
     
     public BackForwardList getHistoryList() {
          return (2 == getViewMode()) ? webView.getBackForwardList() : zoomWebView.getBackForwardList();
     }

     public void setDownloadListener(DownloadListener dl) {
          webView.setDownloadListener(dl);
          zoomWebView.setDownloadListener(dl);
     }
     
     /**
      * If the view refuses the title bar, the field is cleared, so later view switches do not
      * reattach it and its height reads 0.
      */
     public void setEmbeddedTitleBarView(View view) {
          embeddedTitleBar = view;
          try {
               if (!isZoomMode()) {
                    webView.setEmbeddedTitleBarQ(view);
               } else {
                    zoomWebView.setEmbeddedTitleBarQ(view);
               }
          } catch (Exception e) {
               embeddedTitleBar = null;
               e.printStackTrace();
          }
     }

     public void setEmbededView(View view) {
          if (getViewMode() == 2) {
               webView.setEmbededView(view);
          } else {
               zoomWebView.setEmbededView(view);
          }
     }

     /**
      * The "error" tag is what hasErrorPage searches for.
      */
     public void setErrorPage(View v) {
          v.setTag("error");
          
          if (getViewMode() == 2) {
               webView.setEmbededView(v);
          } else {
               zoomWebView.setEmbededView(v);
          }
     }

     public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
          if (2 == getViewMode()) {
               webView.setHttpAuthUsernamePassword(host, realm, username, password);
          } else {
               zoomWebView.setHttpAuthUsernamePassword(host, realm, username, password);
          }
     }

     public void setInitialScale(int scaleInPercent) {
          if (2 == getViewMode()) {
               webView.setInitialScale(scaleInPercent);
          } else {
               zoomWebView.setInitialScale(scaleInPercent);
          }
     }
     
     public void setNetworkAvailable(boolean networkUp) {
           if (zoomWebView != null) {
                 zoomWebView.setNetworkAvailable(networkUp);
           }

           if (webView != null) {
                 webView.setNetworkAvailable(networkUp);
           }
     }

     public void setNightMode(boolean b) {
          webView.setBackgroundColor(b ? Color.BLACK : Color.WHITE);  
          webView.setNightMode(b); 
          zoomWebView.setNightMode(b); 
          
          if (webView instanceof View) ((View) webView).postInvalidate(); 
     }

     public void setQihooWebChromeClient(BrowserChromeClient client) {
          qihooChromeClient = client;
     }
     
     public void setQihooWebViewClient(BrowserWebViewClient client) {
          qihooViewClient = client;
     }
     
     public void setSavePassword(boolean save) {
          if (zoomWebView != null) {
               zoomWebView.getTabSettings().setSavePassword(save);
          }
          if (webView != null) {
               webView.getTabSettings().setSavePassword(save);
          }
     }

     public void setWapFlag(int wapFlag) {
          this.wapFlag = wapFlag;
     }
     
     /**
      * Moves an existing title bar onto the new view after detaching it from its old parent.
      * Removing both views leaves the new direct view as the only child, updates sWebView and
      * clears zoomMode. A null argument leaves everything as it was.
      */
     public void setWebView(ContentWebView newWebView) {
          if (newWebView == null) {
               return;
          }
          
          if (embeddedTitleBar != null) {
               BrowserUtils.removeFromParent(embeddedTitleBar);
               newWebView.setEmbeddedTitleBarQ(embeddedTitleBar);
          }
          
          this.removeView(asViewGroup(webView));
          this.removeView(zoomWebView);
          
          webView = newWebView;
          sWebView = newWebView;
          
          RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
          
          this.addView(asViewGroup(webView), lp);
          zoomMode = false;
     }
     
     /**
      * Mirror of setWebView for the zoom view: it updates sZoomWebView and sets zoomMode to true.
      */
     public void setZoomiWebView(ZoomiWebView newZoomWebView)  {
          if (newZoomWebView == null) {
              return;
          }
          
          if (embeddedTitleBar != null) {
               BrowserUtils.removeFromParent(embeddedTitleBar);
               newZoomWebView.setEmbeddedTitleBarQ(embeddedTitleBar);
          }
          
          this.removeView(zoomWebView);
          this.removeView(asViewGroup(webView));
          
          zoomWebView = newZoomWebView;
          sZoomWebView = newZoomWebView;
          
          this.addView(newZoomWebView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));  
          zoomMode = true;
     }
     
     /**
      * Builds one ordered URL list from both histories and leaves out the change pages that
      * separate them. A zoom list starting with a change page means the direct history came first.
      * In that case the direct history is read from 0 and the zoom list from 1; otherwise the zoom
      * list is read first and the direct history from 1.
      */
     public ArrayList getHistoryUrls() {
          ArrayList result = new ArrayList();
          
          BackForwardList whole = webView.getBackForwardList();
          ArrayList activeList = zoomWebView.getUrlList();
          
          int firstChangeUrl = 0;
          int indexInBackForward = 0;
          int indexInActiveList = 0;
          
          // Decide which list starts
          boolean fromBackForwardList = true;
          if (activeList.size() > 0) {
               if ( BrowserUtils.isChangePage((String)activeList.get(0)) ) {
                    fromBackForwardList = true;
                    
                    indexInBackForward = 0;
                    indexInActiveList = 1;
               } else {
                    fromBackForwardList = false;
                    
                    indexInBackForward = 1;
                    indexInActiveList = 0;
               }
          }
          
          // Reads one list up to its next change page, then switches lists, and stops as soon as
          // the list being read runs out. For example, direct [A, change0, E] with zoom [change1,
          // B, C, change2] yields A, then B and C, then E.
          while (true) {
               if (fromBackForwardList) {
                    firstChangeUrl = collectUrlsFromHistory(whole, indexInBackForward, result);
                    if (firstChangeUrl == -1) {
                         break;
                    }
                    indexInBackForward += firstChangeUrl;
               } else {
                    firstChangeUrl = collectUrlsFromList(activeList, indexInActiveList, result);
                    if (firstChangeUrl == -1) {
                         break;
                    }
                    indexInActiveList += firstChangeUrl;
               }
               
               // Switch
               fromBackForwardList = !fromBackForwardList;
          }

          return result;
     }
     
     public TabSetting getSettings() {
          return (2 == getViewMode()) ? webView.getTabSettings() : zoomWebView.getTabSettings();  
     }
     
     public HitTestInfo getWebMenuInfo() {
          return (2 == getViewMode()) ? webView.getMenuInfo() : zoomWebView.getMenuInfo();
     }
     
     public void onResumeView() {
          if (pausedWithTimers) {
               BrowserUtils.invokeNoArgMethod(WebView.class, webView, "onResume");
          }
     }
     
     /**
      * The direct view is detached, destroyed and nulled. The zoom view is destroyed and released
      * but stays in its field. Calls that dereference the direct view without a null check cannot
      * run after this.
      */
     public void destroyWebViews() {
          if (webView != null) {
               if (asViewGroup(webView).getParent() != null) {
                    asViewGroup(webView).setFocusable(false);
                    ((ViewGroup) asViewGroup(webView).getParent()).removeView(asViewGroup(webView));
               }
               webView.destroy();
               webView = null;
          }
          
          if (zoomWebView != null) {
               zoomWebView.destroy();
               WapViewHelper.release(zoomWebView);
          }
     }
     
     public void releaseMemory() {
          if (webView != null) {
               webView.freeMemory();
          }
          if (zoomWebView != null) {
               zoomWebView.freeMemory();
          }
     }
     
     /**
      * Stops both views. In zoom mode the current tab is told as well, so context must be a
      * BrowserActivity. Setting the blank flag makes getPageState report 2 and blocks LOADURL
      * actions until the next load or reload.
      */
     public void stopAllLoading() {
          if (webView != null) {
               webView.stopLoading();
          }
          
          if (zoomWebView != null) {
               zoomWebView.stopLoading();
          }
          
          if (isZoomMode()) {
               ((BrowserActivity)context).tabList.getCurrentTab().onStopLoading();
          }
     
          reloading = false;
          blankPageFlag = true;
     }
}
