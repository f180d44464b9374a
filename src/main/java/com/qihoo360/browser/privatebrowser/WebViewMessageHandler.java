/*
 * Dispatches messages for a ZoomiWebView by their what code, writing its package fields and
 * calling its methods directly, so it shares touch, focus, scroll and drawing state with the view.
 * The no-argument Handler constructor binds it to the looper of the thread that creates it, where
 * each message runs. Codes cover touch-mode steps and long press, auto-scroll, taps and clicks,
 * invalidation and layout, the full-screen dialog, combo selections, inserting tags and images
 * into the current page, and WAP page results. Unknown codes go to Handler.handleMessage.
 */
package com.qihoo360.browser.privatebrowser;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.privatebrowser.tags.ComboTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.wap.WapJumpAction;
import com.qihoo360.browser.privatebrowser.wap.WapPageHolder;
import com.qihoo360.browser.privatebrowser.wap.WapPageRequest;
import com.qihoo360.browser.privatebrowser.wap.WapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

class WebViewMessageHandler extends Handler {
    final ZoomiWebView webView;

    WebViewMessageHandler(ZoomiWebView zoomiwebview) {
        super();
        this.webView = zoomiwebview;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // touchMode 1 becomes 4 with enterPressedState, or 5 when focusState is 3; touchMode 6
            // becomes 7; any other mode is left as it is.
            case 3: // '\003'
                if (webView.touchMode == 1) {
                    if (webView.focusState != 3) {
                        webView.touchMode = 4;
                        webView.enterPressedState();
                        return;
                    }
                    webView.touchMode = 5;
                    return;
                }
                if (webView.touchMode == 6)
                    webView.touchMode = 7;
                return;

            // Skipped in full screen, while longPressBlocked is set, or when focusState is 3. obj
            // is the pressed TagItem, which the callback handler turns into the listener's item.
            case 4: // '\004'
                if (!webView.isFullScreen() && !webView.longPressBlocked
                        && webView.focusState != 3) {
                    webView.touchMode = 7;
                    webView.performLongClick();
                    TagItem pressedTag = (TagItem) message.obj;
                    webView.callbackHandler.obtainMessage(306, pressedTag).sendToTarget();
                }
                return;

            case 5: // '\005'
                webView.onScrollRequest(message.arg1, message.arg2);
                return;

            // No return here: it falls into case 9, so the first auto-scroll step runs at once
            // after autoScrollState becomes 2.
            case 8: // '\b'
                webView.autoScrollState = 2;
                webView.invalidate();

            // Reposts itself after getScrollDefaultDelay, so it repeats only while touchMode is 3,
            // autoScrollState is 2 and both static endpoints are set; once any of these changes
            // the loop stops. An IOException prints a message and posts nothing, which also ends
            // the loop.
            case 9: // '\t'
                if (webView.touchMode == 3 && webView.autoScrollState == 2
                        && ZoomiWebView.sAutoScrollSource != null && ZoomiWebView.sAutoScrollTarget != null) {
                    try {
                        ZoomiWebView.autoScrollStep(ZoomiWebView.getScrollDefaultDelay(), false);
                        webView.messageHandler.sendMessageDelayed(webView.messageHandler
                                .obtainMessage(9),
                                ZoomiWebView.getScrollDefaultDelay());
                    } catch (IOException ioexception) {
                        System.err
                                .println("getScrollDefaultDelayZoomi failed!");
                    }
                }
                return;

            // The last touch point plus the scroll offset is converted to content coordinates; for
            // example lastTouchX 40 with scrollX 100 passes viewToContentX(140).
            case 10: // '\n'
                if (message.arg1 == 0 && webView.focusState == 1
                        || message.arg1 == 2 && webView.focusState == 2)
                    webView.moveFocusTo(webView.viewToContentX((int) webView.lastTouchX
                                    + webView.getScrollX()), webView.viewToContentY((int) webView.lastTouchY
                                    + webView.getScrollY()), true);
                return;

            // Consumes one pending ignoreNextTap; when it is not set, control falls into case 101
            // and the tap is handled.
            case 104: // 'h'
                if (webView.ignoreNextTap) {
                    webView.ignoreNextTap = false;
                    return;
                }

            case 101: // 'e'
                // ignoreNextTap is cleared only when handleTap reports true.
                if (webView.handleTap(message.arg1,
                        message.arg2))
                    webView.ignoreNextTap = false;
                return;

            // obj must be a non-null Boolean, or unboxing throws a NullPointerException.
            case 102: // 'f'
                webView.handleClick(message.arg1, message.arg2,
                        ((Boolean) message.obj).booleanValue());
                return;

            case 103: // 'g'
                webView.handleTapUp(message.arg1,
                        message.arg2);
                return;

            case 110: // 'n'
                webView.pageScroll(message.arg1, 1, false, 0L);
                return;

            case 111: // 'o'
                // Any non-zero arg1 means true; the same rule holds for case 116.
                webView.setTouchActive(message.arg1 != 0);
                return;

            case 114: // 'r'
                // Both selection flags are cleared before the long click so it starts from a state
                // with no selection.
                webView.selectingText = false;
                webView.extendingSelection = false;
                webView.performLongClick();
                return;

            case 116: // 't'
                webView.touchEnabled = message.arg1 != 0;
                return;

            case 117: // 'u'
                // A null rect repaints the whole view; otherwise only that content rectangle is
                // invalidated.
                Rect rect = (Rect) message.obj;
                if (rect == null) {
                    webView.invalidate();
                    return;
                } else {
                    webView.invalidateContent(rect.left, rect.top, rect.right,
                            rect.bottom);
                    return;
                }

            // arg1 0 refreshes the layout. Any other value calls relayout with false, whereas
            // message 128 calls it with true.
            case 118: // 'v'
                if (message.arg1 == 0)
                    webView.refreshLayout();
                else
                    webView.relayout(false);
                return;

            // At most one full-screen dialog is kept: an existing one is dismissed and replaced.
            // arg1 goes to the dialog constructor, and the dialog cannot be cancelled by back or
            // by touching outside.
            case 120: // 'x'
                View view = (View) message.obj;
                int i = message.arg1;
                if (webView.fullScreenDialog != null) {
                    Log.w("zoomiwebview",
                            "Should not have another full screen.");
                    webView.fullScreenDialog.dismiss();
                }
                webView.fullScreenDialog = new FullscreenWebDialog(webView, i);
                webView.fullScreenDialog.setContentView(view);
                webView.fullScreenDialog.setCancelable(false);
                webView.fullScreenDialog.setCanceledOnTouchOutside(false);
                webView.fullScreenDialog.show();
                return;

            case 121: // 'y'
                // The reference is cleared after dismissing, so a later case 120 finds no dialog
                // to replace.
                if (webView.isFullScreen()) {
                    webView.fullScreenDialog.dismiss();
                    webView.fullScreenDialog = null;
                }
                return;

            case 123: // '{'
                webView.invalidate();
                return;

            case 124: // '|'
                // arg1 0 blocks drawing; any other value unblocks it and invalidates so the frames
                // skipped meanwhile are repainted.
                if (message.arg1 == 0) {
                    webView.drawingBlocked = true;
                    return;
                } else {
                    webView.drawingBlocked = false;
                    webView.invalidate();
                    return;
                }

            case 127: // '\177'
                // obj must be a non-null Rect; focusUpdatePending is cleared before the scroll, as
                // ZoomGestureListener also does when a scale starts.
                rect = (Rect) message.obj;
                webView.focusUpdatePending = false;
                webView.scrollToRect(rect.left, rect.top, rect.width(), rect.height());
                return;

            case 128: // '\200'
                webView.relayout(true);
                return;

            case 129: // '\201'
                // arg1 and arg2 carry the content width and height.
                webView.contentWidth = message.arg1;
                webView.contentHeight = message.arg2;
                return;

            // obj is a ComboTag and arg1 the chosen position, and a negative arg1 keeps the
            // current selection. When getTagType() is 73 and arg1 is non-negative, the link map
            // entry for that position is passed to openLink.
            case 130: // '\202'
                ComboTag cbHTag = (ComboTag) message.obj;
                if (cbHTag != null) {
                    String data = null;
                    if (message.arg1 >= 0) {
                        cbHTag.setSelectedIndex(message.arg1);
                    }
                    webView.invalidate();
                    if (cbHTag.getTagType() == 73) {
                        if (message.arg1 >= 0) {
                            data = (String) webView.getLinkMap().get(
                                    cbHTag.getIndex(message.arg1));
                            webView.openLink(data, null);
                        }

                    }
                    // With a wap controller and page holders, the listener at arg1 reloads its
                    // page after prepareReload. Otherwise data is the last-index link for type 73
                    // or the current URL for type 67. For any other type data stays null, or keeps
                    // the value set above.
                    if (cbHTag.isOpen()) {
                        if (webView.wapController != null
                                && !cbHTag.getListeners().isEmpty()) {
                            WapPageHolder pageReqListener = (WapPageHolder) cbHTag
                                    .getListeners().get(message.arg1);
                            if (pageReqListener != null
                                    && pageReqListener.getPage() != null) {
                                webView.wapController.prepareReload();
                                pageReqListener.reloadPage();
                            }
                        } else {
                            if (cbHTag.getTagType() == 73) {
                                data = (String) webView.getLinkMap().get(
                                        cbHTag.getLastIndex());
                            } else if (cbHTag.getTagType() == 67) {
                                data = webView.getUrl();
                            }
                            webView.openLink(data, cbHTag);
                        }

                    }
                }
                return;

            case 131: // '\203'
                webView.zoomControls.setZoomVisible(true, false);
                return;

            case 132: // '\204'
                // arg1 picks the kind and arg2 the position: kind 0 inserts a TagItem at arg2,
                // kind 1 inserts a CachedImage at arg2 or appends it when arg2 is negative (for
                // example index -1 appends). A negative kind or any other value does nothing.
                int kind = message.arg1;
                int index = message.arg2;
                if (kind > -1) {
                    switch(kind) {
                        case 0:
                            TagItem cbHtag = (TagItem) message.obj;
                            webView.getCurrentPage()
                                    .insertTag(index, cbHtag);
                            break;

                        case 1:
                            CachedImage imageChild = (CachedImage) message.obj;
                            if (index >= 0) {
                                webView.getCurrentPage()
                                        .getImages().add(index, imageChild);

                            } else {
                                webView.getCurrentPage()
                                        .getImages().add(imageChild);
                            }
                            break;
                    }
                }

                return;

            case 133: // '\205'
                // Without a wapController the page is dropped.
                if (webView.wapController != null) {
                    SaveTrafficPage page = (SaveTrafficPage) message.obj;
                    webView.wapController.onPageReady(page);
                }
                return;

            case 134: // '\206'
                // Without a wapController nothing happens. With go-wap enabled the job gets two
                // actions and code 1025. Otherwise resultCode is 3, and in view mode 2 a viewMode
                // of 0 or less stops loading with code -1, while a positive one loads the URL with
                // 3073 or 3072 by whether download is enabled. Outside mode 2 resultCode becomes 2
                // and code 0 loads the URL. For example mode 2, arg2 1, download off gives 3072.
                // arg2 is passed on as the second argument.
                int clickTagFlag = message.arg1;
                int viewMode = message.arg2;
                WapPageRequest job = (WapPageRequest)
                        message.obj;
                if (job == null) {
                    return;
                }
                if (webView.wapController != null) {
                    if (webView.wapController.isGoWapEnabled()) {
                        job.addAction(WapJumpAction.JUMP_RESULT_ACTION_SETZOOMIWEBVIEW);
                        job.addAction(WapJumpAction.JUMP_RESULT_ACTION_GOWAP);
                        webView.listener.onWapPageLoaded(1025,
                                viewMode, job);
                    } else {
                        job.resultCode = 3;
                        if (2 == WebFrame.getCurrentViewMode()) {
                            if (viewMode <= 0) {
                                job.addAction(WapJumpAction.JUMP_RESULT_ACTION_STOPLOADING);
                                webView.listener.onWapPageLoaded(-1, viewMode, job);
                                return;
                            }
                            job.addAction(WapJumpAction.JUMP_RESULT_ACTION_LOADURL);
                            if (webView.wapController.isDownloadEnabled()) {
                                webView.listener.onWapPageLoaded(3073, viewMode, job);
                            } else {
                                webView.listener.onWapPageLoaded(3072, viewMode, job);
                            }
                        } else {
                            job.resultCode = 2;
                            job.addAction(WapJumpAction.JUMP_RESULT_ACTION_LOADURL);
                            webView.listener.onWapPageLoaded(0, viewMode, job);
                        }

                    }
                }

                return;

            case 135: // '\207'
                // obj maps "selectitem" to the ComboTag and "itempositions" to the checked flags;
                // arg1 is how many positions to test, so the flags must be present whenever arg1
                // is positive. For arg1 4 with positions 1 and 3 checked the values become [1, 3]
                // and index 1 is selected. An empty list is still stored but the selection stays
                // unchanged.
                HashMap returnInfos = (HashMap)
                        message.obj;
                if (returnInfos != null) {
                    ComboTag comboTag = (ComboTag) returnInfos
                            .get("selectitem");
                    if (comboTag != null) {
                        SparseBooleanArray isCheckeds = (SparseBooleanArray) returnInfos
                                .get("itempositions");
                        int menuLength = message.arg1;
                        ArrayList checkList = new ArrayList();
                        for (int pos = 0; pos < menuLength; pos++) {
                            if (isCheckeds.get(pos)) {
                                checkList.add(Integer.valueOf(pos));
                            }
                        }
                        comboTag.setValues(checkList);
                        if (checkList.size() > 0) {
                            comboTag.setSelectedIndex(((Integer) checkList
                                    .get(0)).intValue());
                            webView.invalidate();
                        }
                    }

                }
                return;

            case 136: // '\210'
                // The whole message goes on, so handlePageResult reads its fields itself.
                webView.handlePageResult(message);
                return;

            case 137: // '\211'
                // obj must be the text to show, shown through the view's application context.
                String showMsg = (String) message.obj;
                WapUtils.showToast(webView.appContext, showMsg);
                return;

            default:
                super.handleMessage(message);
                return;
        }
    }
}
