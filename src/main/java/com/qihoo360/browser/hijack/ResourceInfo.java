/*
 * Mutable holder for a resource's URL, its background image URL or local path, and its start and
 * end times. All fields start null, and no setter checks its input.
 */
package com.qihoo360.browser.hijack;

import java.util.Date;

/**
 * 如果想要记录某一个资源的信息，使用该类
 */
public class ResourceInfo {
    /**
     * 背景图的URL，下载后为本地路径
     */
    private String backgroundUrl;
    /**
     * 该资源的URL
     */
    private String url;
    /**
     * 该资源开始时间
     */
    private Date startTime;
    /**
     * 该资源结束时间
     */
    private Date endTime;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    /**
     * The Date is stored by reference, so later changes to the caller's object show through
     * getStartTime. setEndTime behaves the same way.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
