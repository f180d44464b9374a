/*
 * Base for a stored subscription record: public fields hold its metadata and reading state, and
 * abstract methods write changes back through a ContentResolver. The constructor starts with empty
 * strings, zero times and size, enabled set to true and no index data. indexData holds a
 * serialized List of Integers that findPreviousIndex decodes on each call. getSource builds a
 * fresh BookSource from sourceKey through BookSource.create.
 */
package com.qihoo360.reader.model;

import android.content.ContentResolver;

import com.qihoo360.reader.util.SerialUtils;

import java.util.Iterator;
import java.util.List;

public abstract class ReadRecord {
    public int flags;
    public long modifyTime;
    public double progress;
    public long size;
    public int type;
    public String author;
    public String title;
    public String sourceKey;
    public boolean enabled;
    public long lastContentId;
    public long refreshTime;
    public byte[] indexData;
    public long syncTime;
    public long createTime;
    public int state;

    public ReadRecord() {
        this.state = 0;
        this.title = "";
        this.author = "";
        this.sourceKey="";
        this.type = 0;
        this.createTime = 0;
        this.modifyTime = 0;
        this.syncTime = 0;
        this.lastContentId = 0;
        this.size = 0;
        this.enabled = true;
        this.indexData = null;
    }

    // Returns the first stored index that is below the given one, or 0 if there is none.
    public long findPreviousIndex(long index) {
        List indexList;
        try {
            // Any exception here, including the cast to List failing, is printed and treated as no
            // list, so the method returns 0.
            indexList = (List) SerialUtils.deserialize(this.indexData);
        } catch (Exception e) {
            e.printStackTrace();
            indexList = null;
        }
        if (indexList != null) {
            Iterator it = indexList.iterator();
            while (it.hasNext()) {
                Integer value = (Integer) it.next();
                // The scan follows list order and does not sort: for [5, 2, 8] and index 7 it
                // returns 5, not the nearest smaller value. An element that is not an Integer
                // throws ClassCastException outside the try.
                if (value.intValue() < index) {
                    return value.intValue();
                }
            }
        }
        return 0;
    }

    public BookSource getSource() {
        return BookSource.create(this.sourceKey);
    }

    public abstract void refresh(ContentResolver contentResolver);

    public abstract void updateOfflineState(ContentResolver contentResolver, int i);

    public abstract void updateLastContentId(ContentResolver contentResolver, long j);

    public abstract void updateLocation(ContentResolver contentResolver, Point2D point2D);

    public abstract int unsubscribe(ContentResolver contentResolver);

    public long getSize() {
        return this.size;
    }

    public abstract void deleteBefore(ContentResolver contentResolver, long j);

    public long getRefreshTime() {
        return this.refreshTime;
    }

    public abstract void deleteAt(ContentResolver contentResolver, long j);

    public abstract void updateRefreshTime(ContentResolver contentResolver, long j);

    public abstract void updatePosition(ContentResolver contentResolver, long j);

    public abstract void updateChapter(ContentResolver contentResolver, long j);
}
