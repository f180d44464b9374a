/*
 * Plain mutable record for one read-later entry. id starts at -1, and the three-argument
 * constructor fills only title, url and status, leaving the other fields at their defaults.
 */
package com.qihoo360.browser.readlater;

public class ReadLaterItem{
	public long id=-1;
	public String title;
	public String url;
	public String addTime;
	public String textUrl;
	public int sortKey;
	public String extra;
	public int type;
	public int status;
	
	public ReadLaterItem() {}

	public ReadLaterItem(String title, String url, int status) {
		this.title = title;
		this.url = url;
		this.status = status;
	}

}
