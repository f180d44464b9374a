/*
 * Moves web view events onto this Handler's looper thread and delivers them to up to four
 * listeners: page, view, deprecated back-forward and download. Producer methods pack each event
 * into a Message whose what code selects a case in handleMessage, with values in arg1, arg2, obj
 * or the data Bundle. The keys written by each producer must match the keys read in the matching
 * case. Listeners are volatile and are checked again when a message is handled, so a listener
 * cleared in between receives nothing. Progress updates are coalesced through mProgress and
 * mScheduled under this object's lock, and cases 109 and 200 notify threads waiting on the same
 * monitor.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Browser;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.download.CookieDownloadListener;
import com.qihoo360.browser.downloads.DownloadConfig;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.tags.PictureTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.tags.UploadTag;
import com.qihoo360.browser.privatebrowser.wap.WapPageRequest;
import com.qihoo360.browser.util.BrowserUtils;

import java.util.HashMap;

public class CallbackHandler extends Handler {

    private final Context mContext;

    private final ZoomiWebView mWebView;

    private volatile WebViewCallbacks mPageListener;

    private volatile ZoomiWebViewListener mListener;

    @Deprecated
    private volatile BackForwardAdapter mDeprecatedListener;

    private volatile CookieDownloadListener mDownloadListener;

    /**
     * Starts at 100, so getProgress reports 100 before any load has set a value.
     */
    private volatile int mProgress = 100;

    /**
     * True while a 106 message is queued; guarded by this object's lock in both setProgress and
     * the 106 case.
     */
    private boolean mScheduled;

    public CallbackHandler(Context context, ZoomiWebView webview) {
        this.mContext = context;
        this.mWebView = webview;
    }

    /**
     * historyAction 1 queues a load-complete message and 2 queues a URL update; both run after
     * this download message, because they are appended to the queue.
     */
    private void handleDownload(Message msg) {
        int historyAction = msg.getData().getInt("historyAction");
        if (historyAction == 1) {
        	postLoadComplete();
        } else if (historyAction == 2) {
            postUrl(msg.getData().getString("url"));
        }
        if (mDownloadListener != null) {
            String url = msg.getData().getString("url");
            String ua = msg.getData().getString("userAgent");
            String contentDisposition = msg.getData().getString(
                    "contentDisposition");
            String mimetype = msg.getData().getString("mimetype");
            // getLong yields 0 when the key is absent, so a message without a length reports 0
            // bytes.
            Long contentLength = msg.getData().getLong("contentLength");

            if (DownloadConfig.DEBUG)
                Log.v("CallbackProxy", "handleMessage()[DOWNLOAD_FILE]: url="
                        + url);

            String cookie = msg.getData().getString("cookies");
            if (cookie != null) {
                mDownloadListener.setCookie(cookie);
            }

            // For these two generic types, the value BrowserUtils.getMimeType derives from the
            // disposition's filename, or from the URL when there is no filename, replaces the type
            // unless it is null.
            if (mimetype.equals("text/plain")
                    || mimetype.equals("application/octet-stream")) {
                String filename = null;
                if (contentDisposition != null) {
                    filename = BrowserUtils
                            .getFilenameFromDisposition(contentDisposition);
                }
                String extension = BrowserUtils
                        .getMimeType(filename != null ? filename : url);
                if (extension != null) {
                    mimetype = extension;
                }
            }
            // the download's address shows no page: the view goes back to the page it came from
            if (url != null && url.equals(mWebView.getUrl())) {
                mWebView.leaveDownload();
            }
            mDownloadListener.onDownloadStart(url, ua, contentDisposition,
                    mimetype, contentLength);
        }
    }

    /**
     * Used by case 309: arg1 and arg2 carry the two ints from postWapPageLoaded and obj is passed
     * through, possibly null.
     */
    private void dispatchCallback(Message msg) {
        int what = msg.arg1;
        int results = msg.arg2;
        if (mListener != null) {
            mListener.onWapPageLoaded(what, results, msg.obj);
        }
    }

    /**
     * Returns null without a page listener. Otherwise it sends a 134 message carrying a
     * FileChooserCallback that the handler passes to onResultReceived, then returns whatever that
     * callback's getUri yields.
     */
    Uri requestUri(UploadTag tag) {
        Uri result = null;
        if (mPageListener != null) {
            Message message = obtainMessage(134);
            FileChooserCallback fileChooser = new FileChooserCallback(tag);
            message.obj = fileChooser;
            synchronized (this) {
                sendMessage(message);
            }
            result = fileChooser.getUri();
        }
        return result;
    }

    public ZoomiWebViewListener getListener() {
        return this.mListener;
    }

    public void onReceivedIcon(Bitmap icon) {
        if (mPageListener != null) {
            sendMessage(obtainMessage(101, icon));
        }
    }

    public void onUrlChanged(ZoomiWebView view, String url) {
    }

    /**
     * Nothing is queued when no view listener is set when this is called; the two strings travel
     * under the keys that case 119 reads.
     */
    public void onReceivedError(int what, String msg, String url) {
        if (this.mListener != null) {
            Message message = obtainMessage(119);
            message.arg1 = what;
            message.getData().putString("description", msg);
            message.getData().putString("failingUrl", url);
            sendMessage(message);
        }
    }

    /**
     * Coalesces progress: unchanged values are dropped, and while a 106 message is pending, new
     * values only overwrite mProgress. For example, 10, 20 and 30 arriving before the handler runs
     * queue one message, which reports 30.
     */
    public void setProgress(int newProgress) {
        synchronized (this) {
            if (mPageListener != null) {
                if (this.mProgress != newProgress) {
                    this.mProgress = newProgress;
                    if (false == this.mScheduled) {
                        sendEmptyMessage(106);
                        this.mScheduled = true;
                    }
                }
            }
        }
    }

    public void setListener(ZoomiWebViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Case 306 builds a ViewSlot from the item; a null item is allowed and yields slot index 0.
     */
    void postTagUpdate(TagItem item) {
        sendMessage(obtainMessage(306, item));
    }

    @Deprecated
    void setDeprecatedListener(BackForwardAdapter listener) {
        mDeprecatedListener = listener;
    }

    public void setPageListener(WebViewCallbacks listener) {
        mPageListener = listener;
    }

    /**
     * Same as the three-argument form, with a null object for the listener.
     */
    void postWapPageLoaded(int what, int results) {
        postWapPageLoaded(what, results, null);
    }

    void postWapPageLoaded(int what, int results, Object obj) {
        sendMessage(obtainMessage(309, what, results, obj));
    }

    /**
     * The listener is checked both here and again when message 135 is handled.
     */
    @Deprecated
    void postEntryAdded(SaveTrafficPage item) {
        if (mDeprecatedListener != null) {
            sendMessage(obtainMessage(135, item));
        }
    }

    public void setDownloadListener(CookieDownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * Case 308 calls refreshHistory on the view's back-forward list.
     */
    void postRefreshTabs() {
        sendMessage(obtainMessage(308, null));
    }

    @Deprecated
    void postIndexChanged(SaveTrafficPage item, int index) {
        if (mDeprecatedListener != null) {
            sendMessage(obtainMessage(136, index, 0, item));
        }
    }

    void postWapMessage(WapPageRequest data) {
        sendMessage(obtainMessage(307, data));
    }

    void postInvalidate() {
        sendMessage(obtainMessage(301, null));
    }

    /**
     * Removing any pending 302 first keeps at most one queued, so repeated calls collapse into a
     * single invalidate.
     */
    void postInvalidateDelayed() {
        removeMessages(302);
        sendMessage(obtainMessage(302, null));
    }

    
    /**
     * Queued even without a listener; case 143 checks for one.
     */
    public void postUrlLoadStarted(String url) {
        Message message = obtainMessage(143);
        message.obj = url;
        sendMessage(message);
    }
    
    /**
     * The action travels in arg1 and reaches onOpenUrl unchanged.
     */
    public void postNavigate(String url, int action) {
        Message message = obtainMessage(142);
        message.getData().putString("url", url);
        message.arg1 = action;
        sendMessage(message);
    }
    
    /**
     * Case 100 clears the view's SSL certificate before notifying, so a certificate from the
     * previous page is not kept.
     */
    public void postPageStarted(String url, Bitmap favicon) {
        if (mListener != null) {
            Message message = obtainMessage(100);
            message.obj = favicon;
            message.getData().putString("url", url);
            sendMessage(message);
        }
    }
    
    /**
     * The flag is encoded as arg1 1 or 0, and case 107 decodes it for onLoadFlag.
     */
    public void postPageFinished(String url, boolean flag) {
        if (mListener != null) {
            sendMessage(obtainMessage(107, flag ? 1 : 0, 0, url));
        }
    }
    
    public void postUrl(String url) {
        sendMessage(obtainMessage(121, url));
    }
    
    /**
     * Case 140 prepares the view for a new page before calling onReady.
     */
    public void postLoadComplete() {
        sendMessage(obtainMessage(140));
    }

    /**
     * Case 102 hands this string to the page listener's onTitleReceived.
     */
    public void postUrlChanged(String url) {
        if (mPageListener != null) {
            sendMessage(obtainMessage(102, url));
        }
    }
    
    public void postProgress(int progress) {
        Message message = obtainMessage(139);
        message.arg1 = progress;
        sendMessage(message);
    }
    
    /**
     * Case 138 passes the value to the view listener's onProgressChanged.
     */
    public void postRecentChange(int recentChange) {
        sendMessage(obtainMessage(138, recentChange, 0, null));
    }
    
    /**
     * Posts nothing and returns false without a download listener. The values are stored under
     * the keys handleDownload reads.
     */
    public boolean postDownloadStart(String url, String userAgent, String contentDisposition,
            String mimetype, long contentLength, String cookies, int historyAction) {
        boolean result = false;
        if (mDownloadListener != null) {
            Message msg = obtainMessage(118);
            Bundle params = msg.getData();
            params.putString("url", url);
            params.putString("userAgent", userAgent);
            params.putString("mimetype", mimetype);
            params.putLong("contentLength", contentLength);
            params.putString("contentDisposition", contentDisposition);
            params.putString("cookies", cookies);
            params.putInt("historyAction", historyAction);
            sendMessage(msg);
            result = true;
        }
        return result;
    }
    
    public boolean handleUrl(String url) {
        return this.shouldOverrideUrl(url);
    }
    
    /**
     * Null or empty URLs return false. With a view listener, that listener decides. Without one,
     * the URL is launched as a browsable VIEW intent tagged with this package's name, and the
     * method returns true only if an activity started.
     */
    public boolean shouldOverrideUrl(String url) {
        boolean result = false;
        if (url != null && url.length() != 0) {
            if (mListener != null) {
                result = mListener.shouldOverrideUrl(mWebView, url);
            } else {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                browserIntent.putExtra(Browser.EXTRA_APPLICATION_ID,
                        mContext.getPackageName());
                try {
                    mContext.startActivity(browserIntent);
                    result = true;
                } catch (ActivityNotFoundException e) {
                }
            }
        }
        return result;
    }


    public int getProgress() {
        return this.mProgress;
    }


    /**
     * Runs on the Handler's looper. Case 304 has no break and falls through to default, which only
     * breaks; 309 is the last case and needs none.
     */
    @Override
    public void handleMessage(Message msg) {
        HashMap msgMap;
        switch(msg.what) {
        case 100:
        	mWebView.setCertificate((SslCertificate)null);
            if (mListener != null) {
                mListener.onPageStarted(mWebView, msg.getData().getString("url"), (Bitmap)msg.obj);
            }
            break;
        case 101:
            if(mPageListener != null) {
                mPageListener.onIconReceived(mWebView, (Bitmap)msg.obj);
            }
            break;
        case 102:
            if(mPageListener != null) {
                mPageListener.onTitleReceived(mWebView, (String)msg.obj);
            }
            break;
        case 104:
            if (mListener != null) {
                HttpAuthHandler e = (HttpAuthHandler)msg.obj;
                String host = msg.getData().getString("host");
                String realm = msg.getData().getString("realm");
                mListener.onHttpAuthRequest(mWebView, e, host, realm);
            }
            break;
        case 105:
            if (mListener != null) {
                msgMap = (HashMap)msg.obj;
            }
            break;
        // Reports the latest mProgress and clears mScheduled under the lock, so a setProgress call
        // that follows will schedule a new message.
        case 106:
            synchronized(this) {
                if(mPageListener != null) {
                    mPageListener.onProgressChanged(mWebView, mProgress);
                }
                mScheduled = false;
            }
            break;
        case 107:
            if (mListener != null) {
                mListener.onLoadFlag(mWebView, (String)msg.obj, msg.arg1 == 0?false:true);
            }
            break;
        case 108:
            if (mListener != null) {
                mListener.onPageFinished(mWebView, (String)msg.obj);
            }
            break;
        // A false result from onCreateWindow wakes a thread waiting on this handler; restoreState
        // runs in either case.
        case 109:
            if(mPageListener != null) {
                boolean dialog = msg.arg1 == 1;
                boolean userGesture = msg.arg2 == 1;
                Message resMag = (Message)msg.obj;
                if(!mPageListener.onCreateWindow(mWebView, dialog, userGesture, resMag)) {
                    synchronized(this) {
                        this.notify();
                    }
                }
                mWebView.restoreState();
            }
            break;
        case 110:
            if(mPageListener != null) {
                ZoomiWebView view = (ZoomiWebView)msg.obj;
                mPageListener.onRequestFocus(view);
            }
            break;
        case 116:
            if (this.mListener != null) {
                KeyEvent event = (KeyEvent)msg.obj;
                mListener.onUnhandledKey(mWebView, event);
            }
            break;
        case 118:
            this.handleDownload(msg);
            break;
        case 119:
            if(this.mListener != null) {
                int what = msg.arg1;
                String desc = msg.getData().getString("description");
                String url = msg.getData().getString("failingUrl");
                mListener.onReceivedError(mWebView, what, desc, url);
            }
            break;
        // Without a listener, the don't-resend message is sent at once, so the form is not
        // submitted again.
        case 120:
            Message resend = (Message)msg.getData().getParcelable("resend");
            Message dontResend = (Message)msg.getData().getParcelable("dontResend");
            if(this.mListener != null) {
                this.mListener.onFormResubmit(mWebView, dontResend, resend);
            } else {
                dontResend.sendToTarget();
            }
            break;
        case 121:
        		// Message 121, posted by postUrl, treats its string as the page URL and applies
        		// it to the web view.
        		final String msgUrl = (String)msg.obj;
        		mWebView.applyUrl(msgUrl);
            	if (mListener != null) {
                	mListener.onUrlChanged(mWebView, msgUrl);
                }
            break;
        case 124:
        	mWebView.setCertificate((SslCertificate)msg.obj);
            break;
        case 122:
            if(this.mPageListener != null) {
                mPageListener.onPageReady(mWebView);
            }
            break;
        case 123:
            if (mListener != null) {
                float oldScale = msg.getData().getFloat("old");
                float newScale = msg.getData().getFloat("new");
                mListener.onScaleChanged(mWebView, oldScale, newScale);
            }
            break;
        // Zoom controls are prepared before the listener learns that the view is attached.
        case 125:
            this.mWebView.prepareZoomControls();
            if (mListener != null) {
                mListener.onAttached(mWebView);
            }
            break;
        case 126:
            if(this.mPageListener != null) {
                msgMap = (HashMap)msg.obj;
                String db = (String)msgMap.get("databaseIdentifier");
                String url = (String)msgMap.get("url");
                long currentSize = ((Long)msgMap.get("currentQuota")).longValue();
                long maxSize = ((Long)msgMap.get("totalUsedQuota")).longValue();
                long requestSize = ((Long)msgMap.get("estimatedSize")).longValue();
            }
            break;
        case 127:
            if(this.mPageListener != null) {
                msgMap = (HashMap)msg.obj;
                long isValidSize = ((Long)msgMap.get("spaceNeeded")).longValue();
                long maxSize1 = ((Long)msgMap.get("totalUsedQuota")).longValue();
            }
            break;
        case 130:
            if(this.mPageListener != null) {
                msgMap = (HashMap) msg.obj;
                String origin = (String)msgMap.get("origin");
            }
            break;
        case 131:
            if(this.mPageListener != null) {
                this.mPageListener.onWindowClose();
            }
            break;
        case 132:
            if(this.mPageListener != null) {
                mPageListener.onUrlChanged(mWebView, (String)msg.obj, msg.arg1 == 1);
            }
            break;
        case 134:
            if(this.mPageListener != null) {
                mPageListener.onResultReceived((FileChooserCallback)msg.obj);
            }
            break;
        case 135:
            if(this.mDeprecatedListener != null) {
                mDeprecatedListener.onEntryAdded((SaveTrafficPage)msg.obj);
            }
            break;
        case 136:
            if(this.mDeprecatedListener != null) {
                mDeprecatedListener.onIndexChanged((SaveTrafficPage)msg.obj, msg.arg1);
            }
            break;
        case 138:
            int recentChange = msg.arg1;
            if (mListener != null) {
                mListener.onProgressChanged(mWebView, recentChange);
            }
            break;
        case 139:
            if (mListener != null) {
                mListener.onProgress(msg.arg1);
            }
            break;
        case 140:
        	mWebView.prepareNewPage();
            if (mListener != null) {
                mListener.onReady();
            }
            break;
        case 141:
            if (mListener != null) {
                mListener.onClose();
            }
            break;
        case 142:
            if (mListener != null) {
                String url = msg.getData().getString("url");
                mListener.onOpenUrl(url, msg.arg1);
            }
            break;
        case 143:
            if (mListener != null) {
                mListener.onUrlLoadStarted((String)msg.obj);
            }
            break;
        // Wakes one thread waiting on this handler's monitor.
        case 200:
            synchronized(this) {
                this.notify();
            }
            break;
        case 301:
            if (this.mWebView != null) {
            	if (mWebView.isZoomPending()) {
            	}
                this.mWebView.postInvalidate();
            }
            break;
        case 302:
            if (this.mWebView != null) {
                this.mWebView.postInvalidate();
            }
            break;
        // Stops the current load and switches the view to WebFrame's current view mode.
        case 303:
            if (this.mWebView != null) {
                this.mWebView.stopLoading();
                this.mWebView.setMode(WebFrame.getCurrentViewMode());
            }
            break;
        case 304:
        	if (this.mWebView != null) {
        		this.mWebView.goBack();
        	}
        default:
            break;
        // The slot index depends on the tag type. A null tag gives 0 with the URL as title,
        // CharArrayTag gives 2 with the page title as label, EditableTextTag gives 1 with the URL
        // as title, and PictureTag gives 3 and keeps getTagTitle's title. Any other tag returns
        // without notifying.
        case 306:
        	if (mListener != null) {
        		TagItem tagItem = ((TagItem)msg.obj);
        		ViewSlot slot = new ViewSlot();
        		slot.setTag(tagItem);
        		slot.setView(mWebView);
        		String tagTitle = mWebView.getTagTitle(tagItem);
        		slot.setTitle(tagTitle);
        		if (tagItem == null) {
        			slot.setIndex(0);
        			slot.setTitle(mWebView.getUrl());
        		} else if (tagItem instanceof CharArrayTag) {
        			slot.setIndex(2);
        			slot.setLabel(mWebView.getTitle());
        		} else if (tagItem instanceof EditableTextTag) {
        			slot.setIndex(1);
        			slot.setTitle(mWebView.getUrl());
        		} else if (tagItem instanceof PictureTag) {
        			slot.setIndex(3);
        		} else {
        			return;
        		}
				mListener.onItemSelected(slot);
        	}
            break;
        // A null request is ignored; otherwise its url and content are loaded with the flag false.
        case 307:
        	WapPageRequest req = (WapPageRequest)msg.obj;
        	if (req != null) {
        		mWebView.loadWapPage(req.url, req.content, false);
        	}
        	break;
        case 308:
        	mWebView.getBackForwardList().refreshHistory();
        	break;
        case 309:
        	dispatchCallback(msg);
        }
    }

}
