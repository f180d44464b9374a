/*
 * Plain data holder for one bookmark entry; it has no behavior.
 */
package com.qihoo360.browser.bookmark;

public class BookmarkRecord {
	public String url;
	public long addTime;
	public String iconUrl;
	public String name;
	public String tags;
	public String remark;
	public String path;
}
