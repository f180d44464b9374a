/*
 * Carries page-loading events for one tab onto this handler's thread. It applies them to the tab
 * and, when that tab is the web view's current page, to the web view and its callback handler. The
 * post methods pack their arguments into messages 201 to 209, and notifyTabReady sends 210; each
 * uses arg1, arg2, obj and Bundle keys that handleMessage reads back. The on methods act at once
 * on the calling thread and only for the current page, except onDownloadRequested, which always
 * forwards. handleMessage rechecks per message whether the tab is current, so a background tab
 * still records state but does not drive the UI.
 */
package com.qihoo360.browser.privatebrowser;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.ui.render.BitmapHolder;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.privatebrowser.tags.TagItem;

/**
 * Passes the page-loading events of a tab to the web view
 * and its client on the handler's thread.
 */
class WebViewHandler
    extends Handler
{
    
    final ZoomiWebView webView;
    /**
     * The tab served by this handler; it is compared by identity with webView.currentPage to
     * decide whether an event may touch the UI.
     */
    SaveTrafficPage tab;

    WebViewHandler(ZoomiWebView webView, SaveTrafficPage tab)
    {
        this.webView = webView;
        this.tab = tab;
    }

    /**
     * Passes the content bytes to ErrorPageConfig.loadErrorPage with argument 1, then has the web
     * view display the tab's URL with (byte) 5 and 0. Any exception is printed and swallowed, so a
     * bad document cannot escape handleMessage.
     */
    private void processBytes(byte doc[])
    {
        try {
            ErrorPageConfig.loadErrorPage(doc, 1);
            if (ErrorPageConfig.debugEnabled)
            {
            	Log.d("=======================================", "url = "+tab.getUrl());
            	Log.d("=======================================", "mZoomiWapViewCore = "+webView.zoomiWapViewCore);
            }
            this.webView.displayPage(tab.getUrl(),(byte)5, 0);
        } catch(Exception ex ) {
        	ex.printStackTrace();
        }
    }

    /**
     * handleMessage acts on this only if the tab's status is 5 and the web view reports the tab
     * ready; only then is the listener, if set, notified.
     */
    public void notifyTabReady()
    {
        obtainMessage(210).sendToTarget();
    }

    public void onProgressChanged(int progress)
    {
        // Progress from a background tab is dropped rather than queued.
        if (tab == webView.currentPage)
            webView.callbackHandler.setProgress(progress);
    }

    /**
     * visitedtime and newworth go in arg1 and arg2 and url in obj, and the rest go in the Bundle.
     * Any key renamed here must also change in case 201.
     */
    public void postPageStarted(int visitedtime, int newworth, String url, String title, int pagetype,
            boolean isnewpage, boolean isrefresh, int pagesize)
    {
        Message msg = obtainMessage(201);
        msg.arg1 = visitedtime;
        msg.arg2 = newworth;
        msg.obj = url;
        msg.getData().putString("title", title);
        msg.getData().putInt("type", pagetype);
        msg.getData().putBoolean("update", isnewpage);
        msg.getData().putBoolean("refresh", isrefresh);
        msg.getData().putInt("pagesize", pagesize);
        sendMessage(msg);
    }

    /**
     * isnewpage travels under the key "update", the same key that case 201 uses.
     */
    public void postPageFinished(int loaderState, int thumbnailId, boolean isnewpage)
    {
        Message msg = obtainMessage(202);
        msg.arg1 = loaderState;
        msg.arg2 = thumbnailId;
        msg.getData().putBoolean("update", isnewpage);
        sendMessage(msg);
    }

    /**
     * The document bytes go in obj by reference; case 209 reads them only when the tab is current.
     */
    public void postPageContent(int contentType, int exceptionid, byte[] doc, boolean isRefresh, boolean isPost)
    {
        Message msg = obtainMessage(209);
        msg.arg1 = contentType;
        msg.arg2 = exceptionid;
        msg.obj = doc;
        msg.getData().putBoolean("refresh", isRefresh);
        msg.getData().putBoolean("post", isPost);
        sendMessage(msg);
    }

    public void postCallback(int id, String value)
    {
        Message msg = obtainMessage(205);
        msg.obj = value;
        msg.arg1 = id;
        sendMessage(msg);
    }

    public void onReceivedError(int errorCode, String description, String failingUrl)
    {
        // Only failingUrl is passed on; the client receives -1 and null in place of errorCode and
        // description.
        if (tab == webView.currentPage)
            webView.callbackHandler.onReceivedError(-1, null, failingUrl);
    }

    public void postTag(TagItem tag)
    {
        Message msg = obtainMessage(204);
        msg.obj = tag;
        sendMessage(msg);
    }

    public void onPageMessage(String text)
    {
        if (tab == webView.currentPage)
            webView.callbackHandler.postUrlLoadStarted(text);
    }

    public void postVisited(String url, String key, int directType)
    {
        Message msg = obtainMessage(207);
        msg.obj = url;
        msg.arg1 = directType;
        msg.getData().putString("key", key);
        sendMessage(msg);
    }

    public void postImageData(byte[] data, int imageId)
    {
        Message msg = obtainMessage(206);
        msg.obj = data;
        msg.arg1 = imageId;
        sendMessage(msg);
    }

    /**
     * Returns the callback handler's answer directly, whether or not this tab is current.
     */
    public boolean onDownloadRequested(String url, String userAgent, String contentDisposition, String mimeType,
            long contentLength, String extra, int flags)
    {
        return webView.callbackHandler.postDownloadStart(url, userAgent, contentDisposition, mimeType, contentLength,
                extra, flags);
    }

    /**
     * needReload is stored under the key "post", which case 203 reads back.
     */
    public void postLoadError(int prev, int eventType, boolean needReload)
    {
        Message msg = obtainMessage(203);
        msg.arg1 = prev;
        msg.arg2 = eventType;
        msg.getData().putBoolean("post", needReload);
        sendMessage(msg);
    }

    public void postPageId(String pageId)
    {
        Message msg = obtainMessage(208);
        msg.obj = pageId;
        sendMessage(msg);
    }

    /**
     * Handles the posted page events.
     */
    @Override
    public void handleMessage(Message msg)
    {
        boolean showUI;

        // Evaluated for each message. If another tab became current after an event was queued,
        // that event is handled as a background event.
        showUI = tab == webView.currentPage;
        
        switch(msg.what)
        {
        case 210: // '\322'
        	if(tab.getStatus() == 5){
	            if(webView.isTabReady(tab))
	            	 {
	                   ZoomiWebViewListener listener = webView.getListener();
	                   if(listener != null)
	                     listener.onEvent(webView, tab);
	            	}
	            
        	}
            break;
        
        case 201: // '\311'
            int newworth;
            int visitedtime;
            String url;
            String title;
            int pagetype;
            float zoom;
            boolean isnewpage, isrefresh;
            boolean desktopualt;
            int pagesize;

            visitedtime = msg.arg1;
            newworth = msg.arg2;
            url = (String) msg.obj;
            title = msg.getData().getString("title");
            pagetype = msg.getData().getInt("type");
            isnewpage = msg.getData().getBoolean("update");
            isrefresh = msg.getData().getBoolean("refresh");
            pagesize = msg.getData().getInt("pagesize");

            if (showUI)
            {
                webView.callbackHandler.postPageStarted(url, null);
                // An empty title is shown as the no_title string; a null title leaves the shown
                // title unchanged.
                if (title != null)
                    webView.callbackHandler.postUrlChanged(title.length() != 0 ? title : webView.appContext.getString(R.string.no_title));
                webView.visitedTime = visitedtime;
                webView.newWorth = newworth;
            }
            // For a page that is not new, handling stops after the UI notifications; only new
            // pages overwrite the tab's stored fields.
            if (!isnewpage)
                break;
            if (showUI)
                webView.callbackHandler.postUrl(url);
            // When the view mode is 1 or the page type is 1 or 6, the scale is 1.0. Otherwise it
            // is the screen density; for example, it is 2.0 on a density-2 display.
            desktopualt = WebFrame.getCurrentViewMode() == 1 || 1 == pagetype || 6 == pagetype;
            if (desktopualt)
                zoom = 1.0f;
            else
                zoom = webView.getContext().getResources().getDisplayMetrics().density;
            tab.setLoadState(3);
            tab.setUrl(url);
            tab.setTitle(title);
            tab.setVisitedTime(visitedtime);
            tab.setWorth(newworth);
            tab.setPageType(pagetype);
            tab.setPageSize(pagesize);
            tab.setScale(zoom);
            if (showUI)
            {
                // Only the current tab's view adopts the new scale. zoomScale is reset to 1.0
                // unless the scale is 1.0, in which case it keeps its prior value.
                webView.pageScale = zoom;
                if (!desktopualt)
                    webView.zoomScale = 1.0f;
            }
            break;

        case 202: // '\312'
            int thumbnailId, loaderState;
            Bitmap bitmap;
            boolean noActiveChild;

            loaderState = msg.arg1;
            thumbnailId = msg.arg2;
            isnewpage = msg.getData().getBoolean("update");
            bitmap = null;

            if(tab != null)
                 bitmap = tab.getThumbnail();
            if (isnewpage)
                tab.setLoadState(1);
            // A thumbnail is taken from the tab's image only for a new page that has none yet and
            // whose thumbnailId is not -1. It is then kept on the tab.
            if (isnewpage && bitmap == null && thumbnailId != -1)
            {
            	CachedImage ci = tab.getImage(thumbnailId);
            	if (ci != null)
                {
            		BitmapHolder h = ci.getDecoded();
                    if (h != null)
                    {
                        bitmap = h.getBitmap();
                        if (tab != null)
                            tab.setThumbnail(bitmap);
                    }
                }
            }
            
            // True when a current page exists with no active child. This gates both opening the
            // next page for the current tab and adopting a finished background child tab.
            noActiveChild = webView.currentPage != null && (webView.currentPage.activeChild == null);
            if (showUI)
            {
            	
                if (bitmap != null)
                    webView.callbackHandler.onReceivedIcon(bitmap);
                webView.invalidate();
                // Message 108 gives the callback handler the tab's URL; the background branch
                // below sends the original URL instead.
                webView.callbackHandler.obtainMessage(108, tab.getUrl()).sendToTarget();
                if (isnewpage) {
                    webView.fillLogin(); // saved passwords go into the page's login fields
                }
                // With reader mode open, a finished current tab with no active child and a
                // next-page index of 0 or more opens the URL of its next-page tag in the current
                // view mode.
                if (noActiveChild && tab.getNextPageIndex() >= 0 && WebFrame.readerModeOpen)
                {
                    String nextUrl = webView.getTagUrl(tab.getNextPageTag());
                    webView.openUrl(nextUrl, null,
                   		 null, false, false,
                  		 WebFrame.getCurrentViewMode());
                }


            } else if (noActiveChild && webView.currentPage != null && tab.parentTab == webView.currentPage && loaderState == 1)
            {
            	
                webView.currentPage.loadedChild = webView.currentPage.activeChild = tab;
                // Reached for a hidden tab that is a child of the current tab and finishes with
                // loaderState 1. It becomes the current tab's loaded and active child, and its
                // next-page tag is marked as selected.
                webView.callbackHandler.obtainMessage(108, tab.getOriginalUrl()).sendToTarget();
                if(webView.currentPage.getNextPageTag() != null)
                {
                	webView.currentPage.getNextPageTag().flags = (byte) TagItem.typeSelect;
                }
                webView.invalidate();
            }
            break;

        case 203: // '\313'
            int prev, eventType;
            boolean needReload;

            prev = msg.arg1;
            eventType = msg.arg2;
            needReload = msg.getData().getBoolean("post");
            if (showUI)
            {
                // With client error pages on and no reload pending, connection, I/O and timeout
                // errors are reported as error 1003 "network". The method then returns and skips
                // the built-in error page; any other event type falls through to it.
                if (ZoomiWebView.useClientErrorPages && !needReload)
                    switch (eventType)
                    {
                    case R.string.httpErrorConnect:
                    case R.string.httpErrorIO:
                    case R.string.httpErrorTimeout:
                        webView.callbackHandler.onReceivedError(1003, "network", tab.getUrl());
                        return;
                    default:
                        break;

                    }
                // Reached in every other current-tab case: sets error type 0, shows the built-in
                // error page for the tab's URL, then reports the event type.
                ErrorPageConfig.setErrorType(0);
                webView.displayErrorPage(tab.getUrl(), (byte)0, true);
                ZoomiWebView.reportError(eventType);
            }
            break;

        case 204: // '\314'
            tab.addTag((TagItem)msg.obj);
            // Redraws only on every eighth tag. After the add, size plus one must be a multiple of
            // 8, so redraws happen at sizes 7, 15, 23 and so on.
            if (showUI && ((tab.getTags().size() + 1) & 7) == 0)
                webView.invalidate();
            break;

        case 205: // '\315'
        	 // Passes arg1 and the string from postCallback to the tab's callbacks; this also runs
        	 // for background tabs.
        	 tab.getCallbacks().dispatch(msg.arg1, msg.obj);
            break;

        case 206: // '\316'
            byte[] data;
            int imageId;
            CachedImage ci;

            data = (byte[])msg.obj;
            imageId = msg.arg1;
            // Data for an image id the tab does not hold is dropped. The current tab is still
            // redrawn.
            if((ci = tab.getImage(imageId)) != null){
            	ci.setData(data);
            }
            if (showUI)
                webView.invalidate();
            break;

        case 207: // 'Ï'
            String targetUrl;
            int directType;

            targetUrl = (String)msg.obj;
            msg.getData().getString("key");
            directType = msg.arg1;
            // Forwarded whichever tab is current, using the URL from obj and the direct type from
            // arg1.
            webView.callbackHandler.postNavigate(targetUrl, directType);
            break;

        case 208: // 'Ð'
            // Applied for any tab, current or not.
            webView.setPageId((String)msg.obj);
            break;

        case 209: // 'Ñ'
            int contentType, exceptionid;
            byte[] doc;
            boolean isRefresh, isPost;

            contentType = msg.arg1;
            exceptionid = msg.arg2;
            doc = (byte[])msg.obj;
            isRefresh = msg.getData().getBoolean("refresh");
            isPost = msg.getData().getBoolean("post");
            // Content for a background tab is ignored entirely, including its page type.
            if (!showUI)
                break;
            
            // Exception id 495 resets the connection and reloads the view before any page-type or
            // error handling.
            if (exceptionid == 495){
            	ZoomiWebView.resetConnection();
            	webView.reload();
            	break;
            }
            
            tab.setPageType(contentType);
            // When client error pages are on and the request was not a POST, the listed exception
            // ids, including 0, are reported to the client as server errors, and handling ends.
            if (ZoomiWebView.useClientErrorPages && !isPost)
                switch(exceptionid)
                {
                case 0:     // '\0'
                case 494:   
                case 495:   
                case 485: 
                case 496:
                case 484:
                case 498: 
                case 493: 
                case 593: 
                case 599:  
                	 // The error code is 1000, or 1003 for a refresh; for example, exception 494
                	 // on a refresh is reported as 1003 "server".
                	 int errorCode = 1000;
                     if(isRefresh)
                         errorCode += 3;
                     webView.callbackHandler.onReceivedError(errorCode, "server", tab.getUrl());
                     return;
                default:
                    break;
                }
            // Only content type 2 is processed as a document; other types just record their page
            // type.
            if (contentType == 2)
                this.processBytes(doc);
            break;
        }
    }
}
