package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ZoomButtonsController;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.wap.WapRequest;
import com.qihoo360.browser.privatebrowser.wap.WapUtils;
import com.qihoo360.browser.privatebrowser.wap.WapViewHelper;
import com.qihoo360.browser.privatebrowser.tags.ComboTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.tags.LabelTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.tags.UploadTag;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.webview.HitTestInfo;
import com.qihoo360.browser.webview.TabSetting;
import com.qihoo360.browser.webview.WebSettingsWrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.ui.render.Font;
import app.ui.render.Painter;

/**
 * The save-traffic engine's page view. In cloud mode each URL goes to the rendering server through
 * a ContentLoader, whose tags WebViewHandler adds to the current page (a SaveTrafficPage); in WAP mode
 * WapViewCore fetches and lays out the page itself. onDraw paints the page's tags with a Painter; a
 * tap on a link's text opens the link's target, which the server sent as a command with the
 * tag's item id.
 */
public class ZoomiWebView extends AbsoluteLayout {
    public static int backgroundColor = Color.WHITE;
    public static boolean useClientErrorPages = true;
    public static float minScaleStep = 0.01f;
    public static Object sAutoScrollSource, sAutoScrollTarget;
    private static String tid = "";
    private static String pageIdStatic = "";
    private static boolean directPolicy;
    private static int pictureQuality = 1;
    private static int lastError;
    private static Context staticContext;
    private static final HashMap fonts = new HashMap();

    public final Context appContext;
    public final Context hostContext;
    public CallbackHandler callbackHandler;
    public ZoomiWebViewListener listener;
    public final WebViewMessageHandler messageHandler;
    public SaveTrafficPage currentPage;
    public WapViewCore zoomiWapViewCore;
    public WapViewHelper wapController;
    public ZoomiWebView parentView;
    public boolean isSubView;
    public int contentWidth, contentHeight, docWidth, docHeight;
    public int visitedTime, newWorth;
    public float pageScale = 1.0f, zoomScale = 1.0f, actualScale = 1.0f, defaultScale = 1.0f, minZoomScale = 0.5f;
    public float anchorX, anchorY, scaleFocusX, scaleFocusY, lastTouchX, lastTouchY;
    public boolean scaling, scaleChanged, zoomAnchored, drawingBlocked, extendingSelection, selectingText;
    private int selectionStart = -1, selectionEnd = -1, startOffset, endOffset;
    public boolean focusUpdatePending, ignoreNextTap, longPressBlocked, touchEnabled = true;
    public int touchMode, focusState, autoScrollState, overscrollLockFlags;
    public FullscreenWebDialog fullScreenDialog;
    public ZoomButtonsController zoomButtons;
    public ZoomControlsLayout zoomControls;
    private BackForwardList history;
    private final SoftInputController editController;
    private ContentLoader loader;
    private WebViewCallbacks pageListener;
    private SslCertificate certificate;
    private View titleBar;
    private TabSetting settings;
    private String pageId = "";
    private String url, title;
    private int pageType;
    private int mode, loadFlags;
    private boolean nightMode, fullScreen, wapMode;
    private final HashMap authCache = new HashMap();
    private final ScaleGestureDetector scaleDetector;
    private PasswordAutoFill passwordAutoFill;

    public ZoomiWebView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        hostContext = context;
        initStatics(context);
        callbackHandler = new CallbackHandler(context, this);
        messageHandler = new WebViewMessageHandler(this);
        history = new BackForwardList(callbackHandler);
        editController = new SoftInputController(this, this);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
        setWillNotDraw(false);
        setFocusableInTouchMode(true);
    }

    // === statics used by the request, the tags and the loader ===

    public static void initStatics() {
    }

    private static void initStatics(Context context) {
        if (staticContext == null) {
            staticContext = context.getApplicationContext();
            if (AppSettings.getContext() == null) {
                AppSettings.init(staticContext);
            }
        }
        ProxyConfig.setServerAddr(SettingsPrefs.getServerAddr());
    }

    /** An id as the request sends it: the id itself, "" for none. */
    public static String encodeId(String id) {
        return id == null ? "" : id;
    }

    /** The value that names an uploaded file of form control itemId. */
    public static String encodeValue(int itemId, String value) {
        return itemId + "." + value;
    }

    public static String getTid() {
        return tid;
    }

    public static void setTransactionId(String id) {
        tid = id;
    }

    /** The page format asked of the server: the engine's own tag stream. */
    public static String getFormat() {
        return "tag";
    }

    public static int getPictureQuality() {
        return pictureQuality;
    }

    public static String getFontFamily() {
        return null;
    }

    /**
     * The font of a text style (its bits: 1 bold, 2 italic, 4 underlined) and text height in
     * pixels, scaled from the default font's size.
     */
    public static Font getFont(int style, short size) {
        Integer key = Integer.valueOf((style << 16) | (size & 0xFFFF));
        synchronized (fonts) {
            Font font = (Font) fonts.get(key);
            if (font == null) {
                font = Font.createScaled(0, style,
                        (short) Math.min(Short.MAX_VALUE, size * 10000 / Math.max(1, Font.getDefault().getSize())));
                fonts.put(key, font);
            }
            return font;
        }
    }

    public static void reportError(int error) {
        lastError = error;
    }

    public static void resetConnection() {
        tid = "";
    }

    public static void setDirectPolicy(boolean direct) {
        directPolicy = direct;
    }

    /** The delay between two auto-scroll steps, in milliseconds. */
    public static int getScrollDefaultDelay() throws IOException {
        return 50;
    }

    public static void autoScrollStep(int delay, boolean up) {
    }

    public static void displayPicture(ZoomiWebView view, Picture picture, Bundle state) {
        view.invalidate();
    }

    public static void setZoomButtonsEnabled(ZoomiWebView view, boolean enabled) {
        if (view.zoomButtons != null) {
            view.zoomButtons.setZoomInEnabled(enabled);
            view.zoomButtons.setZoomOutEnabled(enabled);
        }
    }

    private static Drawable solid(int color) {
        return new ColorDrawable(color);
    }

    public static Drawable getCheckedDrawable() {
        return solid(0xFF2E7D32);
    }

    public static Drawable getUncheckedDrawable() {
        return solid(0xFFBDBDBD);
    }

    public static Drawable getRadioCheckedDrawable() {
        return solid(0xFF1565C0);
    }

    public static Drawable getRadioUncheckedDrawable() {
        return solid(0xFFBDBDBD);
    }

    public static Drawable getComboDrawable() {
        return solid(0xFFE0E0E0);
    }

    public static Drawable getTextInputDrawable() {
        return solid(0xFFFFFFFF);
    }

    public static Drawable getLabelBackground() {
        return solid(0xFFEEEEEE);
    }

    // === loading ===

    public void loadUrl(String url) {
        loadUrlInView(url, null, false, 0);
    }

    public void loadUrlInView(String url, byte[] postData, boolean noCache, int flags) {
        load(url, postData, null, noCache, flags);
    }

    /** A new page from the rendering server; a post first sends the files of its upload fields. */
    private void load(String url, byte[] postData, ArrayList uploads, boolean noCache, int flags) {
        stopLoading();
        SaveTrafficPage page = new SaveTrafficPage();
        page.setUrl(url);
        page.parentTab = currentPage;
        currentPage = page;
        removeEditors();
        history.addItem(page);
        this.url = url;
        this.title = null;
        contentWidth = contentHeight = 0;
        scrollTo(0, 0);
        loader = new ContentLoader(new WebViewHandler(this, page), page.parentTab != null
                ? page.parentTab.getUrl() : null, pageId, flags);
        loader.load(url, postData, uploads, noCache, 0, 0);
        invalidate();
    }

    public void loadUrlWithFlags(String url, int flags, boolean noCache) {
        loadFlags = flags;
        loadUrlInView(url, null, noCache, 0);
    }

    public void loadUrlWithMode(String url, byte mode, int flags) {
        loadUrlInView(url, null, false, flags);
    }

    /** WebFrame's load mode 2 (a WAP-list address, the server's direct type 1, a WAP jump): the WAP engine. */
    public void loadUrlWithPost(String url, byte[] content, boolean local) {
        if (currentPage != null && url.equals(currentPage.getUrl())) {
            history.setIndex(history.getCurrentIndex() - 1); // the server's hand-off leaves no page of its own
        }
        loadWapPage(url, content, local);
    }

    /** Reloads in cloud mode; the WAP worker calls it from its own thread. */
    public void reloadUrl(final String url, byte mode, final int flags) {
        post(() -> loadUrlInView(url, null, true, flags));
    }

    public void openUrl(String url, byte[] postData, String referrer, boolean noCache, boolean background, int mode) {
        loadUrlInView(url, postData, noCache, 0);
    }

    /** Mode 5 shows the engine's error page (ErrorPageConfig) for the address, laid out by the WAP engine. */
    public void displayPage(String url, byte mode, int flags) {
        if (mode == 5) {
            history.setIndex(history.getCurrentIndex() - 1); // in the history the error page takes the failed page's place
            openWap(url, null, flags, true, mode);
        } else {
            loadUrlInView(url, null, false, flags);
        }
    }

    public void displayErrorPage(String url, byte mode, boolean show) {
        ErrorPageConfig.setErrorType(mode);
        invalidate();
    }

    /** Opens a WAP page in the WAP engine, with the content when it is already at hand. */
    public void loadWapPage(String url, byte[] content, boolean local) {
        openWap(url, content, 0, local, (byte) 0);
    }

    public void loadWapUrl(String url, int flags, boolean local) {
        openWap(url, null, flags, local, (byte) 0);
    }

    /**
     * A card of the loaded deck is shown at once; any other address gets a new page that the WAP
     * engine fetches, parses and lays out.
     */
    private void openWap(String url, byte[] content, int flags, boolean local, byte mode) {
        stopLoading();
        wapMode = true;
        WapViewCore core = getWapViewCore();
        core.localOnly = local;
        SaveTrafficPage previous = currentPage;
        if (currentPage == null) {
            showPage(new SaveTrafficPage(), false); // the page the first one follows
        }
        setWapContentWidth(WapUtils.getContentWidth());
        if (!core.loadDeckOrUrl(url)) {
            SaveTrafficPage page = core.getCurrentPage();
            WapRequest request = new WapRequest();
            request.url = url;
            // the address that the page's links resolve against
            request.pageUrl = request.referrer = core.pageUrl = core.referrer = WapUtils.setFragment(url, null);
            page.setRequest(request);
            page.parentTab = previous;
            history.addItem(page);
            this.url = url;
            core.loadPage(url, content, mode, flags);
        }
    }

    public void reload() {
        if (url != null) {
            loadUrlInView(url, null, true, 0);
        }
    }

    public void stopLoading() {
        if (loader != null) {
            loader.cancel(false, true);
            loader = null;
        }
    }

    public void showPage(SaveTrafficPage page, boolean refresh) {
        currentPage = page;
        removeEditors();
        selectionStart = selectionEnd = -1;
        url = page.getUrl();
        title = page.getTitle();
        if (title != null) { // the tab shows this page's title again (BACK, FORWARD)
            callbackHandler.postUrlChanged(title.length() != 0 ? title : appContext.getString(R.string.no_title));
        }
        contentWidth = page.getContentWidth();
        contentHeight = page.getContentHeight();
        invalidate();
    }

    /** The input boxes (tagged "PRIVATE") of the page shown before; the new page's come as it draws. */
    private void removeEditors() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if ("PRIVATE".equals(getChildAt(i).getTag())) {
                removeViewAt(i);
            }
        }
    }

    public boolean canGoBack() {
        return history.getCurrentIndex() > 0;
    }

    public boolean canGoForward() {
        return history.getCurrentIndex() < history.getSize() - 1;
    }

    public void goBack() {
        if (canGoBack()) {
            history.setIndex(history.getCurrentIndex() - 1);
            showPage(history.getCurrent(), false);
        }
    }

    /** A download's address shows no page: its entry goes, and the page it came from shows again. */
    void leaveDownload() {
        if (canGoBack()) {
            history.removeCurrent();
            showPage(history.getCurrent(), false);
        }
    }

    public void goForward() {
        if (canGoForward()) {
            history.setIndex(history.getCurrentIndex() + 1);
            showPage(history.getCurrent(), false);
        }
    }

    public BackForwardList getBackForwardList() {
        return history;
    }

    public int getHistoryIndex() {
        return history.getCurrentIndex();
    }

    public ArrayList getUrlList() {
        ArrayList urls = new ArrayList();
        for (int i = 0; i < history.getSize(); i++) {
            urls.add(history.getItem(i).getUrl());
        }
        return urls;
    }

    public void clearHistory() {
        history = new BackForwardList(callbackHandler);
        if (currentPage != null) {
            history.addItem(currentPage);
        }
    }

    public BackForwardList saveTabState(Bundle outState) {
        outState.putStringArrayList("zoomi_urls", getUrlList());
        outState.putInt("zoomi_index", history.getCurrentIndex());
        return history;
    }

    public BackForwardList restoreTabState(Bundle inState) {
        ArrayList urls = inState.getStringArrayList("zoomi_urls");
        if (urls != null && !urls.isEmpty()) {
            loadUrl((String) urls.get(Math.max(0, Math.min(urls.size() - 1, inState.getInt("zoomi_index")))));
        }
        return history;
    }

    public boolean savePicture(Bundle b, File dest) {
        return false;
    }

    public boolean restorePicture(Bundle b, File src) {
        return false;
    }

    public void restoreState() {
        if (currentPage != null) {
            showPage(currentPage, false);
        }
    }

    public boolean isTabReady(SaveTrafficPage tab) {
        return tab == currentPage;
    }

    public boolean hasPendingContent() {
        return loader != null && currentPage != null && currentPage.getLoadState() == 3;
    }

    public boolean hasLoadError() {
        return lastError != 0 && currentPage != null && currentPage.getTags().isEmpty();
    }

    public void prepareNewPage() {
        scrollTo(0, 0);
    }

    public void setPageId(String id) {
        pageId = id;
        pageIdStatic = id;
    }

    /** A loaded page's address, which its load reports (message 121): not for a page BACK went to since. */
    public void applyUrl(String url) {
        if (currentPage == null || Objects.equals(url, currentPage.getUrl())) {
            this.url = url;
        }
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return currentPage != null && currentPage.getTitle() != null ? currentPage.getTitle() : title;
    }

    public String getPageId() {
        return pageId;
    }

    public SaveTrafficPage getCurrentPage() {
        return currentPage;
    }

    public SaveTrafficPage getWapContent() {
        return currentPage;
    }

    public void setWapContent(SaveTrafficPage page) {
        page.markWapMode();
        showPage(page, false);
    }

    public boolean isWebMode() {
        return !wapMode;
    }

    public int getWapFlag() {
        return wapMode ? 1 : 0;
    }

    public void setPageType(int type) {
        pageType = type;
        wapMode = type == 1;
    }

    public int getContentViewType() {
        return wapMode ? 2 : 1;
    }

    public int getLoadFlags() {
        return loadFlags;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public WapViewCore getWapViewCore() {
        if (zoomiWapViewCore == null) {
            zoomiWapViewCore = new WapViewCore(getContext(), this);
        }
        return zoomiWapViewCore;
    }

    public ArrayList getFormItems() {
        ArrayList items = new ArrayList();
        if (currentPage != null) {
            for (Object tag : currentPage.getTags()) {
                if (((TagItem) tag).itemId >= 0 && !(tag instanceof CharArrayTag)) {
                    items.add(tag);
                }
            }
        }
        return items;
    }

    /** The link targets of the current page by id. */
    public IntHashMap getLinkMap() {
        return currentPage != null ? currentPage.getCallbacks() : new IntHashMap();
    }

    /**
     * The target of a link's text: on a WAP page the href that the layout keeps under the link id,
     * else the command the rendering server sent under the tag's item id.
     */
    public String getTagUrl(CharArrayTag tag) {
        if (tag == null || currentPage == null) {
            return null;
        }
        return (String) (wapMode ? currentPage.getLinkTable().get(tag.linkId) : getLinkMap().get(tag.itemId));
    }

    public String getTagTitle(TagItem tag) {
        return tag instanceof CharArrayTag ? new String(((CharArrayTag) tag).chars) : null;
    }

    /** The engine follows web links itself; the browser decides on the others (tel:, market: ...). */
    public void openLink(String url, ComboTag combo) {
        if (url != null && (BrowserUtils.isNetworkUrl(url) || !callbackHandler.shouldOverrideUrl(url))) {
            if (wapMode) {
                loadWapPage(url, null, false);
            } else {
                loadUrl(url);
            }
        }
    }

    public void handlePageResult(Message msg) {
        invalidate();
    }

    // === listeners and settings ===

    public void setZoomiWebViewClient(ZoomiWebViewListener l) {
        listener = l;
        callbackHandler.setListener(l);
    }

    public void setZoomiWebChromeClient(WebViewCallbacks l) {
        pageListener = l;
        callbackHandler.setPageListener(l);
    }

    public ZoomiWebViewListener getListener() {
        return listener;
    }

    /** The engine hands its downloads, with their cookies, to the frame's CookieDownloadListener. */
    public void setDownloadListener(DownloadListener l) {
        callbackHandler.setDownloadListener((com.qihoo360.browser.download.CookieDownloadListener) l);
    }

    public TabSetting getTabSettings() {
        if (settings == null) {
            settings = new WebSettingsWrapper(new WebView(getContext()).getSettings());
        }
        return settings;
    }

    /** The engine's view type for WebViewFactory. */
    public int getViewType() {
        return 0;
    }

    /** The engine runs no page scripts, so no object is bound. */
    public void addJavascriptInterface(Object object, String name) {
    }

    /** What lies under the last touch: a link (type 7, its address) or a blank area (0). */
    public HitTestInfo getMenuInfo() {
        TagItem tag = tagAt(viewToContentX((int) lastTouchX + getScrollX()), viewToContentY((int) lastTouchY + getScrollY()));
        return tag instanceof CharArrayTag ? new HitTestInfo(7, getTagUrl((CharArrayTag) tag)) : new HitTestInfo(0, null);
    }

    public HitTestInfo getRenderer() {
        return getMenuInfo();
    }

    public SoftInputController getEditController() {
        return editController;
    }

    public ZoomButtonsController getZoomController() {
        if (zoomButtons == null) {
            zoomButtons = new ZoomButtonsController(this);
        }
        return zoomButtons;
    }

    public SslCertificate getCertificate() {
        return certificate;
    }

    public void setCertificate(SslCertificate c) {
        certificate = c;
    }

    public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
        authCache.put(host + "/" + realm, new String[] {username, password});
    }

    public String[] getHttpAuthUsernamePassword(String host, String realm) {
        return (String[]) authCache.get(host + "/" + realm);
    }

    public void setNightMode(boolean night) {
        nightMode = night;
        invalidate();
    }

    public void setNetworkAvailable(boolean up) {
    }

    public void clearCache(boolean includeDiskFiles) {
        if (currentPage != null) {
            for (Object image : currentPage.getImages()) {
                ((CachedImage) image).clearDecoded();
            }
        }
    }

    public void clearFormData() {
    }

    public void resumeTimers() {
    }

    public void freeMemory() {
        clearCache(false);
    }

    public void destroy() {
        stopLoading();
        currentPage = null;
        clearHistory();
    }

    /** The selected text, in page order (the selection menu's search). */
    public String getSelectedText() {
        StringBuilder text = new StringBuilder();
        int[] range = selectionRange();
        for (int i = range[0]; currentPage != null && i >= 0 && i <= range[2]; i++) {
            Object tag = currentPage.getTags().get(i);
            if (isText(tag)) {
                char[] chars = ((EditableTextTag) tag).chars;
                int from = i == range[0] ? range[1] : 0;
                text.append(chars, from, (i == range[2] ? range[3] : chars.length) - from);
            }
        }
        return text.toString();
    }

    /** The selection's ends in page order: first tag, its offset, last tag, its offset. */
    private int[] selectionRange() {
        boolean forward = selectionStart < selectionEnd || selectionStart == selectionEnd && startOffset <= endOffset;
        return forward ? new int[] {selectionStart, startOffset, selectionEnd, endOffset}
                : new int[] {selectionEnd, endOffset, selectionStart, startOffset};
    }

    /** Starts selecting text: the next touch's drag selects from where it starts to where it ends. */
    public void emulateShiftHeld() {
        selectingText = true;
        extendingSelection = false;
        selectionStart = selectionEnd = -1;
    }

    /** The text under a view point becomes the selection's end, its start on the touch's first point. */
    void extendSelection(int x, int y) {
        int cx = viewToContentX(x + getScrollX()), cy = viewToContentY(y + getScrollY());
        ArrayList tags = currentPage.getTags();
        for (int index = 0; index < tags.size(); index++) {
            TagItem tag = (TagItem) tags.get(index);
            if (!contains(tag, cx, cy) || !isText(tag)) {
                continue;
            }
            int offset = ((EditableTextTag) tag).offsetAt(cx, cy);
            if (!extendingSelection) {
                extendingSelection = true;
                selectionStart = index;
                startOffset = offset;
            }
            selectionEnd = index;
            endOffset = offset;
            invalidate();
            return;
        }
    }

    /** The long-pressed link's address, under "url" as the system WebView answers. */
    public void requestFocusNodeHref(Message msg) {
        msg.getData().putString("url", getMenuInfo().getExtra());
        msg.sendToTarget();
    }

    /** The URL bar rides above the page, which is drawn below it (getTitleHeight). */
    public void setEmbeddedTitleBarQ(View titleBar) {
        this.titleBar = titleBar;
        if (titleBar != null && titleBar.getParent() == null) {
            addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0, 0));
        }
    }

    public void setEmbededView(View view) {
        if (view != null && view.getParent() == null) {
            addView(view);
        }
    }

    // === geometry, zoom and scrolling ===

    public float getScale() {
        return pageScale * zoomScale;
    }

    public void setInitialScale(int percent) {
        if (percent > 0) {
            zoomScale = percent / 100f;
        }
    }

    public boolean isZoomEnabled() {
        return true;
    }

    public boolean isZoomPending() {
        return scaling;
    }

    public void zoomIn() {
        setZoomScale(zoomScale * 1.25f, false, false);
    }

    public void zoomOut() {
        setZoomScale(zoomScale * 0.8f, false, false);
    }

    /** Ends the text selection (after each item of the selection menu). */
    public void endTextSelection() {
        selectingText = extendingSelection = false;
        invalidate();
    }

    /** Copies the selected text (the selection menu's copy). */
    public void copySelectedText() {
        BrowserUtils.copyToClipboard(getSelectedText(), getContext());
    }

    void setZoomScale(float scale, boolean temporary, boolean fromGesture) {
        actualScale = zoomScale = Math.max(minZoomScale, Math.min(4f, scale));
        invalidate();
    }

    void onScaleDone(float focusX, float focusY, boolean anchored) {
        scaling = false;
        invalidate();
    }

    public void setZoomVisible(boolean visible) {
        getZoomController().setVisible(visible);
    }

    public void updateZoomButtons() {
        setZoomButtonsEnabled(this, true);
    }

    public void prepareZoomControls() {
        getZoomController();
    }

    public void abortAnimation() {
    }

    public void cancelPendingPress() {
        touchMode = 0;
    }

    public void enterPressedState() {
        invalidate();
    }

    /** A WAP page is laid out to this width. */
    public void setWapContentWidth(int width) {
        contentWidth = width;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public int getViewWidth() {
        return getWidth();
    }

    public int getViewHeight() {
        return getHeight();
    }

    public int getTitleHeight() {
        return titleBar != null && titleBar.getParent() == this ? titleBar.getHeight() : 0;
    }

    public int getVisibleTitleHeight() {
        return 0;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void hideFastButton() {
    }

    public int viewToContentX(int x) {
        return (int) (x / getScale());
    }

    public int viewToContentY(int y) {
        return (int) ((y - getTitleHeight()) / getScale());
    }

    public Rect mapRect(Rect r) {
        float s = getScale();
        int top = getTitleHeight();
        return new Rect((int) (r.left * s), (int) (r.top * s) + top, (int) (r.right * s), (int) (r.bottom * s) + top);
    }

    public void moveFocusTo(int x, int y, boolean select) {
        focusState = 0;
    }

    public void scrollToRect(int x, int y, int w, int h) {
        scrollTo(Math.max(0, (int) (x * getScale())), Math.max(0, (int) (y * getScale())));
    }

    public void onScrollRequest(int dx, int dy) {
        scrollBy(dx, dy);
    }

    void pageScroll(int amount, int steps, boolean animate, long delay) {
        scrollBy(0, amount);
    }

    public boolean pageUp(boolean top) {
        int y = top ? 0 : Math.max(0, getScrollY() - getHeight());
        boolean moved = y != getScrollY();
        scrollTo(getScrollX(), y);
        return moved;
    }

    public boolean pageDown(boolean bottom) {
        int max = Math.max(0, (int) (contentHeight * getScale()) + getTitleHeight() - getHeight());
        int y = bottom ? max : Math.min(max, getScrollY() + getHeight());
        boolean moved = y != getScrollY();
        scrollTo(getScrollX(), y);
        return moved;
    }

    void setTouchActive(boolean active) {
        touchEnabled = active;
    }

    void invalidateContent(int left, int top, int right, int bottom) {
        invalidate();
    }

    void relayout(boolean full) {
        refreshLayout();
    }

    public void refreshLayout() {
        requestLayout();
        invalidate();
    }

    public void resetLayout() {
        scrollTo(0, 0);
        refreshLayout();
    }

    public void showErrorMessage(String text) {
        title = text;
        invalidate();
    }

    @Override
    public int computeHorizontalScrollRange() {
        return (int) (contentWidth * getScale());
    }

    @Override
    public int computeVerticalScrollRange() {
        return (int) (contentHeight * getScale());
    }

    // === drawing and touch ===

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawColor(nightMode ? Color.BLACK : backgroundColor);
        if (currentPage == null || drawingBlocked) {
            return;
        }
        contentWidth = Math.max(contentWidth, currentPage.getContentWidth());
        contentHeight = Math.max(contentHeight, currentPage.getContentHeight());
        canvas.save();
        canvas.translate(0, getTitleHeight());
        canvas.scale(getScale(), getScale());
        Painter painter = new Painter(canvas);
        ArrayList tags = currentPage.getTags();
        for (int i = 0; i < tags.size(); i++) {
            ((TagItem) tags.get(i)).render(this, (byte) 0, painter);
        }
        int[] range = selectionRange();
        for (int i = range[0]; selectingText && i >= 0 && i <= range[2]; i++) {
            if (isText(tags.get(i))) {
                TagItem tag = (TagItem) tags.get(i);
                ((EditableTextTag) tag).drawSelection(painter, tag.getXValue(), tag.getYValue(),
                        i == range[0] ? range[1] : -1, i == range[2] ? range[3] : -1);
            }
        }
        canvas.restore();
    }

    /** A tag of the page's text, which a selection runs through. */
    private static boolean isText(Object tag) {
        return tag instanceof EditableTextTag && ((EditableTextTag) tag).chars != null;
    }

    private static boolean contains(TagItem tag, int x, int y) {
        return x >= tag.getXValue() && x < tag.getXValue() + tag.getWidth()
                && y >= tag.getYValue() && y < tag.getYValue() + tag.getHeight();
    }

    /** The tag under a content point, links first. */
    public TagItem tagAt(int x, int y) {
        if (currentPage == null) {
            return null;
        }
        TagItem found = null;
        for (Object o : currentPage.getTags()) {
            TagItem tag = (TagItem) o;
            if (contains(tag, x, y)) {
                if (tag instanceof CharArrayTag) {
                    return tag;
                }
                found = found == null ? tag : found;
            }
        }
        return found;
    }

    public boolean handleTap(int x, int y) {
        TagItem tag = tagAt(viewToContentX(x + getScrollX()), viewToContentY(y + getScrollY()));
        if (tag != null && tag.wapSession != null && tag.wapSession.getPage() != null) {
            tag.wapSession.getPage().execute(); // a WAP link runs its action
            return true;
        }
        if (tag instanceof CharArrayTag) {
            openLink(getTagUrl((CharArrayTag) tag), null);
            return true;
        }
        if (tag instanceof LabelTag && tag.itemId >= 0 && !wapMode) {
            submitForm();
            return true;
        }
        if (tag instanceof UploadTag) {
            callbackHandler.requestUri((UploadTag) tag); // the file chooser's answer names the field's file
            return true;
        }
        return false;
    }

    private PasswordAutoFill getPasswordAutoFill() {
        if (passwordAutoFill == null) {
            passwordAutoFill = new PasswordAutoFill(this);
        }
        return passwordAutoFill;
    }

    /** A finished page's login fields get the name and password saved for its address. */
    public void fillLogin() {
        if (currentPage != null && !wapMode) {
            getPasswordAutoFill().fillLogin(url, getFormItems());
        }
    }

    /**
     * Posts the page's form controls (each writes its id and value) to the rendering server, which
     * sends the page that the form leads to. A login's name and password are saved first, while the
     * "remember passwords" setting is on.
     */
    public void submitForm() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        ArrayList uploads = new ArrayList();
        ArrayList items = getFormItems();
        for (int i = 0; i < items.size(); i++) {
            TagItem item = (TagItem) items.get(i);
            item.writeTo(out);
            if (item instanceof UploadTag && item.isFocused()) {
                uploads.add(item);
            }
        }
        if (SettingsPrefs.isRememberPasswords()) {
            getPasswordAutoFill().saveLogin(url, items);
        }
        load(url, body.toByteArray(), uploads.isEmpty() ? null : uploads, true, 0);
    }

    public void handleTapUp(int x, int y) {
        handleTap(x, y);
    }

    public void handleClick(int x, int y, boolean longPress) {
        handleTap(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!touchEnabled) {
            return false;
        }
        scaleDetector.onTouchEvent(ev);
        if (scaling || ev.getPointerCount() > 1) {
            return true;
        }
        if (selectingText) {
            extendSelection((int) ev.getX(), (int) ev.getY());
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchX = ev.getX();
            lastTouchY = ev.getY();
            touchMode = 1; // message 4 is the long press, unless the finger lifts or moves first
            messageHandler.sendMessageDelayed(messageHandler.obtainMessage(4, tagAt(viewToContentX((int) lastTouchX
                    + getScrollX()), viewToContentY((int) lastTouchY + getScrollY()))), ViewConfiguration.getLongPressTimeout());
            return true;
        }
        if (ev.getAction() != MotionEvent.ACTION_MOVE || Math.abs(ev.getX() - lastTouchX) >= 10
                || Math.abs(ev.getY() - lastTouchY) >= 10) {
            messageHandler.removeMessages(4);
        }
        if (touchMode == 7) { // the long press has had this touch
            return true;
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (Math.abs(ev.getX() - lastTouchX) < 10 && Math.abs(ev.getY() - lastTouchY) < 10) {
                return handleTap((int) ev.getX(), (int) ev.getY());
            }
            scrollBy(0, (int) (lastTouchY - ev.getY()));
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
