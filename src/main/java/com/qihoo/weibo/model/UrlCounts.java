/*
 * Result pairing a short and a long URL with an integer count; of the three, only the count has a
 * getter.
 */
package com.qihoo.weibo.model;

public class UrlCounts extends BaseResult {
	private String shortUrl;
	private String longUrl;
	private int count;

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public void setLongUrl(String longUrl) {
		this.longUrl = longUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
