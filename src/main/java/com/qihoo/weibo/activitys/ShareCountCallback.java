/*
 * Ends the URL chain. It dismisses the loading dialog, then shows the count of the first returned
 * entry if that count is positive; an empty list or a zero count leaves the counter at its initial
 * value.
 */
package com.qihoo.weibo.activitys;

import com.qihoo.weibo.WeiboListener;
import com.qihoo.weibo.model.BaseResult;
import com.qihoo.weibo.model.ItemList;
import com.qihoo.weibo.model.UrlCounts;

class ShareCountCallback implements WeiboListener {

	final ShareBlogActivity activity;

	ShareCountCallback(ShareBlogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResult paramBaseResult) {
		activity.loadingDialog.dismiss();

		ItemList urls = (ItemList) paramBaseResult;
		if (urls.size() > 0) {
			UrlCounts urlCounts = (UrlCounts) urls.get(0);

			if (urlCounts.getCount() > 0) {
				activity.updateShareCount(urlCounts.getCount());
			}
		}
	}

	@Override
	public void onFailure(Exception paramException) {
		activity.loadingDialog.dismiss();
		paramException.printStackTrace();
	}
}
