package com.qihoo360.browser.view;

import android.graphics.Bitmap;

import java.io.Serializable;

public class PageInfo implements Serializable {
    /** 该页在页面栈中的位置 **/
    public int index = -1;

    /** 该页面唯一ID  **/
    public int uid = 0;

    /** 该页面标题 **/
    public String title = null;

    /** 该页面URL  **/
    public String url = null;

    /** 该页面快照**/
    public Bitmap snapshot = null;

    /** page summary**/
    public String summary = null;

    /** In which category this page be? ***/
    public int type = 0;

    /** Marked  position**/
    public double position = 0;

    public int sourceId = -1;
    public boolean closed = false;

    /**
     * Instantiates a new page info.
     */
    public PageInfo() {
        // reset() overrides the field initializer, so uid starts at -1, not 0; position and
        // sourceId keep their initializers.
        reset();
    }

    /**
     * Instantiates a new page info.
     *
     * @param title the title
     * @param url the url
     */
    public PageInfo(String title, String url) {
        this();
        this.title = title;
        this.url = url;
    }

    /**
     * Instantiates a new page info.
     *
     * @param title the title
     * @param url the url
     * @param snapshot the snapshot
     */
    public PageInfo(String title, String url, Bitmap snapshot) {
        this();
        this.title = title;
        this.url = url;
        this.snapshot = snapshot;
    }

    /**
     * Instantiates a new page info.
     *
     * @param uid the uid
     * @param title the title
     * @param url the url
     */
    public PageInfo(int uid, String title, String url) {
        this();
        this.title = title;
        this.url = url;
        // uid is set after this(), so it survives reset().
        this.uid = uid;
    }

    /**
     * Instantiates a new page info.
     *
     * @param pageinfo the pageinfo
     */
    public PageInfo(PageInfo pageinfo) {
        // Skips reset(): index, summary, sourceId and closed keep their initializers (-1, null,
        // -1, false) and are not copied.
        if (null == pageinfo) {
            clearState();
        } else {
            uid = pageinfo.uid;
            title = pageinfo.title;
            url = pageinfo.url;
            snapshot = pageinfo.snapshot;
            type = pageinfo.type;
            position = pageinfo.position;
        }
    }

    /**
     * Reset.
     */
    public final void reset() {
        // Unlike clearState(), also resets index to -1; neither touches position or sourceId.
        title = null;
        url = null;
        snapshot = null;
        summary = null;
        type = 0;
        uid = -1;
        index = -1;
        closed = false;
    }

    /**
     * Clear state.
     */
    public void clearState() {
        // Leaves index, position and sourceId unchanged.
        uid = -1;
        title = null;
        url = null;
        snapshot = null;
        summary = null;
        type = 0;
        closed = false;
    }

    public String toString() {
        // summary, index, sourceId and closed are not included.
        return "Uid: " + uid +
                "\nTitle: " + title +
                "\nUrl: " + url +
                "\nPosition: " + position +
                "\nType: " + type +
                "\nSnapShot: " + ((snapshot == null) ? "No Snapshot" : "Have Snapshot");
    }
}
