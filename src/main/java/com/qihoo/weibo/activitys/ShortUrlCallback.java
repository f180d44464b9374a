/*
 * Middle step of the URL chain: takes the first shortened URL and asks for its share count,
 * leaving the loading dialog open for the share-count callback to dismiss. With no entries or an
 * empty short URL the chain stops and the dialog is dismissed here.
 */
package com.qihoo.weibo.activitys;

import android.text.TextUtils;

import com.qihoo.weibo.WeiboListener;
import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.ItemList;
import com.qihoo.weibo.model.ShortUrl;

class ShortUrlCallback implements WeiboListener {
	final ShareBlogActivity activity;

	ShortUrlCallback(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResult paramBaseResult) {
		ItemList urlList = (ItemList) paramBaseResult;

		if (urlList.size() > 0) {
			ShortUrl shortUrl = (ShortUrl) urlList.get(0);

			if (!TextUtils.isEmpty(shortUrl.getShortUrl())) {
				activity.fetchShareCount(shortUrl.getShortUrl());
				return;
			}

		}

		activity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(Exception paramException) {
		activity.loadingDialog.dismiss();
		paramException.printStackTrace();
	}
}
