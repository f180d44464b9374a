/*
 * Result for one shortened link: its short and long URL, an integer type and a success flag; only
 * the short URL has a getter.
 */
package com.qihoo.weibo.model;

public class ShortUrl extends BaseResult {
	private String shortUrl;
	private String longUrl;
	private int type;
	private boolean result;

	public String getShortUrl() {
		return shortUrl;
	}

	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}

	public void setLongUrl(String longUrl) {
		this.longUrl = longUrl;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
