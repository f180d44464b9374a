package com.qihoo360.browser.privatebrowser;

import android.graphics.Bitmap;

import com.qihoo360.browser.privatebrowser.tags.CharArrayTag;
import com.qihoo360.browser.privatebrowser.tags.PictureTag;
import com.qihoo360.browser.privatebrowser.tags.TagItem;
import com.qihoo360.browser.privatebrowser.wap.WapAction;
import com.qihoo360.browser.privatebrowser.wap.WapRequest;
import com.qihoo360.browser.webview.HistoryItem;

import java.util.ArrayList;

/**
 * One page of the save-traffic engine, and its entry in the tab's history: its address and title,
 * the tags that the rendering server sent or the WAP layout made, their images, the link and form
 * tables, the commands (link targets by id) and the load state. Pages chain through prev/next.
 */
public class SaveTrafficPage implements HistoryItem {
    /** The commands of the rendering server (tag 32/101), by id: a link's target for its tag's item id. */
    public static class Callbacks extends IntHashMap {
        public void dispatch(int id, Object value) {
            put(id, value);
        }
    }

    public SaveTrafficPage prev, next, previous, preloaded, parentTab, activeChild, loadedChild;
    public SaveTrafficPage cachedPage;
    private String url, originalUrl, title;
    /** 5 a live page (WebViewHandler tells the view's listener it is ready), 2 cancelled, 1 a loaded WAP page. */
    private int status = 5;
    private int loadState, loadMode, pageType, pageSize, visitedTime, worth, byteCount;
    private int contentWidth, contentHeight, docWidth, docHeight, contentType;
    private float scale = 1.0f;
    private Bitmap thumbnail;
    /** The page's tags (the WAP layout calls them items). */
    private ArrayList tags = new ArrayList();
    /** The WAP page's links (a deck calls them cards). */
    private ArrayList links = new ArrayList();
    private ArrayList images = new ArrayList();
    private ArrayList actions = new ArrayList();
    private IntHashMap imageTable = new IntHashMap();
    private IntHashMap imageUrls = new IntHashMap();
    private IntHashMap linkTable = new IntHashMap();
    private IntHashMap formTable = new IntHashMap();
    private Callbacks callbacks = new Callbacks();
    private WapRequest request;
    private boolean wapMode;
    private int nextPageIndex = -1;
    private CharArrayTag nextPageTag;

    /** The document type of the server's "x-Doc-Type" header: its number, 0 when absent. */
    public static int parseDocType(String docType) {
        try {
            return docType == null ? 0 : Integer.parseInt(docType.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public SaveTrafficPage copy() {
        SaveTrafficPage copy = new SaveTrafficPage();
        copy.url = url;
        copy.originalUrl = originalUrl;
        copy.title = title;
        copy.pageType = pageType;
        copy.scale = scale;
        copy.request = request;
        copy.wapMode = wapMode;
        return copy;
    }

    /** Empties the page's tags and links for a new layout; with all, also its events. */
    public void reset(boolean all) {
        tags.clear();
        links.clear();
        contentWidth = contentHeight = 0;
        if (all) {
            actions.clear();
        }
    }

    /** Adds a tag from the rendering server; a picture gets the image that its data will fill. */
    public void addTag(TagItem tag) {
        tags.add(tag);
        if (tag instanceof PictureTag && ((PictureTag) tag).imageIndex >= 0) {
            PictureTag picture = (PictureTag) tag;
            CachedImage image = getImage(picture.imageIndex);
            if (image == null) {
                image = new CachedImage(picture.imageIndex);
                imageTable.put(picture.imageIndex, image);
                images.add(image);
            }
            picture.source = image;
        }
        contentHeight = Math.max(contentHeight, tag.getYValue() + tag.getHeight());
        contentWidth = Math.max(contentWidth, tag.getXValue() + tag.getWidth());
    }

    /** Inserts a tag of the WAP layout at index, or at the end for -1. */
    public void insertTag(int index, TagItem tag) {
        if (index < 0 || index > tags.size()) {
            tags.add(tag);
        } else {
            tags.add(index, tag);
        }
    }

    public void addItem(TagItem item) {
        tags.add(item);
    }

    public void addAction(WapAction action) {
        actions.add(action);
    }

    public CachedImage getImage(int id) {
        return (CachedImage) imageTable.get(id);
    }

    public ArrayList getTags() {
        return tags;
    }

    public void setTags(ArrayList tags) {
        this.tags = tags;
    }

    public ArrayList getLinks() {
        return links;
    }

    public void setLinks(ArrayList links) {
        this.links = links;
    }

    public ArrayList getImages() {
        return images;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    public ArrayList getActions() {
        return actions;
    }

    public IntHashMap getImageUrls() {
        return imageUrls;
    }

    public IntHashMap getLinkTable() {
        return linkTable;
    }

    public void setLinkTable(IntHashMap linkTable) {
        this.linkTable = linkTable;
    }

    public IntHashMap getFormTable() {
        return formTable;
    }

    public void setFormTable(IntHashMap formTable) {
        this.formTable = formTable;
    }

    public Callbacks getCallbacks() {
        return callbacks;
    }

    public WapRequest getRequest() {
        return request;
    }

    public void setRequest(WapRequest request) {
        this.request = request;
    }

    public void markWapMode() {
        wapMode = true;
    }

    public void markWebMode() {
        wapMode = false;
    }

    public boolean isWapMode() {
        return wapMode;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        if (originalUrl == null) {
            originalUrl = url;
        }
        this.url = url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Bitmap getFavicon() {
        return thumbnail;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setVisitedTime(int visitedTime) {
        this.visitedTime = visitedTime;
    }

    public void setWorth(int worth) {
        this.worth = worth;
    }

    public void setByteCount(int byteCount) {
        this.byteCount = byteCount;
    }

    public int getByteCount() {
        return byteCount;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int contentWidth) {
        this.contentWidth = contentWidth;
    }

    public int getContentHeight() {
        return contentHeight;
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    /** The screen width the page is laid out for. */
    public void setScreenWidth(int width) {
        docWidth = width;
    }

    public int getDocWidth() {
        return docWidth != 0 ? docWidth : contentWidth;
    }

    public int getDocHeight() {
        return docHeight != 0 ? docHeight : contentHeight;
    }

    public int getNextPageIndex() {
        return nextPageIndex;
    }

    public CharArrayTag getNextPageTag() {
        return nextPageTag;
    }
}
