/*
 * Loads one page on a background thread, sends it with device and session headers, and turns the
 * binary response into tag items for a WebViewHandler. load() stores the request and starts a
 * thread whose run() calls doLoad(). doLoad() builds the PageRequest and applies the response
 * headers. It then hands the whole body over, reports a redirect or direct connection, or streams
 * tags through parseTags() and parseTag(). The state field ties this together: 0 after
 * construction, 3 while running, 2 once cancel() has taken effect, 1 after tag 100 is parsed.
 */
package com.qihoo360.browser.privatebrowser;

import android.util.Log;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.privatebrowser.crypto.DataReader;
import com.qihoo360.browser.privatebrowser.crypto.PageRequest;
import com.qihoo360.browser.privatebrowser.tags.BoxTag;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.CheckBoxTag;
import com.qihoo360.browser.privatebrowser.tags.ComboTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.tags.LabelTag;
import com.qihoo360.browser.privatebrowser.tags.PictureTag;
import com.qihoo360.browser.privatebrowser.tags.RadioTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.tags.TextInputTag;
import com.qihoo360.browser.privatebrowser.tags.UploadTag;
import com.qihoo360.browser.util.BrowserUtils;
import app.ui.render.Font;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.util.ArrayList;

public class ContentLoader implements Runnable {
    /**
     * Shared by every loader instance; guards busy so that checking and setting it happen as one
     * step.
     */
    public static Object lock = new Object();
    /**
     * True while some loader holds the flag; a loader that finds it set still proceeds, only
     * without owning it.
     */
    private static boolean busy = false;

    private int flags;

    private float scale = 1f;
    private WebViewHandler listener;
    /**
     * 0 new, 3 running, 2 cancelled, 1 parsed; cancel() and parseTags() both read it from
     * different threads.
     */
    private int state;
    private String url, referrer, origin;
    private byte[] postData;
    private ArrayList uploads;
    private boolean noCache, aborted;
    /**
     * progress only ever rises between resets; tagId stays -1 unless a tag 72 arrives and is
     * passed to postPageFinished().
     */
    private int progress = -1, tagId = -1;
    private int docType;
    private PageRequest request;
    private int srcId;
    private int homeElementType;
    DebugInfo debugInfo = null;

    public ContentLoader(WebViewHandler handler, String referrer, String postOrg,
            int flags) {
        listener = handler;
        this.referrer = referrer;
        origin = postOrg;
        this.flags = flags;
        state = 0;
    }

    /**
     * Scales the size first, so a style size of 10 at scale 1.5 asks for a font of size 15.
     */
    private Font getTextStyle(int type, short size) {
        return ZoomiWebView.getFont(type, (short) scaleValue(size));
    }

    /**
     * Returns null when no request exists or any header read throws, so debugInfo can end up null
     * after a load.
     */
    private DebugInfo readDebugInfo(PageRequest pageRequest) {
        DebugInfo result = null;
        if (pageRequest != null) {
            try {
                DebugInfo info = new DebugInfo();
                info.debugTime = this.request.getHeader("x-debug-time");
                info.isCache = this.request.getHeader("IsCache");
                info.webkitLog = this.request.getHeader("x-webkit-log");
                result = info;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * updateIds runs on every response; the other values are applied only under the conditions
     * below.
     */
    private void applyResponseHeaders() throws IOException {
        String cid = request.getHeader("x-Cid");
        String tid = request.getHeader("x-Tid");
        String pid = request.getHeader("x-Pid");
        AppSettings.updateIds(request.getHeader("x-Uid"), request.getHeader("x-Zmctrl-Mn"));
        // Keeps an already stored cid: a new one is stored only when none is saved or the saved
        // one is blank.
        if (cid != null && (AppSettings.getCid() == null || AppSettings.getCid().trim().length() == 0)) {
            AppSettings.storeCid(cid);
        }
        if (tid != null && tid.length() > 0) {
            ZoomiWebView.setTransactionId(tid);
        }
        // A pid is posted only when it has no hyphen and differs from origin, so the same page id
        // is not reported back to itself.
        if (pid != null && pid.indexOf("-") < 0 && !pid.equals(origin)) {
            listener.postPageId(pid);
        }
    }

    private void stop(boolean silent) {
        cancel(silent, false);
    }

    /**
     * Setting progress back to -1 lets the next load's setProgress(0) fire a change again.
     */
    private void reset() {
        url = null;
        postData = null;
        request = null;
        progress = -1;
        tagId = -1;
    }

    /**
     * Reads and discards until read() returns 0.
     */
    private void drain(DataReader in) throws IOException {
        while (in.read() != 0) {
        }
    }

    /**
     * Must run after PageRequest.create() and before the body is written, since request must be
     * non-null.
     */
    private void addRequestHeaders(boolean hasPost) {
        request.setHeader("Content-Type", "application/octet-stream");
        // The width part is fixed at 480; only the height comes from the screen.
        request.setHeader("x-Phone-Resolution", "480x" + WebFrame.screenHeight);
        String uid = AppSettings.getUid();
        // getUid() and getNo() must not return null, as length() is called on them directly.
        if (uid.length() > 0) {
            request.setHeader("x-Uid", uid);
        }
        String no = AppSettings.getNo();
        if (no.length() > 0) {
            request.setHeader("x-zmctrl-mn", no);
        }
        request.putHeader("httptype", hasPost ? "POST" : "GET");
        if (noCache) {
            request.putHeader("Cache-Control", "no-cache");
        }
        if (referrer != null) {
            request.putHeader("referrer", referrer);
        }
        request.putHeader("srcid", srcId + "");
        request.putHeader("home_element_type", homeElementType + "");
        request.putHeader("Accept-Encoding", "gzip");
        request.putHeader("Accept", "text/vnd.wap.wml");
        request.putHeader("x-proto", "0");
        String fontFamily = ZoomiWebView.getFontFamily();
        if (fontFamily != null) {
            request.putHeader("x-font", fontFamily);
        }
        request.putHeader("x-pv", "3.1");
        request.putHeader("x-density-dpi", AppSettings.getContext().getResources().getDisplayMetrics().densityDpi + "");
    }

    /**
     * Clamps to 100 and ignores anything not above the current value: with progress 40, a value of
     * 30 is dropped and 150 becomes 100.
     */
    private void setProgress(int value) {
        if (value > 100) {
            value = 100;
        }
        if (progress < value) {
            progress = value;
            listener.onProgressChanged(progress);
        }
    }

    private boolean uploadFiles() {
        // With no files to upload this reports success. Otherwise the upload result decides
        // whether the POST goes ahead.
        return (uploads == null || uploads.size() <= 0) ? true : new FileUploader(uploads, origin)
                .uploadAll();
    }

    /**
     * Runs on the loader thread; every path ends in the finally block, which releases the busy
     * flag, reports the finish and clears per-load fields.
     */
    private void doLoad() {
        boolean post = postData != null;
        boolean hasDoc = false;
        int status = 0;
        boolean locked = false;
        try {
            // A blank URL sends no request and reports a page start with zero width and height.
            if (url != null && BrowserUtils.isBlankUrl(url)) {
                listener.notifyTabReady();
                hasDoc = true;
                listener.postPageStarted(0, 0, url, null, docType,
                        true, false, 0);
            } else {
                // only the first concurrent loader holds the busy flag
                synchronized (lock) {
                    if (!busy) {
                        // locked records that this loader owns the flag, so the finally block
                        // releases only a flag it set.
                        busy = locked = true;
                    }
                }
                setProgress(0);
                // For a POST the upload step must succeed first; on failure no request is made and
                // only a log line is written.
                if (!post || uploadFiles()) {
                    request = PageRequest.create(origin, url, flags);
                    addRequestHeaders(post);
                    if (post) {
                        request.getBodyStream().write(this.postData);
                    }
                    // Status defaults to 0, and 0 is later treated as a normal response.
                    status = request.getIntHeader("Status", 0);
                    hasDoc = true;
                    applyResponseHeaders();
                    // A 302 is passed on as a download with the target and file details taken from
                    // response headers.
                    if (status == 302) {
                        listener.onDownloadRequested(request.getHeader("x-Jump"), null, request
                                .getHeader("x-Content-Disposition"), request
                                .getHeader("x-MimeType"), request.getIntHeader(
                                "x-Loaded-Size", 0), request.getHeader("x-Set-Cookie"), 0);
                    } else {
                        String directConnection = request.getHeader("Direct-Connection");
                        int directType = request.getIntHeader("X-DirectType", -1);
                        // Both headers must be present; the page is then reported as visited and
                        // the load cancelled without parsing a body.
                        if (directConnection != null && directType != -1) {
                            listener.postVisited(url, directConnection, directType);
                            // Non-silent cancel leaves aborted false, so the finally block skips
                            // postPageFinished() for this path.
                            stop(false);
                        } else {
                            if (state != 2) {
                                listener.notifyTabReady();
                            }
                            docType = SaveTrafficPage.parseDocType(request.getHeader("x-Doc-Type"));
                            DataReader in = request.getResponse();
                            // A missing x-Doc-Length header defaults to 1, choosing the whole-body
                            // path over the tag stream.
                            if (request.getIntHeader("x-Doc-Length", 1) == 1) {
                                // Example: docType 2 with status 500 still posts the content,
                                // while docType 1 with status 500 posts nothing.
                                boolean sendDoc = docType >= 2;
                                boolean statusOk = status == 0;
                                if (sendDoc || statusOk) {
                                    request.onStage(5);
                                    listener.postPageContent(docType, status, in.readBytes(request
                                            .getIntHeader("Content-Length", 0)),
                                            status == 0 ? true : noCache, post);
                                }
                                // Silent only when docType is below 2, so postPageFinished() still
                                // runs from the finally block in that case.
                                stop(!sendDoc);
                            } else {
                                // Tags are streamed until tag 100, end of input or cancellation,
                                // then any remaining input is read off.
                                parseTags(in);
                                request.onStage(9);
                                drain(in);
                            }
                        }
                    }
                } else {
                    Log.i("ProtocolParser",
                            "---------------- upload faild ProtocolParser.loadPage()url:\n" + url);
                }
            }
        } catch (Exception e) {
            // A cancelled load reports no error.
            if (state != 2) {
                if (!hasDoc) {
                    listener.notifyTabReady();
                    hasDoc = true;
                }
                // Timeouts and refused connections map to the timeout message, a
                // NullPointerException to the I/O message and anything else to the connect
                // message; status is still 0 if the failure came before it was read.
                listener.postLoadError(status, (((e instanceof InterruptedIOException)
                        || (e instanceof ConnectException)) ? R.string.httpErrorTimeout
                        : (e instanceof NullPointerException) ?
                                R.string.httpErrorIO : R.string.httpErrorConnect), post);
            }
        } finally {
            // Makes sure notifyTabReady() has run once for any load that was not cancelled.
            if (!hasDoc && this.state != 2) {
                listener.notifyTabReady();
            }
            // Released only by the owner, so a loader that found the flag taken cannot clear
            // another loader's hold.
            if (locked) {
                synchronized (lock) {
                    busy = false;
                }
            }
            // A cancelled load reports completion only when it was cancelled silently.
            if (this.state != 2 || aborted) {
                setProgress(100);
                listener.postPageFinished(this.state, tagId, true);
            }
            if (request != null) {
                request.close();
            }
            // Runs after close() but before reset(), while request still points at this load's
            // request.
            debugInfo = readDebugInfo(request);
            reset();
        }
    }

    /**
     * Rounds to the nearest int for non-negative input: 7 at scale 1.5 gives 10.5 + 0.5, so 11.
     */
    public int scaleValue(int pad) {
        return (int) (((float) pad) * this.scale + 0.5f);
    }

    int readStyleSize(short styleId) {
        return getTextStyle(0, styleId).getSize();
    }

    /**
     * Reads one tag body whose field order is fixed per tag id; any tag that is not built into an
     * item, including an unknown id, returns null after reading what its case needs.
     */
    public TagItem parseTag(DataReader in, int tag, int size) throws IOException {
        switch (tag) {
            // Tag 16 starts the page. Its first int and three strings are read only to advance the
            // stream.
            case 16:
                request.onStage(7);
                in.readInt();
                in.readUTF();
                in.readUTF();
                in.readUTF();
                int homeX = in.readInt();
                int homeY = in.readInt();
                String url2 = in.readUTF();
                // Scale is set here, before width and height are scaled, and applies to every
                // later tag; without a tag 16 first, positions stay at scale 1.
                setScale(getDensityScale(homeX));
                int maxValue = scaleValue(homeX);
                int pdv = scaleValue(homeY);
                // For an error status the loader's own url is reported instead of the one sent in
                // the stream.
                if (request.getIntHeader("Status", 0) >= 400) {
                    url2 = this.url;
                }
                String type = in.readUTF();
                listener.postPageStarted(maxValue, pdv, url2, type, docType, true, noCache,
                        request.getIntHeader("__zz_ps", 0));
                break;
            case 32:
            case 101:
                // Tag 32 holds exactly one callback with no count; tag 101 starts with a short
                // count.
                short count = 32 == tag ? (short) 1 : in.readShort();
                for (int i = 0; i < count; i++) {
                    listener.postCallback(in.readInt(), in.readUTF());
                }
                break;
            case 64:
            case 65:
                // Both read the same fields, but 65 builds a CharArrayTag and reads an item id
                // after the text.
                boolean unicode = 65 == tag;
                int x = scaleValue(in.readShort());
                int y = scaleValue(in.readInt());
                int w = scaleValue(in.readShort());
                int h = scaleValue(in.readShort());
                byte style = in.readByte();
                // The mask keeps the low 24 bits of the color and drops the top byte.
                int color = 16777215 & in.readInt();
                String text = in.readUTF();
                EditableTextTag ett = unicode ? new CharArrayTag() : new EditableTextTag();
                if (unicode) {
                    ett.itemId = in.readInt();
                }
                short styleId = in.readShort();
                ett.setXValue(x);
                ett.setYValue(y);
                ett.setWidth(w);
                ett.setHeight(h);
                ett.setDepth(color);
                ett.setTextPaint(getTextStyle(style, styleId));
                ett.flags = (byte) (unicode ? 1 : 0);
                ett.chars = text.toCharArray();
                return ett;
            case 66:
                int id2 = in.readInt();
                byte type2 = in.readByte();
                int x2 = scaleValue(in.readShort());
                int y2 = scaleValue(in.readInt());
                int w2 = scaleValue(in.readShort());
                int h2 = scaleValue(in.readShort());
                short size2 = in.readShort();
                String name = in.readUTF();
                String filePath = null;
                byte color2 = 0;
                short maxLength = 0;
                // input types 0, 1 and 5 carry an extra byte and short
                if (((1 << type2) & 35) != 0) {
                    color2 = in.readByte();
                    maxLength = in.readShort();
                } else if (2 == type2) {
                    filePath = in.readUTF();
                    maxLength = in.readShort();
                }
                // Types not listed below fall through to break and return null after their fields
                // have been consumed.
                switch (type2) {
                    case 0:
                    case 1:
                    case 5:
                    case 13:
                        TextInputTag tht = new TextInputTag();
                        tht.setXValue(x2);
                        tht.setYValue(y2);
                        tht.setWidth(w2);
                        tht.setHeight(h2);
                        tht.itemId = id2;
                        tht.setVisible(true);
                        tht.setText(name);
                        tht.setInputType(type2);
                        tht.setMaxLength(maxLength);
                        tht.setTextColor(color2);
                        if (!(type2 == 1 || type2 == 5) && type2 == 13) {
                            tht.setSelected(true);
                        }
                        tht.setSequence(readStyleSize(size2));
                        return tht;
                    case 2:
                        UploadTag ut = new UploadTag();
                        ut.setXValue(x2);
                        ut.setYValue(y2);
                        ut.setWidth(w2);
                        ut.setHeight(h2);
                        ut.itemId = id2;
                        ut.setVisible(true);
                        ut.setFileName(name);
                        ut.setFilePath(filePath);
                        ut.setFileIndex(maxLength);
                        ut.setSequence(readStyleSize(size2));
                        return ut;
                    case 3:
                    case 15:
                        CheckBoxTag ct = new CheckBoxTag();
                        ct.setXValue(x2);
                        ct.setYValue(y2);
                        ct.setWidth(w2);
                        ct.setHeight(h2);
                        ct.itemId = id2;
                        ct.setVisible(true);
                        // Only "0" and "1" set the state; any other value leaves the tag's
                        // default.
                        if (name.equals("0")) {
                            ct.setChecked(false);
                        } else if (name.equals("1")) {
                            ct.setChecked(true);
                        }
                        // Types 15 and 16 are the selected forms of the checkbox and radio types.
                        if (type2 == 15) {
                            ct.setSelected(true);
                        }
                        return ct;
                    case 4:
                    case 16:
                        RadioTag rt = new RadioTag();
                        rt.setXValue(x2);
                        rt.setYValue(y2);
                        rt.setWidth(w2);
                        rt.setHeight(h2);
                        rt.itemId = id2;
                        rt.setVisible(true);
                        if (name.equals("0")) {
                            rt.setChecked(false);
                        } else if (name.equals("1")) {
                            rt.setChecked(true);
                        }
                        if (type2 == 16) {
                            rt.setSelected(true);
                        }
                        return rt;
                    case 7:
                        LabelTag lt = new LabelTag();
                        lt.setXValue(x2);
                        lt.setYValue(y2);
                        lt.setWidth(w2);
                        lt.setHeight(h2);
                        lt.itemId = id2;
                        lt.setVisible(true);
                        lt.setText(name);
                        lt.setSequence(readStyleSize(size2));
                        return lt;
                }
                break;
            case 67:
            case 73:
                int id3 = in.readInt();
                int x3 = scaleValue(in.readShort());
                int y3 = scaleValue(in.readInt());
                int w3 = scaleValue(in.readShort());
                int h3 = scaleValue(in.readShort());
                ComboTag cb = new ComboTag();
                short optionCount = in.readShort();
                cb.setOptionCount(optionCount);
                for (int i2 = 0; i2 < optionCount; i2++) {
                    // Tag 73 differs from 67 only by an int index before each option string.
                    if (73 == tag) {
                        cb.addIndex(in.readInt());
                    }
                    cb.addItem(in.readUTF());
                }
                cb.setTagType(tag);
                short selectedIndex = in.readShort();
                byte isOpened = in.readByte();
                short sequence = in.readShort();
                cb.setSelectedIndex(selectedIndex);
                cb.setOpen(isOpened == 1);
                cb.setVisible(true);
                cb.setXValue(x3);
                cb.setYValue(y3);
                cb.setWidth(w3);
                cb.setHeight(h3);
                cb.flags = (byte) 3;
                cb.itemId = id3;
                cb.setSequence(readStyleSize(sequence));
                return cb;
            case 68:
                int xv = scaleValue(in.readShort());
                int yv = scaleValue(in.readInt());
                int wv = scaleValue(in.readShort());
                // Unlike other tags, the height here is read as an int rather than a short.
                int hv = scaleValue(in.readInt());
                int di = 16777215 & in.readInt();
                BoxTag bt = new BoxTag();
                bt.setXValue(xv);
                bt.setYValue(yv);
                bt.setWidth(wv);
                bt.setHeight(hv);
                bt.setDepth(di);
                bt.flags = (byte) 0;
                return bt;
            case 69:
            case 70:
            case 72:
                int x4 = 0;
                int y4 = 0;
                int w4 = 0;
                int h4 = 0;
                int pictureId = 0;
                boolean placeHolder = false;
                PictureTag pt = new PictureTag();
                pt.flags = (byte) 0;
                // Tags 69 and 70 carry position, image index and placeholder byte; 70 adds an item
                // id first and gets flags 2.
                int pictureIndex = in.readInt();
                // tag 72 only carries the id of the target tag
                if (72 == tag) {
                    // Stored so the finally block in doLoad() reports it through postPageFinished().
                    tagId = pictureIndex;
                    pt.itemId = -87236934;
                } else {
                    if (70 == tag) {
                        pictureId = in.readInt();
                    }
                    x4 = scaleValue(in.readShort());
                    y4 = scaleValue(in.readInt());
                    w4 = scaleValue(in.readShort());
                    h4 = scaleValue(in.readShort());
                    pt.imageIndex = in.readInt();
                    placeHolder = in.readByte() == 1;
                    pt.setXValue(x4);
                    pt.setYValue(y4);
                    pt.setWidth(w4);
                    pt.setHeight(h4);
                    pt.placeholder = placeHolder;
                }
                pt.index = pictureIndex;
                if (70 == tag) {
                    pt.itemId = pictureId;
                    pt.flags = (byte) 2;
                }
                return pt;
            case 71:
                // Only an id and position are read; width, height and style stay at the TagItem
                // defaults.
                int id4 = in.readInt();
                int x5 = scaleValue(in.readShort());
                int y5 = scaleValue(in.readInt());
                TagItem fe = new TagItem();
                fe.itemId = id4;
                fe.setXValue(x5);
                fe.setYValue(y5);
                return fe;
            case 100:
                request.onStage(8);
                int pos = 0;
                // Each block has a 9-byte header (id int, length int, one skipped byte) followed
                // by its data.
                while (pos < size) {
                    int id5 = in.readInt();
                    int bl = in.readInt();
                    // Example: with size 100 and pos 0, a length of 91 fits and ends the loop at
                    // pos 100, while 92 throws.
                    if (bl < 0 || bl > size - pos - 9) {
                        throw new IOException("invalid block length: " + bl);
                    }
                    in.readByte();
                    pos += 9 + bl;
                    listener.postImageData(in.readBytes(bl), id5);
                    // Image data advances progress during tag 100, the last tag of a page.
                    setProgress(in.getProgress());
                }
                break;
        }
        return null;
    }

    public void setScale(float f) {
        this.scale = f;
    }

    public void parseTags(DataReader in) throws IOException {
        int tag;
        do {
            try {
                setProgress(in.getProgress());
                // Each tag is an unsigned id byte followed by a length read according to that id.
                int id = in.readUnsignedByte();
                int size = in.readTagLength(id);
                TagItem item = null;
                try {
                    item = parseTag(in, id, size);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e2) {
                }
                // endTag() is called even when parseTag() returned null or threw a non-I/O
                // exception.
                in.endTag();
                tag = id;
                // Checked after each tag so a cancel() from another thread stops parsing without
                // posting the item.
                if (state == 2) {
                    return;
                }
                if (item != null) {
                    listener.postTag(item);
                }
            } catch (EOFException e3) {
                // End of input ends parsing without setting state to 1.
                return;
            }
        } while (tag != 100);
        // After this, cancel() does nothing for the rest of the load.
        state = 1;
    }

    /**
     * State 3 is set before the thread starts, so cancel() can act as soon as load() returns.
     */
    public void load(String url2, byte[] data, ArrayList uploadList, boolean noCache2, int srcId2,
                     int homeElementType2) {
        url = url2;
        postData = data;
        uploads = uploadList;
        noCache = noCache2;
        srcId = srcId2;
        homeElementType = homeElementType2;
        state = 3;
        new Thread(this).start();
    }

    public void cancel(boolean silent, boolean mustSend) {
        // Acts at most once per load and never after parsing finished, since state 1 and 2 both
        // block it.
        if (state != 1 && state != 2) {
            aborted = silent;
            state = 2;
            if (request != null) {
                request.close();
            }
            // The tab status is changed only when the caller asks for it and a tab is attached.
            if (listener.tab != null && mustSend) {
                listener.tab.setStatus(2);
            }
            // A non-silent cancel also drops pending handler messages 203 to 206.
            if (!silent) {
                listener.removeMessages(203);
                listener.removeMessages(204);
                listener.removeMessages(205);
                listener.removeMessages(206);
            }
        }
    }

    /**
     * Returns 1.0 when flags is 0 and the low 10 bits of docType are 0 (for example docType 1024);
     * otherwise the scale comes from WebFrame for the given value.
     */
    public float getDensityScale(int pageDensityDpi) {
        return ((flags == 0 && (docType & 1023) == 0) ? 1 : 0)
                != 0 ? 1.0f : WebFrame.getScaleForDensity(
                pageDensityDpi);
    }

    @Override
    public void run() {
        try {
            // Marks the load as running when load() has not already done so. This lets cancel()
            // take effect until parsing completes.
            if (state == 0) {
                state = 3;
            }
            doLoad();
        } catch (Exception e) {
        }
    }
}
