/*
 * Shows WAP pages inside a ZoomiWebView by holding the current document's navigation state (URLs,
 * base path, decks keyed by id, variables, charset), starting loads through a fresh WapNetWorker
 * handed to the view helper, and reacting to load results through the WapCallback methods. Many
 * accessors branch on isPreReading(): while the pre-read handler is busy or the loader's request
 * has docType 2, reads and writes go to the pre-read page and its request instead of the live
 * fields. layoutPage post-processes a page's tag list: it sizes decoded pictures, rewraps text
 * around them, shifts later rows down, aligns rows and then pushes the page to the view. Addresses
 * naming a card of the current document are shown from the in-memory decks table by loadDeckOrUrl
 * without a network load.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.Context;
import android.os.Message;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.privatebrowser.tags.BoxTag;
import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.ComboTag;
import com.qihoo360.browser.privatebrowser.tags.EditableTextTag;
import com.qihoo360.browser.privatebrowser.tags.PictureTag;
import com.qihoo360.browser.privatebrowser.tags.StringTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.tags.TextInputTag;
import com.qihoo360.browser.privatebrowser.wap.WapCookieManager;
import com.qihoo360.browser.privatebrowser.wap.LayoutConstants;
import com.qihoo360.browser.privatebrowser.wap.WapNetWorker;
import com.qihoo360.browser.privatebrowser.wap.WapAction;
import com.qihoo360.browser.privatebrowser.wap.WapCallback;
import com.qihoo360.browser.privatebrowser.wap.WapContext;
import com.qihoo360.browser.privatebrowser.wap.WapDeck;
import com.qihoo360.browser.privatebrowser.wap.WapPageHolder;
import com.qihoo360.browser.privatebrowser.wap.WapPageRequest;
import com.qihoo360.browser.privatebrowser.wap.WapPreReadHandler;
import com.qihoo360.browser.privatebrowser.wap.WapRequest;
import com.qihoo360.browser.privatebrowser.wap.WapTimerTask;
import com.qihoo360.browser.privatebrowser.wap.WapUtils;
import com.qihoo360.browser.privatebrowser.wap.WapViewHelper;

import app.ui.render.BitmapHolder;
import app.ui.render.Font;
import com.qihoo360.browser.privatebrowser.wap.WapTagHandler;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.Vector;

public final class WapViewCore
implements WapCallback {
    private final Context context;
    private final ZoomiWebView webView;
    /**
     * Layout cursor shared by layoutItem, newLine and ensureWidth; layoutItem sets x, y,
     * lineHeight and lineIndex at its start, so their values only matter within one layoutItem
     * call.
     */
    private int cursorX;
    private int cursorY;
    private int lineHeight;
    private int lineIndex;
    /**
     * Total number of rows added by rewrapping so far in one layoutPage pass; layoutPage resets it
     * to 0 and adds it to the lineIndex of every later run so row numbers stay in order.
     */
    private int lineOffset;
    private WapCookieManager cookieManager;
    public String referrer;
    public String charset;
    /**
     * Scheme and host of the last base URL; resolveUrl puts it in front of root-relative
     * addresses, followed by the address without its first character.
     */
    private String rootUrl;
    /**
     * Directory part of the last base URL, without its query; resolveUrl joins plain relative
     * addresses to it and drops one segment per leading "../".
     */
    private String basePath;
    public String currentCardId;
    private WapDeck currentDeck;
    /**
     * Card id taken from the last resolved address with a '#'; matchesCurrentDeck and
     * loadDeckOrUrl prefer it to the fragment of the address they are given, and applyRequest and
     * the non-card path of loadDeckOrUrl clear it.
     */
    private String fragment;
    private String docType;
    public String pageUrl;
    /**
     * Cards of the current document keyed by deck id; the first deck added while the table is
     * empty becomes the current deck.
     */
    public Hashtable decks;
    /**
     * WAP variables read by getVariable, expandVariables and expandAll and written by setVariable;
     * while pre-reading, the pre-read request's own table is used instead.
     */
    private Hashtable variables;
    /**
     * Shared by every instance; created in the static initializer at the bottom of the class.
     */
    public static Hashtable cache;
    /**
     * Event number that scheduleDefault fires before arming the timer event; it starts at 10, and
     * while it is 2 runPendingAction keeps the pending action waiting.
     */
    private byte pendingLevel;
    /**
     * Action run once by runPendingAction, which clears the field before executing it.
     */
    private WapAction pendingAction;
    /**
     * Action armed by scheduleAction for event 12 and executed by onLoaded; cancelTimer clears it
     * so a late onLoaded runs nothing.
     */
    private WapAction scheduledAction;
    private Timer timer;
    /**
     * Counter bumped by resetState; it starts at -1 and cycles through 0 to 126.
     */
    public byte sequence;
    private WapPreReadHandler preRead;
    public Object lock;
    /**
     * Result of the last matchesCurrentDeck or loadDeckOrUrl call.
     */
    public boolean handled;
    private WapNetWorker netWorker;
    /**
     * When true, loadDeckOrUrl and reloadDecks reset and reuse the shown page instead of creating
     * one, updatePage does not link pages into the back/forward chain, and '#' addresses never
     * resolve to in-memory cards.
     */
    public boolean localOnly;
    private SaveTrafficPage currentPage;
    private WapViewHelper viewHelper;
    /**
     * Last progress value sent to the view; -1 makes the next setProgress always post, and
     * resetState sets it back to -1.
     */
    private int progress;
    private final CallbackHandler viewHandler;

    /**
     * Fills every field before use: the view's callbackHandler must already exist because it is
     * captured here, and the WapNetWorker and WapPreReadHandler are created with this instance so
     * isPreReading and the loader accessors work right after construction.
     */
    public WapViewCore(Context context, ZoomiWebView view) {
        this.docType = null;
        this.referrer = null;
        this.pageUrl = null;
        this.decks = new Hashtable();
        this.variables = new Hashtable();
        this.pendingLevel = 10;
        this.pendingAction = null;
        this.scheduledAction = null;
        this.timer = null;
        this.sequence = -1;
        this.preRead = null;
        this.lock = new Object();
        this.handled = false;
        this.localOnly = false;
        this.progress = -1;
        this.lineOffset = 0;
        this.context = context;
        this.webView = view;
        this.viewHandler = view.callbackHandler;
        this.cookieManager = new WapCookieManager();
        this.netWorker = new WapNetWorker(this);
        this.currentPage = new SaveTrafficPage();
        this.preRead = new WapPreReadHandler(this);
        this.viewHelper = WapViewHelper.getInstance(view);
    }

    /**
     * Width left on the current layout line; it goes negative when an item wider than the rest of
     * the line has already been placed.
     */
    private int availableWidth() {
        return this.webView.getViewWidth() - this.cursorX;
    }

    /**
     * Starting at index, returns the tallest height among items on the picture's row, starting
     * from the picture's own height. Items on earlier rows are skipped and the first item on a
     * later row ends the scan; for example a picture of height 40 and row items of heights 20 and
     * 55 give 55.
     */
    private int maxHeight(ArrayList arrayList, PictureTag pictureTag, int index) {
        short height = pictureTag.getHeight();
        int row = pictureTag.lineIndex;
        int size = arrayList.size();
        for (; index < size; index++) {
            TagItem tagItem = (TagItem) arrayList.get(index);
            int currentRow = tagItem.lineIndex;
            if (currentRow >= row) {
                if (currentRow > row) {
                    return height;
                }
                height = height < tagItem.getHeight() ? tagItem.getHeight() : height;
            }
        }
        return height;
    }

    /**
     * Copies the form table, image list, link table and request of the current page into the given
     * page after resetting it, and only when the view and its renderer exist. The tables go
     * through copy() and the image list is a new list holding the same image objects, while the
     * request object itself is shared by both pages.
     */
    private void copyPageState(ZoomiWebView view, SaveTrafficPage page) {
        if (view != null && view.getRenderer() != null) {
            SaveTrafficPage page2 = this.getCurrentPage();
            page.reset(true);
            IntHashMap emptyForms = new IntHashMap();
            IntHashMap forms = page2.getFormTable();
            page.setFormTable(forms != null ? forms.copy() : emptyForms);
            ArrayList list = new ArrayList();
            list.addAll(page2.getImages());
            page.setImages(list);
            IntHashMap emptyLinks = new IntHashMap();
            IntHashMap links = page2.getLinkTable();
            page.setLinkTable(links != null ? links.copy() : emptyLinks);
            page.getRequest();
            page.setRequest(page2.getRequest());
        }
    }

    /**
     * Shifts each row between startIndex and endIndex horizontally. A row is a run of items with
     * equal lineIndex. The alignment comes from the first item's align.
     */
    private void alignRow(ArrayList arrayList, int startIndex, int endIndex) {
        if (arrayList != null) {
            int size = arrayList.size();
            if (size != 0) {
                // 4 keeps the row as it is, 8 aligns it right, 1 centers it
                int align = ((TagItem) arrayList.get(startIndex)).align;
                if (align != 4) {
                    int next;
                    for (; startIndex < size && startIndex <= endIndex; startIndex = next) {
                        TagItem first = (TagItem) arrayList.get(startIndex);
                        int lineWidth = first.getWidth();
                        next = startIndex + 1;
                        TagItem last = first;
                        for (; next < size; next++) {
                            TagItem item = (TagItem) arrayList.get(next);
                            if (item.lineIndex != first.lineIndex) {
                                break;
                            }
                            last = item;
                            if (!(last instanceof StringTag)) {
                                lineWidth += last.getWidth();
                            }
                        }
                        // Right alignment moves the row so the last item ends at the view's right
                        // edge, for example width 320 and last item at x 200 with width 50 give dx
                        // 70. Centering uses lineWidth, which counts the first item and each later
                        // non-string item: width 320, lineWidth 200 and first x 3 give (120 >> 1)
                        // - 3 = 57. Every other align value gives dx 0.
                        int dx = align == 8 ? this.webView.getViewWidth() - last.getXValue() - last.getWidth()
                                : align == 1 ? (this.webView.getViewWidth() - lineWidth >> 1) - first.getXValue() : 0;
                        // A row that starts at or before endIndex is shifted completely, including
                        // items past endIndex; startIndex ends at the next row's first item for
                        // the outer loop.
                        for (; startIndex < next && startIndex < size; startIndex++) {
                            TagItem tagItem = (TagItem) arrayList.get(startIndex);
                            tagItem.setXValue(tagItem.getXValue() + dx);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays out one picture and the rest of its zOrder run (rangeIndex[0] through rangeIndex[1] of
     * itemsList) into toList. Items up to the picture are placed left to right from x 3 on the
     * run's first row; items after it are reflowed, with text rewrapped into new tags per line.
     * Then the picture's row is aligned vertically and the picture is marked laidOut, so
     * findPictureIndices stops reporting it.
     */
    private void layoutItem(ArrayList itemsList, ArrayList toList, int[] rangeIndex, int itemIndex) {
        PictureTag pictureTag = (PictureTag) itemsList.get(itemIndex);
        BitmapHolder bitmap = pictureTag.source.getDecoded();
        // Without a decoded bitmap nothing is placed and nothing is added to toList.
        if (bitmap == null) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pageW = this.webView.getViewWidth() - 3;
        // A bitmap wider than the view is scaled to the view width minus 3, keeping its aspect: a
        // 640 by 200 bitmap in a 320 view becomes 317 by 200*317/640 = 99. Scaling also marks the
        // width as fixed, so the width-only branch below keeps these numbers.
        if (width > this.webView.getViewWidth()) {
            height = height * pageW / width;
            pictureTag.pictureLayout.widthSet = true;
            pictureTag.pictureLayout.fixedWidth = pageW;
            pictureTag.setWidth(pageW);
            pictureTag.setHeight(height);
        } else {
            pageW = width;
        }
        int fontHeight = this.getFont().getSize();
        int firstNew = toList.size();
        // Neither size fixed gives the natural or scaled size. Only height fixed derives the width
        // from the aspect: pageW 100, height 50 and fixed height 25 give width 50. Only width
        // fixed derives the height the same way, and both fixed use both values as given.
        if (!pictureTag.pictureLayout.heightSet && !pictureTag.pictureLayout.widthSet) {
            pictureTag.setWidth(pageW);
            pictureTag.setHeight(height);
        } else if (pictureTag.pictureLayout.heightSet && !pictureTag.pictureLayout.widthSet) {
            pictureTag.setHeight(pictureTag.pictureLayout.fixedHeight);
            pictureTag.pictureLayout.widthSet = true;
            pictureTag.setWidth(pageW * pictureTag.getHeight() / height);
        } else if (pictureTag.pictureLayout.widthSet && !pictureTag.pictureLayout.heightSet) {
            pictureTag.setWidth(pictureTag.pictureLayout.fixedWidth);
            pictureTag.pictureLayout.heightSet = true;
            pictureTag.setHeight(height * pictureTag.getWidth() / pageW);
        } else if (pictureTag.pictureLayout.heightSet && pictureTag.pictureLayout.widthSet) {
            pictureTag.setWidth(pictureTag.pictureLayout.fixedWidth);
            pictureTag.setHeight(pictureTag.pictureLayout.fixedHeight);
        }
        // The cursor restarts at the run's first row, at x 3 and at the smallest y on that row;
        // lastRow is kept so the change in row count can be added to lineOffset at the end.
        this.lineIndex = ((TagItem) itemsList.get(rangeIndex[0])).lineIndex;
        int lastRow = ((TagItem) itemsList.get(rangeIndex[1])).lineIndex;
        this.lineHeight = fontHeight;
        this.cursorX = 3;
        this.cursorY = this.minYOffset(itemsList, rangeIndex[0], rangeIndex[1]);
        int index;
        for (index = rangeIndex[0]; index <= itemIndex; index++) {
            TagItem tagItem = (TagItem) itemsList.get(index);
            // A StringTag whose position equals the itemId of the picture just before it takes
            // over that picture's box and row; any other StringTag is passed through unchanged.
            if (tagItem instanceof StringTag) {
                StringTag stringTag = (StringTag) tagItem;
                Object previous = toList.get(toList.size() - 1);
                if (previous instanceof PictureTag) {
                    PictureTag previousPicture = (PictureTag) previous;
                    if (stringTag.position == previousPicture.itemId) {
                        stringTag.setWidth(previousPicture.getWidth());
                        stringTag.setHeight(previousPicture.getHeight());
                        stringTag.setXValue(previousPicture.getXValue());
                        stringTag.setYValue(previousPicture.getYValue());
                        stringTag.lineIndex = previousPicture.lineIndex;
                    }
                }
            } else {
                // Wraps first when the item does not fit, then places it at the cursor; y is reset
                // only for items that were on the picture's row, checked before lineIndex is
                // rewritten below.
                this.ensureWidth(tagItem.getWidth());
                tagItem.setXValue(this.cursorX);
                if (tagItem.lineIndex == pictureTag.lineIndex) {
                    tagItem.setYValue(this.cursorY);
                }
                tagItem.lineIndex = this.lineIndex;
                this.cursorX += tagItem.getWidth();
                if (this.lineHeight < tagItem.getHeight()) {
                    this.lineHeight = tagItem.getHeight();
                }
            }
            toList.add(tagItem);
        }
        // The run's zOrder is copied onto every text tag created below, so later passes still
        // treat them as one run.
        int zOrder = pictureTag.zOrder;
        for (; index <= rangeIndex[1]; index++) {
            TagItem targetItem = (TagItem) itemsList.get(index);
            if (targetItem instanceof CharArrayTag || targetItem instanceof EditableTextTag) {
                boolean flag = targetItem instanceof CharArrayTag;
                // Both kinds are read through EditableTextTag; the flag decides which class the
                // wrapped lines are rebuilt as.
                StringBuffer stringBuffer = new StringBuffer(new String(((EditableTextTag) targetItem).chars));
                // merge the following pieces of the same text item
                for (int next = index + 1; next <= rangeIndex[1]; next++) {
                    TagItem tagItem = (TagItem) itemsList.get(next);
                    if (tagItem.itemId != targetItem.itemId) {
                        break;
                    }
                    stringBuffer.append(new String(((EditableTextTag) tagItem).chars));
                    index++;
                }
                Font font = ((EditableTextTag) targetItem).getTextPaint();
                // Wraps first when not even one sample character fits on the current line.
                this.ensureWidth(font.measureChar('\u5b57'));
                // wrapText gets the width left on the current line and the full line width, which
                // is the view width minus the 3-pixel left margin.
                String[] lines = WapUtils.wrapText(stringBuffer.toString(), font, this.availableWidth(), this.webView.getViewWidth() - 3);
                int length = lines.length;
                for (int line = 0; line < length; line++) {
                    // Every wrapped line after the first starts a new row.
                    if (line > 0) {
                        this.newLine(0, 0);
                    }
                    int textWidth = font.measureText(lines[line]);
                    EditableTextTag editableTextTag;
                    // Each wrapped line becomes a new tag of the original kind; CharArrayTag lines
                    // get depth 238 and flags 1, plain text lines get depth 0 and flags 0.
                    if (flag) {
                        editableTextTag = new CharArrayTag();
                    } else {
                        editableTextTag = new EditableTextTag();
                    }
                    editableTextTag.chars = lines[line].toCharArray();
                    editableTextTag.itemId = targetItem.itemId;
                    editableTextTag.tagIndex = targetItem.tagIndex;
                    editableTextTag.setXValue(this.cursorX);
                    editableTextTag.setYValue(this.cursorY);
                    editableTextTag.setWidth(textWidth);
                    editableTextTag.setHeight(font.getSize());
                    editableTextTag.setDepth(flag ? 238 : 0);
                    editableTextTag.flags = (byte) (flag ? 1 : 0);
                    editableTextTag.setTextPaint(font);
                    if (editableTextTag.wapSession != null && targetItem.wapSession != null) {
                        editableTextTag.wapSession.setData(targetItem.wapSession.getData());
                    }
                    editableTextTag.zOrder = zOrder;
                    editableTextTag.lineIndex = this.lineIndex;
                    // A tagIndex above 0 adds a full-width BoxTag in front of the text tag,
                    // starting half a line spacing above it and one line spacing taller than the
                    // font; its depth is the low 24 bits of tagIndex.
                    if (editableTextTag.tagIndex > 0) {
                        BoxTag boxTag = new BoxTag();
                        boxTag.setXValue(this.cursorX);
                        boxTag.setYValue(this.cursorY - LayoutConstants.lineSpacing / 2);
                        boxTag.setWidth(this.webView.getViewWidth() - 3);
                        boxTag.setHeight(font.getSize() + LayoutConstants.lineSpacing);
                        boxTag.setDepth(editableTextTag.tagIndex & 0xFFFFFF);
                        boxTag.flags = 0;
                        toList.add(boxTag);
                    }
                    toList.add(editableTextTag);
                    this.cursorX += textWidth;
                    if (this.lineHeight < font.getSize()) {
                        this.lineHeight = font.getSize();
                    }
                }
            } else if (targetItem instanceof StringTag) {
                StringTag stringTag = (StringTag) targetItem;
                Object previous = toList.get(toList.size() - 1);
                if (previous instanceof PictureTag) {
                    PictureTag previousPicture = (PictureTag) previous;
                    if (stringTag.position == previousPicture.itemId) {
                        stringTag.setWidth(previousPicture.getWidth());
                        stringTag.setHeight(previousPicture.getHeight());
                        stringTag.setXValue(previousPicture.getXValue());
                        stringTag.setYValue(previousPicture.getYValue());
                        stringTag.lineIndex = previousPicture.lineIndex;
                    }
                }
                toList.add(targetItem);
            } else {
                // Other items after the picture are flowed like the ones before it, except that y
                // is always set.
                this.ensureWidth(targetItem.getWidth());
                targetItem.setXValue(this.cursorX);
                targetItem.setYValue(this.cursorY);
                targetItem.lineIndex = this.lineIndex;
                toList.add(targetItem);
                this.cursorX += targetItem.getWidth();
                if (this.lineHeight < targetItem.getHeight()) {
                    this.lineHeight = targetItem.getHeight();
                }
            }
        }
        // Adds the rows created by reflow; a run that covered rows 5 to 7 and now ends on row 9
        // adds 2, which layoutPage then adds to the lineIndex of later runs.
        this.lineOffset += this.lineIndex - lastRow;
        int rowHeight = this.maxHeight(toList, pictureTag, firstNew);
        // A row taller than the bitmap's natural height forces centering.
        if (bitmap.getHeight() < rowHeight) {
            pictureTag.pictureLayout.verticalAlign = 1;
        }
        // Align 2 keeps the y values as placed. Align 1 centers each item of the picture's row and
        // align 0 aligns it to the bottom: with row height 40, an item of height 20 and row top
        // 100, centering gives y 110 and bottom alignment gives 120. The bottom case is one pixel
        // higher for the picture when its flags is 2 and for StringTags.
        if (pictureTag.pictureLayout.verticalAlign != 2) {
            int row = pictureTag.lineIndex;
            int top = -1;
            for (; firstNew < toList.size(); firstNew++) {
                TagItem targetItem = (TagItem) toList.get(firstNew);
                if (targetItem.lineIndex >= row) {
                    if (top == -1) {
                        top = this.minYOffset(toList, firstNew, toList.size() - 1);
                    }
                    if (targetItem.lineIndex > row) {
                        break;
                    }
                    int space = rowHeight - targetItem.getHeight();
                    if (pictureTag.pictureLayout.verticalAlign == 1) {
                        targetItem.setYValue((space >> 1) + top);
                    } else if (pictureTag.pictureLayout.verticalAlign == 0) {
                        if (targetItem == pictureTag && pictureTag.flags == 2 || targetItem instanceof StringTag) {
                            space--;
                        }
                        targetItem.setYValue(space + top);
                    }
                }
            }
        }
        pictureTag.pictureLayout.laidOut = true;
    }

    /**
     * Measures the run of items sharing zOrder lineId from startIndex into rangeIndex, inclusive.
     * Returns the indices of pictures that have a loaded image, a pictureLayout and no layout yet, or
     * null when there are none.
     */
    private int[] findPictureIndices(ArrayList arrayList, int startIndex, int lineId, int[] rangeIndex) {
        int count = 0;
        Vector vector = new Vector();
        rangeIndex[0] = startIndex;
        int size = arrayList.size();
        for (; startIndex < size; startIndex++) {
            TagItem tagItem = (TagItem) arrayList.get(startIndex);
            if (tagItem.zOrder != lineId) {
                break;
            }
            if (tagItem instanceof PictureTag) {
                PictureTag pictureTag = (PictureTag) tagItem;
                if ((pictureTag.source != null ? pictureTag.source.getDecoded() : null) != null
                        && pictureTag.pictureLayout != null && !pictureTag.pictureLayout.laidOut) {
                    vector.addElement(new Integer(startIndex));
                }
            }
        }
        // rangeIndex[1] ends on the last item of the run, so the caller can skip the whole run.
        rangeIndex[1] = startIndex - 1;
        int found = vector.size();
        int[] rangeArray;
        if (found > 0) {
            rangeArray = new int[found];
            for (; count < found; count++) {
                rangeArray[count] = (Integer) vector.elementAt(count);
            }
        } else {
            rangeArray = null;
        }
        return rangeArray;
    }

    /**
     * Returns the lowest bottom edge (y + height) among the items on endIndex's row, scanning back
     * from endIndex but not below startIndex. For example, bottoms of 58, 62 and 50 give 62; an
     * empty or null list gives 0.
     */
    private int maxBottom(ArrayList arrayList, int startIndex, int endIndex) {
        if (arrayList != null && arrayList.size() != 0) {
            TagItem tagItem = (TagItem) arrayList.get(endIndex);
            int bottomY = tagItem.getYValue() + tagItem.getHeight();
            int row = tagItem.lineIndex;
            int targetIndex = endIndex - 1;
            while (targetIndex >= 0 && targetIndex >= startIndex) {
                TagItem previous = (TagItem) arrayList.get(targetIndex);
                if (previous.lineIndex != row) {
                    return bottomY;
                }
                int tagY = previous.getYValue();
                int tagBottom = previous.getHeight() + tagY;
                if (bottomY >= tagBottom) {
                    tagBottom = bottomY;
                }
                targetIndex--;
                bottomY = tagBottom;
            }
            return bottomY;
        }
        return 0;
    }

    /**
     * Only wraps; an item wider than a whole line is still placed on the fresh line and overflows
     * it.
     */
    private void ensureWidth(int width) {
        if (this.availableWidth() < width) {
            this.newLine(0, 0);
        }
    }

    /**
     * Returns the smallest y on startIndex's row, scanning forward until the row changes or
     * endIndex is passed; an empty or null list gives 0.
     */
    private int minYOffset(ArrayList arrayList, int startIndex, int endIndex) {
        if (arrayList != null && arrayList.size() != 0) {
            TagItem first = (TagItem) arrayList.get(startIndex);
            int minY = first.getYValue();
            int targetX = first.lineIndex;
            int size = arrayList.size();
            int iterator = startIndex + 1;
            while (iterator <= endIndex && iterator < size) {
                TagItem tagItem = (TagItem) arrayList.get(iterator);
                if (tagItem.lineIndex != targetX) {
                    return minY;
                }
                int tagY = tagItem.getYValue();
                if (minY <= tagY) {
                    tagY = minY;
                }
                iterator++;
                minY = tagY;
            }
            return minY;
        }
        return 0;
    }

    /**
     * The next row starts at x offsetX + 3 and moves down by the current line height plus offsetY
     * and the line spacing; with lineHeight 16 and lineSpacing 4 the cursor moves down 20.
     * lineHeight goes back to 0 so the next items set it.
     */
    private void newLine(int offsetX, int offsetY) {
        this.cursorX = offsetX + 3;
        this.cursorY += this.lineHeight + offsetY + LayoutConstants.lineSpacing;
        this.lineHeight = 0;
        ++this.lineIndex;
    }

    /**
     * Records for each cached image the index of a PictureTag that uses it. The list is cleared on
     * every match, so only the last using tag remains: an image used by tags 3 and 9 ends up
     * holding [9]. Tags must already be in their final order, which is why layoutPage calls it
     * after rebuilding the page.
     */
    private void bindImages(SaveTrafficPage page) {
        int itemCount = page.getTags().size();
        int imageCount = page.getImages().size();
        for (int iterator = 0; iterator < imageCount; iterator++) {
            CachedImage cachedImage = (CachedImage) page.getImages().get(iterator);
            for (int n = 0; n < itemCount; n++) {
                Object item = page.getTags().get(n);
                if (item instanceof PictureTag && ((PictureTag) item).source == cachedImage) {
                    cachedImage.items.clear();
                    cachedImage.items.add(new Integer(n));
                }
            }
        }
    }

    public WapPreReadHandler getPreRead() {
        return this.preRead;
    }

    /**
     * Clears only the live tables; a pre-read request keeps its own decks and variables.
     */
    public void clearCaches() {
        if (this.decks != null) {
            this.decks.clear();
        }
        if (this.variables == null) return;
        this.variables.clear();
    }

    /**
     * Actions are stored in the deck's attributes under the decimal string of the event number,
     * the same key putAction builds from the action's type, for example "12" for the timer event.
     */
    public WapAction findAction(WapDeck wapDeck, byte b) {
        if (wapDeck == null) return null;
        return (WapAction) wapDeck.attributes.get(String.valueOf(b));
    }

    public String resolveUrl(String url, boolean flag) {
        url = url.trim();
        if (this.webView.isWebMode()) {
            return url;
        }
        String[] stringUrls = new String[]{"http%3a//", "https%3a//"};
        int n = -1;
        for (int i = 0; i < stringUrls.length; ++i) {
            if (url.toLowerCase().indexOf(stringUrls[i]) == 0) {
                n = i;
            }
        }
        url = WapUtils.fixPort(n >= 0
                ? (n > 0 ? "https://" : "http://").concat(url.substring(stringUrls[n].length(), url.length())) : url);
        int hashIndex = url.indexOf(35);
        if (hashIndex != -1) {
            if (flag) {
                this.fragment = url.substring(hashIndex + 1);
            }
            String referredUrl = this.referrer;
            if (this.isPreReading()) {
                referredUrl = this.preRead.getCacheHolder().getPage().getRequest().referrer;
            }
            if (referredUrl != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("/")) {
                    url = this.rootUrl + url.substring(1);
                } else {
                    int index = referredUrl.indexOf(35);
                    url = index != -1 ? referredUrl.substring(0, index) : referredUrl;
                }
            }
        } else if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (url.startsWith("/") || url.startsWith("\\")) {
                url = this.rootUrl + url.substring(1);
            } else if (url.startsWith("?")) {
                int queryIndex = this.pageUrl.indexOf("?");
                if (this.isPreReading()) {
                    String cachedUrl = this.preRead.getCacheHolder().getPage().getRequest().pageUrl;
                    int cachedQueryIndex = cachedUrl.indexOf("?");
                    url = (cachedQueryIndex == -1 ? cachedUrl : cachedUrl.substring(0, cachedQueryIndex)) + url;
                } else {
                    url = (queryIndex == -1 ? this.pageUrl : this.pageUrl.substring(0, queryIndex)) + url;
                }
            } else if (this.basePath != null) {
                String substring = this.basePath;
                if (substring.endsWith("/")) {
                    substring = substring.substring(0, substring.length() - 1);
                }
                // every leading "../" drops one path segment of the base
                while (url.startsWith("..") && url.length() > 2) {
                    url = url.substring(3);
                    int slashIndex = substring.length() - 1;
                    while (slashIndex >= 0 && substring.charAt(slashIndex) != '/' && substring.charAt(slashIndex) != '\\') {
                        --slashIndex;
                    }
                    substring = substring.substring(0, slashIndex);
                }
                url = substring + "/" + url;
            }
        }
        return url;
    }

    /**
     * Drops queued messages 133 and 134 from the message handler, which are the ones
     * sendPageMessage and sendStop post, and 307 and 308 from the callback handler.
     */
    public void removeTimeouts() {
        this.webView.messageHandler.removeMessages(133);
        this.webView.callbackHandler.removeMessages(307);
        this.webView.callbackHandler.removeMessages(308);
        this.webView.messageHandler.removeMessages(134);
    }

    public void setPendingLevel(byte b) {
        this.pendingLevel = b;
    }

    /**
     * Progress is never reported while pre-reading, and a repeated value is not posted again.
     */
    public void setProgress(int progressValue) {
        if (this.isPreReading()) {
            return;
        }
        if (this.progress == progressValue) return;
        this.progress = progressValue;
        this.viewHandler.setProgress(this.progress);
        WapUtils.log("ZoomiWapViewCore", "ProtocolParser.updateProgress(" + this.progress + ")");
    }

    /**
     * Reacts to the end of a load of the given type, where result above 0 means success. Every
     * type except 2 first sets progress to 100 and posts the shown page's URL. The pre-read
     * handler's busy flag is cleared on every path except a successful type 0, 7 or 3 load that
     * still has pending unread pages and no preloaded page, which posts a tab refresh instead.
     */
    public void onLoadResult(int loadType, int result) {
        SaveTrafficPage shownPage = this.getWebView().getWapContent();
        if (2 != loadType) {
            this.setProgress(100);
            this.getViewHandler().postUrl(shownPage.getUrl());
            if (6 == loadType && result > 0 && !this.localOnly) {
                this.getWebView().callbackHandler.postWapPageLoaded(1025, 1);
            }
        }
        int loadFlags = this.getLoader().getRequest().loadFlags;
        String originalUrl = this.getLoader().getRequest().originalUrl;
        // Entered for a failed type 0, 4, 5, 6 or 7 load and for every type other than those and
        // 3. A failed type 4 only clears busy; a failed type 0 also reloads the original URL with
        // mode 5.
        if (3 != loadType && (4 != loadType || result <= 0) && (loadType != 0 || result <= 0)
                && (5 != loadType || result <= 0) && (6 != loadType || result <= 0) && (7 != loadType || result <= 0)) {
            if (4 == loadType) {
                this.getPreRead().setBusy(false);
                return;
            }
            if (loadType == 0) {
                this.getPreRead().setBusy(false);
                this.getWebView().reloadUrl(originalUrl, (byte) 5, loadFlags);
                return;
            }
        } else {
            // Here the load was type 3 or a success of type 0, 4, 5, 6 or 7. The shown page is
            // marked status 1, and a page whose previous is itself and that has no next gets
            // itself as next.
            if (shownPage != null) {
                shownPage.setStatus(1);
                if (shownPage.next == null && shownPage.previous == shownPage) {
                    shownPage.next = shownPage;
                }
            }
            // Type 3 pushes the shown page's size and content to the view, posts its title and
            // sets page type 1.
            if (3 == loadType && shownPage != null) {
                this.getWebView().contentWidth = shownPage.getContentWidth();
                this.getWebView().contentHeight = shownPage.getContentHeight();
                this.getWebView().setWapContent(shownPage);
                this.viewHandler.postUrlChanged(shownPage.getTitle());
                this.getWebView().setPageType((byte) 1);
                this.notifyStart();
            }
            if (5 == loadType) {
                this.getPreRead().setBusy(false);
                shownPage.setLoadMode(loadFlags);
                return;
            }
            if (4 == loadType) {
                this.notifyEnd();
                this.getPreRead().setBusy(false);
                return;
            }
            // Only successful type 0 and 7 loads run the pending action and arm the default
            // events.
            if (loadType == 0 || 7 == loadType) {
                this.runPendingAction();
                this.scheduleDefault();
            }
        }
        // A successful type 2 load with the pre-read pending flag attaches the pre-read page as
        // the shown page's next page, when it has none, and posts the change.
        if (2 == loadType && result > 0 && this.getPreRead().hasPendingFlag()) {
            if (shownPage.next == null) {
                shownPage.preloaded = this.getPreRead().getPageCache();
                shownPage.next = shownPage.preloaded;
                this.getViewHandler().postRecentChange(1);
            }
            this.notifyStart();
        }
        if (loadType != 0 && 7 != loadType && 3 != loadType || result <= 0 || !this.getPreRead().hasPendingUnread() || shownPage.preloaded != null) {
            this.getPreRead().setBusy(false);
            return;
        }
        this.getViewHandler().postRefreshTabs();
    }

    /**
     * Does nothing without a current deck or page, or while pre-reading. Works on a copy of the
     * page's tags, one zOrder run at a time: runs with pictures are re-laid out by layoutItem and
     * the height they gain is added as a y shift to every later run, while runs without pictures
     * are copied unchanged apart from that shift. The page is then rebuilt from the new list,
     * grown by the total shift, pushed to the view and stored in the current deck.
     */
    public void layoutPage(SaveTrafficPage page) {
        if (this.currentDeck == null) return;
        if (page == null) return;
        if (this.isPreReading()) {
            return;
        }
        ArrayList stringTags = new ArrayList();
        stringTags.addAll(page.getTags());
        ArrayList list = new ArrayList();
        this.lineOffset = 0;
        int n = stringTags.size();
        int[] rangeIndex = new int[2];
        int shift = 0;
        int n2 = page.getContentWidth();
        int n3 = page.getContentHeight();
        int rowStart = 0;
        // Each pass advances itemIndex by the length of the run found by findPictureIndices, so
        // every item is handled exactly once.
        for (int itemIndex = 0; itemIndex < n; itemIndex = rangeIndex[1] - rangeIndex[0] + 1 + itemIndex) {
            TagItem tagItem = (TagItem) stringTags.get(itemIndex);
            if (tagItem instanceof EditableTextTag) {
                EditableTextTag textTag = (EditableTextTag) tagItem;
                // hintChars keeps the raw text with its variable references. When expanding chars
                // changes nothing the text had no variables and hintChars is dropped; otherwise
                // the raw text is expanded again, so a new layout picks up changed values. For
                // example raw "Hi $(n)" with n "Bo" is stored as "Hi Bo" while hintChars keeps "Hi
                // $(n)".
                if (textTag.hintChars == null) {
                    textTag.hintChars = textTag.chars;
                }
                String text = this.expandVariables(new String(textTag.chars));
                if (new String(textTag.hintChars).equals(text)) {
                    textTag.hintChars = null;
                } else {
                    text = this.expandVariables(new String(textTag.hintChars));
                }
                textTag.chars = text.toCharArray();
            }
            rangeIndex[0] = 0;
            rangeIndex[1] = 0;
            int[] pictures = this.findPictureIndices(stringTags, itemIndex, tagItem.zOrder, rangeIndex);
            // Earlier runs that grew push this run down by shift, and rows added earlier are added
            // to its lineIndex.
            if (shift != 0) {
                for (int i = rangeIndex[0]; i <= rangeIndex[1]; ++i) {
                    TagItem tagItem2 = (TagItem) stringTags.get(i);
                    tagItem2.setYValue(tagItem2.getYValue() + shift);
                    tagItem2.lineIndex += this.lineOffset;
                }
            }
            if (pictures != null) {
                // The run's bottom before layout, compared below with its bottom afterwards.
                int oldBottom = this.maxBottom(stringTags, rangeIndex[0], rangeIndex[1]);
                if (pictures.length == 1) {
                    this.layoutItem(stringTags, list, rangeIndex, pictures[0]);
                } else {
                    // With several pictures the run is laid out again once per picture on a
                    // working copy; each pass starts from the previous result and handles the
                    // first picture not yet marked laidOut.
                    ArrayList list2 = new ArrayList();
                    ArrayList laidOut = new ArrayList();
                    int[] rangeArray = new int[2];
                    WapUtils.copyRange(list2, stringTags, rangeIndex[0], rangeIndex[1] - rangeIndex[0] + 1);
                    // lay out one picture at a time until none is left in the row
                    for (int[] remaining = this.findPictureIndices(list2, 0, tagItem.zOrder, rangeArray); remaining != null; remaining = this.findPictureIndices(list2, 0, tagItem.zOrder, rangeArray)) {
                        if (laidOut.size() > 0) {
                            laidOut.clear();
                        }
                        this.layoutItem(list2, laidOut, rangeArray, remaining[0]);
                        list2.clear();
                        list2.addAll(laidOut);
                    }
                    list.addAll(laidOut);
                }
                // The growth of this run is added to the shift for later runs: a bottom that moves
                // from 200 to 260 adds 60.
                shift = this.maxBottom(list, rowStart, list.size() - 1) - oldBottom + shift;
            } else {
                WapUtils.copyRange(list, stringTags, rangeIndex[0], rangeIndex[1] - rangeIndex[0] + 1);
            }
            // Only the rows added for this run are aligned; rowStart then moves past them.
            this.alignRow(list, rowStart, list.size() - 1);
            rowStart = list.size();
        }
        // Only the height grows; the content width is kept as it was.
        int pageHeight = n3 + shift;
        page.reset(true);
        for (int i = 0; i < list.size(); i++) {
            page.addItem((TagItem) list.get(i));
        }
        page.setContentWidth(n2);
        page.setContentHeight(pageHeight);
        // The page reaches the view before images are bound and again after the deck has its new
        // lists and height.
        this.updateWapContent(page);
        this.webView.invalidate();
        this.bindImages(page);
        this.currentDeck.setLists(page.getLinks(), page.getTags());
        this.currentDeck.rows = pageHeight;
        this.updateWapContent(page);
    }

    /**
     * Restores the navigation state saved in a request, the inverse of setWapRequest. Decks and
     * variables go into new tables so later changes do not alter the request's own tables, and the
     * stored card fragment is cleared.
     */
    public void applyRequest(WapRequest wapRequest) {
        this.referrer = wapRequest.referrer;
        this.pageUrl = wapRequest.pageUrl;
        this.currentCardId = wapRequest.currentCardId;
        this.charset = wapRequest.charset;
        this.currentDeck = wapRequest.deck;
        this.fragment = null;
        if (wapRequest.decks != null) {
            this.decks = new Hashtable(wapRequest.decks);
        } else {
            this.decks = new Hashtable();
        }
        if (wapRequest.variables != null) {
            this.variables = new Hashtable(wapRequest.variables);
        } else {
            this.variables = new Hashtable();
        }
        this.preRead.pendingTag = (CharArrayTag) wapRequest.pendingTag;
        this.preRead.nextLevel = wapRequest.nextLevel;
    }

    /**
     * A deck with an id already present replaces the earlier one.
     */
    public void addDeck(WapDeck wapDeck) {
        if (this.decks.isEmpty()) {
            this.setCurrentDeck(wapDeck);
        }
        this.decks.put(wapDeck.id, wapDeck);
    }

    /**
     * A second action of the same type replaces the first in the deck's attributes; null decks or
     * actions are ignored.
     */
    public void putAction(WapDeck wapDeck, WapAction wapAction) {
        if (wapDeck == null) return;
        if (wapAction == null) return;
        wapAction.setWebView(this.webView);
        wapDeck.attributes.put(String.valueOf(wapAction.getType()), wapAction);
    }

    public void queueRequest(WapPageRequest wapPageRequest) {
        this.viewHandler.postWapMessage(wapPageRequest);
    }

    public void setNetWorker(WapNetWorker netWorker) {
        this.netWorker = netWorker;
    }

    public void setPendingAction(WapAction wapAction) {
        this.pendingAction = wapAction;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    /**
     * The title goes to the current page, which is the pre-read page while pre-reading; the view
     * and its shown page are updated only when not pre-reading.
     */
    public void onNavigate(String title, int n) {
        SaveTrafficPage p = this.getCurrentPage();
        if (p != null) {
            p.setTitle(title);
        }
        if (this.isPreReading()) return;
        this.viewHandler.postUrlChanged(title);
        this.webView.getWapContent().setTitle(title);
    }

    /**
     * Null or empty names are ignored, and a null value is stored as an empty string because
     * Hashtable rejects null values.
     */
    public void setVariable(String name, String value) {
        if (name == null) return;
        if (name.length() <= 0) return;
        if (value == null) {
            value = "";
        }
        if (this.isPreReading()) {
            this.getCurrentPage().getRequest().variables.put(name, value);
            return;
        }
        this.variables.put(name, value);
    }

    public void onDownload(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, String cookies, int historyAction) {
        WapUtils.log("ZoomiWapViewCore", "notifyDownload(): url=" + url + "\n userAgent=" + userAgent + "\n contentDisposition=" + contentDisposition + "\n mimetype=" + mimetype);
        this.webView.callbackHandler.postDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength, cookies, historyAction);
    }

    /**
     * Loads the address as a plain GET, or as a POST when postData is given, with mode 0 and flags
     * 1025.
     */
    public void load(String url, byte[] postData) {
        this.loadPage(url, postData, (byte) 0, 1025);
    }

    /**
     * The fragment is stripped before the request is built. A non-null body makes it a POST. Each
     * load gets a new WapNetWorker.
     */
    public void loadPage(String url, byte[] postData, byte loadMode, int loadFlags) {
        if (url == null) return;
        if (url.length() <= 0) return;
        WapPageRequest wapPageRequest = new WapPageRequest();
        wapPageRequest.fromCache = false;
        int hashIndex = url.indexOf(35);
        String pageUrl = url;
        if (hashIndex != -1) {
            pageUrl = url.substring(0, hashIndex);
        }
        // The base URL is taken from the address without its fragment, so later relative links
        // resolve against this document.
        this.setBaseUrl(pageUrl);
        wapPageRequest.url = pageUrl;
        wapPageRequest.originalUrl = pageUrl;
        wapPageRequest.postData = postData;
        wapPageRequest.docType = loadMode;
        wapPageRequest.forceReload = false;
        wapPageRequest.loadFlags = loadFlags;
        wapPageRequest.userAgent = AppSettings.getUserAgent();
        // The current page, which is the pre-read page while pre-reading, is the request's
        // callback.
        wapPageRequest.callback = this.getCurrentPage();
        wapPageRequest.method = postData == null ? "GET" : "POST";
        wapPageRequest.localOnly = this.localOnly;
        // A new worker per load makes getLoader, isPreReading and updateWapContent see this
        // request from now on.
        this.netWorker = new WapNetWorker(this);
        this.netWorker.setRequest(wapPageRequest);
        this.viewHelper.setLoader(this.netWorker);
    }

    /**
     * Posts message 134 with the current request, arg1 1 and arg2 1 when bl is true, else 0;
     * removeTimeouts drops it if it is still queued.
     */
    public void sendStop(boolean bl) {
        if (this.netWorker == null) return;
        Message message = Message.obtain(null, 134, 1, !bl ? 0 : 1, this.netWorker.getRequest());
        this.webView.messageHandler.sendMessage(message);
    }

    /**
     * bl reports success. On success the live state is saved into the current page's request, and
     * that page is pushed to the view except for load types 2 and 1, and 6 when not localOnly. A
     * failed type 2 load drops the pre-read page and its pending flag. Another failure, except
     * types 4 and 1, pushes the current page with a fresh request unless the address is a card of
     * the current document. onLoadResult then runs with result 1 or 0.
     */
    public void onPageChanged(boolean bl, String string2, int loadType) {
        int loaded = 1;
        SaveTrafficPage page = this.getCurrentPage();
        if (bl) {
            if (page != null) {
                this.setWapRequest(this.getCurrentPage().getRequest());
                if (loadType != 2 && loadType != 1 && (loadType != 6 || this.localOnly)) {
                    this.updateWapContent(this.getCurrentPage());
                }
            }
        } else if (loadType == 2) {
            this.preRead.setPageCache((SaveTrafficPage) null);
            this.preRead.setPendingFlag(false);
        } else if (page != null && loadType != 4 && loadType != 1 && !this.matchesCurrentDeck(string2)) {
            this.setWapRequest((WapRequest) null);
            this.updateWapContent(this.getCurrentPage());
        }
        this.onLoadResult(loadType, !bl ? 0 : loaded);
    }

    /** Whether a WAP page is shown. */
    public boolean isActive() {
        return this.getCurrentPage() != null && !this.webView.isWebMode();
    }

    public ZoomiWebView getWebView() {
        return this.webView;
    }

    /**
     * Takes the variable name out of a reference: "$(name)" gives the text inside the parentheses,
     * or the rest when ')' is missing, and "$name&x" gives the text up to '&'. Anything after ':'
     * is dropped, so "$(user:e)" reads "user". A string without '$' is used whole as the name, and
     * a missing variable gives null.
     */
    public String getVariable(String variableName) {
        String variableValue;
        if (variableName != null) {
            variableName.length();
            int n = variableName.indexOf("$");
            if (n != -1) {
                int open = variableName.indexOf("(", n + 1);
                if (open != -1) {
                    int index = variableName.indexOf(")", open + 1);
                    if (index != -1) {
                        variableName = variableName.substring(open + 1, index);
                    } else {
                        variableName = variableName.substring(open + 1);
                    }
                } else {
                    int ampIndex = variableName.indexOf("&", n + 1);
                    if (ampIndex != -1) {
                        variableName = variableName.substring(n + 1, ampIndex);
                    } else {
                        variableName = variableName.substring(n + 1);
                    }
                }
            }
            int n2 = variableName.indexOf(":");
            if (n2 != -1) {
                variableName = variableName.substring(0, n2);
            }
            variableValue = this.isPreReading()
                    ? (String) this.getCurrentPage().getRequest().variables.get(variableName)
                    : (String) this.variables.get(variableName);
        } else {
            variableValue = null;
        }
        return variableValue;
    }

    /**
     * Does nothing without a current deck or attributes. Event 12 cancels any running timer and,
     * when the action's delay is 0 or more, arms a one-shot Timer with a WapTimerTask; a negative
     * delay leaves no timer. Every other event executes its action at once, and a missing action
     * does nothing, for event 12 without cancelling the old timer either.
     */
    public void scheduleAction(byte eventId) {
        if (this.currentDeck == null) return;
        if (this.currentDeck.attributes == null) return;
        WapAction wapAction = this.getAction(eventId);
        switch (eventId) {
            case 12:
                if (wapAction != null) {
                    this.cancelTimer();
                    long delay = wapAction.getTimerDelay();
                    if (delay >= 0L) {
                        this.scheduledAction = wapAction;
                        this.timer = new Timer();
                        this.timer.schedule(new WapTimerTask(this), delay);
                    }
                }
                break;
            default:
                if (wapAction != null) {
                    wapAction.execute();
                }
                break;
        }
    }

    /**
     * A message is shown only for errorCode 1: flag 1 uses the connection-error string, flag 2 the
     * timeout string, and any other flag the literal "ERROR!".
     */
    public void showError(int flag, int errorCode) {
        String errorText = "ERROR!";
        if (1 == errorCode && errorCode != 2) {
            switch (flag) {
                case 1:
                    if (this.webView != null) {
                        errorText = this.webView.getResources().getString(R.string.httpErrorConnect);
                    }
                    break;
                case 2:
                    if (this.webView != null) {
                        errorText = this.webView.getResources().getString(R.string.httpErrorTimeout);
                    }
                    break;
                default:
                    break;
            }
            this.webView.showErrorMessage(errorText);
        }
    }

    public final synchronized void setCurrentPage(SaveTrafficPage page) {
        this.currentPage = page;
    }

    /**
     * Snapshots the live navigation state into the request, the inverse of applyRequest; decks and
     * variables are copied into new tables. A null request is replaced by a new one set on the
     * pre-read page while pre-reading, otherwise on the current page. The pending tag and next
     * level are copied only when not pre-reading.
     */
    public void setWapRequest(WapRequest wapRequest) {
        if (wapRequest == null) {
            SaveTrafficPage p;
            if (this.isPreReading()) {
                p = this.preRead.getPageCache();
            } else {
                p = this.currentPage;
            }
            p.setRequest(new WapRequest());
            wapRequest = p.getRequest();
        }
        wapRequest.referrer = this.referrer;
        wapRequest.pageUrl = this.pageUrl;
        wapRequest.currentCardId = this.currentCardId;
        wapRequest.charset = this.charset;
        wapRequest.deck = this.currentDeck;
        wapRequest.decks = this.decks != null ? new Hashtable(this.decks) : new Hashtable();
        wapRequest.variables = this.variables != null ? new Hashtable(this.variables) : new Hashtable();
        if (this.isPreReading()) return;
        wapRequest.pendingTag = this.preRead.pendingTag;
        wapRequest.nextLevel = this.preRead.nextLevel;
    }

    /**
     * While pre-reading only the pre-read request changes; the live deck and card id stay as they
     * are.
     */
    public void setCurrentDeck(WapDeck wapDeck) {
        if (this.isPreReading()) {
            this.getCurrentPage().getRequest().deck = wapDeck;
            this.getCurrentPage().getRequest().currentCardId = wapDeck.id;
            return;
        }
        this.currentDeck = wapDeck;
        this.currentCardId = wapDeck.id;
    }

    public Context getContext() {
        return this.context;
    }

    public WapAction getAction(byte eventId) {
        return this.findAction(this.currentDeck, eventId);
    }

    /**
     * Replaces every "$(name)" with the variable's value, or with nothing when it is unset:
     * "a$(x)b" with x "1" gives "a1b". A '$' followed by any other character is dropped and the
     * character kept, so "$$" gives "$"; a trailing '$' is dropped, and an unclosed "$(" drops
     * only the '$' and keeps the rest. Any exception returns the input unchanged.
     */
    public String expandVariables(String string2) {
        int n = string2.indexOf(36);
        if (n != -1) {
            try {
                int length = string2.length();
                StringBuffer stringBuffer = new StringBuffer();
                int last = 0;
                while (n != -1 && n < length) {
                    if (n > last) {
                        stringBuffer.append(string2.substring(last, n));
                    }
                    if (n >= length - 1) {
                        last = length;
                        break;
                    }
                    char next = string2.charAt(n + 1);
                    if (next != '(') {
                        stringBuffer.append(next);
                        last = n + 2;
                        n = string2.indexOf(36, last);
                        continue;
                    }
                    last = string2.indexOf(41, n);
                    if (last == -1) {
                        last = n + 1;
                        break;
                    }
                    n += 2;
                    String value = this.getVariable(string2.substring(n, last));
                    if (value != null) {
                        stringBuffer.append(value);
                    }
                    last++;
                    n = string2.indexOf(36, last);
                }
                if (last < length) {
                    stringBuffer.append(string2.substring(last));
                }
                string2 = stringBuffer.toString();
                return string2;
            } catch (Exception exception) {}
        }
        return string2;
    }

    /**
     * Does nothing unless the view shows this page: not once BACK has left the page that a load
     * is still laying out. The page byte count comes from the request's content length, cut to
     * an int.
     */
    public final void updateWapContent(SaveTrafficPage wapContent) {
        // The page must be the one the view shows; any other page is left alone.
        if (this.webView == null) return;
        if (this.webView.getWapContent() != wapContent) return;
        WapPageRequest wapPageRequest = this.netWorker.getRequest();
        if (wapPageRequest != null) {
            // The request's content length is cast to int, so a length above the int range wraps.
            wapContent.setByteCount((int) wapPageRequest.contentLength);
        }
        this.webView.contentWidth = wapContent.getContentWidth();
        this.webView.contentHeight = wapContent.getContentHeight();
        this.webView.setWapContent(wapContent);
    }

    public CallbackHandler getViewHandler() {
        return this.viewHandler;
    }

    /**
     * While pre-reading, the page becomes the pre-read cache. Otherwise it becomes the current
     * page and, unless localOnly, is linked after the page the view shows as its next page, with
     * the shown page as its previous page.
     */
    public final synchronized void updatePage(SaveTrafficPage page) {
        if (this.isPreReading()) {
            this.preRead.setPageCache(page);
            return;
        }
        SaveTrafficPage shownPage = this.webView.getWapContent();
        this.currentPage = page;
        if (this.localOnly) return;
        this.currentPage.previous = shownPage;
        shownPage.next = page;
    }

    /**
     * The scheme and host come from the whole address; the query is cut off before the base path
     * is computed.
     */
    public void setBaseUrl(String string2) {
        this.rootUrl = WapUtils.getSchemeAndHost(string2);
        int n = string2.indexOf(63);
        if (n != -1) {
            string2 = string2.substring(0, n);
        }
        this.basePath = WapUtils.getBaseUrl(string2);
    }

    public WapNetWorker getLoader() {
        return this.netWorker;
    }

    public String resolveUrl(String string2) {
        return this.resolveUrl(string2, true);
    }

    /**
     * Posts message 133 with the page; removeTimeouts drops it if it is still queued.
     */
    public void sendPageMessage(SaveTrafficPage obj) {
        this.webView.messageHandler.sendMessage(Message.obtain(null, 133, 0, 0, obj));
    }

    public WapCookieManager getCookieManager() {
        return this.cookieManager;
    }

    public String expandAll(String string2) {
        StringBuffer stringBuffer = new StringBuffer();
        int start = 0;
        String string3 = string2;
        while (start != -1) {
            stringBuffer.delete(0, stringBuffer.length());
            start = string3.indexOf("$(");
            int end;
            if (start != -1) {
                stringBuffer.append(string3.substring(0, start));
                end = string3.indexOf(")", start);
            } else {
                start = string3.indexOf(36);
                if (start == -1) {
                    return string3;
                }
                stringBuffer.append(string3.substring(0, start));
                end = string3.indexOf("&", start);
                if (end != -1) {
                    end--;
                }
            }
            // getVariable is given the whole remaining string and picks the first reference out of
            // it itself.
            String value = this.getVariable(string3);
            if (value == null) {
                value = "";
            } else if (string3.startsWith("http")) {
                value = WapUtils.urlEncode(value);
            }
            stringBuffer.append(value);
            if (end != -1) {
                stringBuffer.append(string3.substring(end + 1));
            }
            string3 = stringBuffer.toString();
        }
        return string3;
    }

    /**
     * When not pre-reading, progress goes to 0 and the view is told a page started with this URL
     * and then finished with the current page's URL; the state reset runs in both cases.
     */
    public void flushBrowser(String realUrl) {
        WapUtils.log("ZoomiWapViewCore", "flushBrowser(" + realUrl + ")");
        if (!this.isPreReading()) {
            String title;
            SaveTrafficPage page = this.getCurrentPage();
            this.setProgress(0);
            this.viewHandler.postPageStarted(realUrl, null);
            if (page != null) {
                title = page.getUrl();
                this.viewHandler.postPageFinished(title, this.localOnly);
            }
        }
        this.resetAll();
    }

    public boolean isWml() {
        return "wml".equals(this.docType);
    }

    public boolean isXhtml() {
        return "xhtml".equals(this.docType);
    }

    /**
     * The address counts as the current document when it starts with '#' or its part before '#'
     * equals pageUrl. The card id is the stored fragment if there is one, otherwise the part after
     * '#' (or the whole address when there is no '#'). The result is also kept in handled.
     */
    public boolean matchesCurrentDeck(String string2) {
        String string3;
        int n = string2.indexOf(35);
        String url = string3 = string2;
        this.handled = false;
        if (n != -1) {
            url = string3.substring(0, n);
        }
        if (n == 0 || url.equals(this.pageUrl)) {
            string3 = this.fragment;
            if (string3 == null) {
                string3 = n != -1 ? string2.substring(n + 1) : string2;
            }
            // The card id is looked up in the decks table, which is keyed by deck id.
            if (this.decks.get(string3) != null) {
                this.handled = true;
            }
        }
        return this.handled;
    }

    /**
     * The action is cleared before it executes, so a call back into this method from the action
     * cannot run it twice. Level 2 keeps it waiting.
     */
    public void runPendingAction() {
        if (this.pendingAction == null) return;
        if (this.pendingLevel == 2) return;
        WapAction wapAction = this.pendingAction;
        this.pendingAction = null;
        wapAction.execute();
    }

    /**
     * Shows a card of the current document without a network load when the address starts with
     * '#', or has a '#' and its part before the '#' equals pageUrl. Unlike matchesCurrentDeck, an
     * address without '#' never counts, and localOnly disables the in-memory cards. Any other
     * address gets a new blank page, or the reset shown page when localOnly, which becomes current
     * and is shown; the return value says whether a card was used.
     */
    public boolean loadDeckOrUrl(String string2) {
        int n = string2.indexOf(35);
        String url = string2;
        this.handled = false;
        if (n != -1) {
            url = string2.substring(0, n);
        }
        if (n == 0 || n != -1 && url.equals(this.pageUrl)) {
            String div = this.fragment;
            if (div == null) {
                div = n == -1 ? string2 : string2.substring(n + 1);
            }
            WapDeck wapDeck;
            if (this.localOnly) {
                wapDeck = null;
            } else {
                wapDeck = (WapDeck) this.decks.get(div);
            }
            if (wapDeck != null) {
                this.handled = true;
                // A bare "#card" is prefixed with pageUrl so the reported and stored address is
                // absolute.
                if (n == 0) {
                    string2 = this.pageUrl + string2;
                }
                this.currentDeck = wapDeck;
                this.currentCardId = div;
                // reloadDecks builds the page for the new card first; the current page then gets
                // the card's tags, links and size before it is laid out.
                this.reloadDecks();
                this.flushBrowser(string2);
                this.onNavigate(wapDeck.title, 6);
                SaveTrafficPage page = this.getCurrentPage();
                page.reset(true);
                ArrayList items = page.getTags();
                ArrayList links = page.getLinks();
                if (items != null) {
                    items.addAll(wapDeck.tags);
                }
                if (links != null) {
                    links.addAll(wapDeck.cards);
                }
                page.setContentWidth(wapDeck.columns);
                page.setContentHeight(wapDeck.rows);
                page.setUrl(string2);
                // Level 10 is restored before the pending action runs, so a level of 2 left from
                // earlier cannot hold it back.
                this.setPendingLevel((byte) 10);
                this.runPendingAction();
                this.scheduleDefault();
                this.layoutPage(page);
                this.onPageChanged(true, string2, 6);
            }
        }
        if (!this.handled) {
            SaveTrafficPage page = this.getWebView().getWapContent();
            if (this.localOnly) {
                page.reset(false);
            } else {
                page = new SaveTrafficPage();
            }
            this.fragment = null;
            page.setUrl(string2);
            page.setContentWidth(this.getWebView().contentWidth);
            page.setContentHeight(this.getWebView().contentHeight);
            page.setScale(this.getWebView().getScale());
            page.setLoadMode(1025);
            if (this.getWebView().isWebMode()) {
                page.markWebMode();
            } else {
                page.markWapMode();
            }
            this.updatePage(page);
            this.getWebView().showPage(page, true);
        }
        return this.handled;
    }

    /**
     * Runs the armed timer action without clearing it; after cancelTimer there is none.
     */
    @Override
    public void onLoaded() {
        if (this.scheduledAction == null) return;
        this.scheduledAction.execute();
    }

    /**
     * Fires the event held in pendingLevel first and then arms the timer event 12.
     */
    public void scheduleDefault() {
        if (this.currentDeck == null) return;
        if (this.currentDeck.attributes == null) return;
        this.scheduleAction(this.pendingLevel);
        this.scheduleAction((byte) 12);
    }

    /**
     * scheduledAction is cleared even when no timer is running.
     */
    public void cancelTimer() {
        this.scheduledAction = null;
        if (this.timer == null) return;
        this.timer.cancel();
        this.timer = null;
    }

    /**
     * Like getDeck and clearDecks below, this works on the pre-read request while pre-reading and
     * on the live state otherwise.
     */
    public void clearVariables() {
        if (this.isPreReading()) {
            this.getCurrentPage().getRequest().variables.clear();
            return;
        }
        this.variables.clear();
    }

    public WapDeck getDeck() {
        if (this.isPreReading()) {
            return this.getCurrentPage().getRequest().deck;
        }
        return this.currentDeck;
    }

    public void clearDecks() {
        if (this.isPreReading()) {
            this.getCurrentPage().getRequest().decks.clear();
            return;
        }
        this.decks.clear();
    }

    /**
     * Every call gives the same font, looked up with fixed arguments 4 and 0; layoutItem takes its
     * line height from it.
     */
    public Font getFont() {
        return WapUtils.getFont(4, 0);
    }

    /**
     * Synchronized with setCurrentPage and updatePage; returns the pre-read page while
     * pre-reading.
     */
    public final synchronized SaveTrafficPage getCurrentPage() {
        SaveTrafficPage page;
        if (this.isPreReading()) {
            page = this.preRead.getPageCache();
            return page;
        }
        page = this.currentPage;
        return page;
    }

    /**
     * Progress always goes back to -1. While pre-reading only the pre-read page's request is
     * cleared, when it exists. Otherwise the view is invalidated, sequence moves on and wraps from
     * 126 back to 0, and the live pending tag and level are reset to null and 1.
     */
    public void resetState() {
        this.progress = -1;
        if (this.isPreReading()) {
            SaveTrafficPage page = this.preRead.getCacheHolder().getPage();
            if (page == null) return;
            if (page.getRequest() == null) return;
            page.getRequest().pendingTag = null;
            page.getRequest().nextLevel = 1;
            return;
        }
        this.viewHandler.postInvalidate();
        ++this.sequence;
        if (this.sequence >= 127) {
            this.sequence = 0;
        }
        this.preRead.pendingTag = null;
        this.preRead.nextLevel = 1;
    }

    public void resetAll() {
        this.resetState();
    }

    public void notifyStart() {
        this.viewHandler.postInvalidateDelayed();
    }

    public void notifyEnd() {
        this.viewHandler.postLoadComplete();
    }

    /**
     * Leaves local mode, forgets the document type, stops the view helper's pending work and drops
     * queued load and stop messages.
     */
    public void release() {
        this.localOnly = false;
        this.setDocType(null);
        this.viewHelper.stopPending();
        this.removeTimeouts();
    }

    /**
     * Copies each form control's state into its session. A text input stores its current text. An
     * enabled combo stores its selected indexes 1-based, each followed by ';', so [0, 2] gives
     * "1;3;", or "0" when none is selected. Any other combo stores the selected option's value, or
     * when that value is null the 1-based index, such as "3" for index 2, or "0" for a negative
     * index.
     */
    public void syncInputs() {
        ArrayList arrayList = this.webView.getFormItems();
        int n = arrayList.size();
        if (n <= 0) {
            return;
        }
        for (int i = 0; i < n; ++i) {
            TagItem item = (TagItem) arrayList.get(i);
            if (item instanceof TextInputTag) {
                TextInputTag textInputTag = (TextInputTag) item;
                if (textInputTag.wapSession != null) {
                    textInputTag.wapSession.putValue(textInputTag.wapSession.getName(), textInputTag.getCurrentText());
                }
            } else if (item instanceof ComboTag) {
                ComboTag comboTag = (ComboTag) item;
                if (comboTag.wapSession != null) {
                    if (comboTag.enabled) {
                        ArrayList values = comboTag.getValues();
                        String selection = "0";
                        if (values != null && values.size() > 0) {
                            String joined = "";
                            for (int n2 = 0; n2 < values.size(); n2++) {
                                joined = joined + (((Integer) values.get(n2)).intValue() + 1) + ";";
                            }
                            selection = joined.substring(0, joined.length());
                        }
                        comboTag.wapSession.putValue(comboTag.wapSession.getName(), selection);
                    } else {
                        int selectedIndex = comboTag.getSelectedIndex();
                        WapPageHolder option = (WapPageHolder) comboTag.getListeners().get(selectedIndex);
                        if (option != null) {
                            String string4 = option.getValue();
                            if (string4 != null) {
                                comboTag.wapSession.putValue(comboTag.wapSession.getName(), string4);
                            } else {
                                WapPageHolder wapPageHolder = comboTag.wapSession;
                                String string3 = comboTag.wapSession.getName();
                                String index;
                                if (selectedIndex >= 0) {
                                    selectedIndex++;
                                    index = "" + selectedIndex;
                                } else {
                                    index = "0";
                                }
                                wapPageHolder.putValue(string3, index);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The reverse of syncInputs for text inputs only: a value held in the session is shown in the
     * control, and inputs without a session or without a value are skipped.
     */
    public void syncTextInputs() {
        ArrayList arrayList = this.webView.getFormItems();
        int n = arrayList.size();
        if (n <= 0) {
            return;
        }
        for (int i = 0; i < n; ++i) {
            TagItem item = (TagItem) arrayList.get(i);
            if (!(item instanceof TextInputTag)) continue;
            TextInputTag textInputTag = (TextInputTag) item;
            if (textInputTag.wapSession == null) continue;
            String string2 = textInputTag.wapSession.getValue(textInputTag.wapSession.getName());
            if (string2 == null) continue;
            textInputTag.setTextAndShow(string2);
        }
    }

    /**
     * Rebuilds the shown page for the current card, addressed as pageUrl with the card id as
     * fragment; it does nothing without a card id or page URL. With localOnly the shown page is
     * reset and reused, keeping its request's frame; otherwise a new page is made. The page takes
     * over the current page's tables and becomes current and shown. When that page has no request
     * frame yet, it is filled from the current deck and given a new request snapshot.
     */
    public void reloadDecks() {
        if (this.currentCardId == null) return;
        if (this.pageUrl == null) return;
        String string2 = WapUtils.setFragment(this.pageUrl, this.currentCardId);
        SaveTrafficPage page = this.getWebView().getWapContent();
        WapContext wapContext = new WapContext();
        if (this.localOnly) {
            WapRequest wapRequest = page.getRequest();
            wapContext = wapRequest != null && wapRequest.frame != null ? wapRequest.frame : wapContext;
            page.reset(true);
        } else {
            page = new SaveTrafficPage();
        }
        page.setLoadMode(1);
        page.setUrl(string2);
        page.setContentWidth(this.getWebView().contentWidth);
        page.setContentHeight(this.getWebView().contentHeight);
        page.setScale(this.getWebView().getScale());
        this.copyPageState(this.getWebView(), page);
        this.updatePage(page);
        SaveTrafficPage current = this.getCurrentPage();
        this.getWebView().showPage(current, true);
        if (this.getCurrentPage().getRequest() == null || this.getCurrentPage().getRequest().frame == null) {
            wapContext.charset = this.charset;
            Hashtable hashtable = this.decks;
            Enumeration enumeration = hashtable.keys();
            SaveTrafficPage deckPage = null;
            // store the shown card in the current page; the other cards stay in its request's decks
            while (enumeration.hasMoreElements()) {
                WapDeck wapDeck = (WapDeck) hashtable.get(enumeration.nextElement());
                // Only the current deck is stored in the page; deckPage stays null when the
                // current deck is not in the decks table.
                if (wapDeck == null || wapDeck != this.currentDeck) continue;
                ArrayList arrayList = new ArrayList();
                if (wapDeck.tags != null) {
                    arrayList.addAll(wapDeck.tags);
                }
                ArrayList links = new ArrayList();
                if (wapDeck.cards != null) {
                    links.addAll(wapDeck.cards);
                }
                String deckUrl = WapUtils.setFragment(this.pageUrl, wapDeck.id);
                deckPage = this.getCurrentPage();
                deckPage.setUrl(deckUrl);
                deckPage.setTitle(wapDeck.title);
                deckPage.setScale(this.getWebView().getScale());
                deckPage.setContentWidth(wapDeck.columns);
                deckPage.setContentHeight(wapDeck.rows);
                deckPage.setTags(arrayList);
                deckPage.setLinks(links);
                deckPage.setLinkTable(this.getCurrentPage().getLinkTable());
                deckPage.setImages(this.getCurrentPage().getImages());
                // The new request snapshots the live state with fresh copies of decks and
                // variables, and holds the deck's attributes as parameters, so later changes to
                // the live tables do not reach it.
                WapRequest wapRequest = new WapRequest();
                wapRequest.pendingTag = this.preRead.pendingTag;
                wapRequest.nextLevel = this.preRead.nextLevel;
                wapRequest.setParameters(wapDeck.attributes);
                wapRequest.cardId = wapDeck.id;
                wapRequest.frame = wapContext;
                wapRequest.deck = this.currentDeck;
                wapRequest.charset = this.charset;
                wapRequest.currentCardId = this.currentCardId;
                wapRequest.pageUrl = this.pageUrl;
                wapRequest.referrer = this.referrer;
                wapRequest.decks.clear();
                if (this.decks != null) {
                    wapRequest.decks.putAll(this.decks);
                }
                wapRequest.variables.clear();
                if (this.variables != null) {
                    wapRequest.variables.putAll(this.variables);
                }
                deckPage.setRequest(wapRequest);
            }
            if (deckPage.getLinkTable() != null) {
                wapContext.setFrame(deckPage.getLinkTable());
            }
        }
    }

    /**
     * True while the pre-read handler is busy, or while the loader's request has docType 2; the
     * loader or its request may be null, which counts only the busy flag.
     */
    public boolean isPreReading() {
        WapPageRequest wapPageRequest = this.getLoader() == null ? null : this.getLoader().getRequest();
        return this.preRead.isBusy() || wapPageRequest != null && wapPageRequest.docType == 2;
    }

    static {
        cache = new Hashtable();
    }
}
