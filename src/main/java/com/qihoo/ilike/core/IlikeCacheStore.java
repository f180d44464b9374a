package com.qihoo.ilike.core;

import android.content.ContentResolver;

import com.qihoo.ilike.api.AddBookmarkApi;
import com.qihoo.ilike.api.callback.BookmarkCallback;
import com.qihoo.ilike.data.LikedUrlDao;
import com.qihoo.ilike.focus.Category;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo360.reader.listener.RequestListener;

/**
 * The "i like" data kept on the device: the category list, and the URLs the user has liked
 * (the likedurls table).
 */
public class IlikeCacheStore {

	/** Loads the category list, the cached one first. */
	public static void init(ContentResolver resolver) {
		Category.loadCategories();
	}

	/**
	 * Sends a like of the image or page at url to the user's collection; once the server takes
	 * it the url is kept as liked. False when nothing is sent.
	 */
	public static boolean addLike(final ContentResolver resolver, final String url, String title,
			LikeType type, final RequestListener listener) {
		if (url == null || LikedUrlDao.containsLikedUrl(resolver, url)) {
			return false;
		}
		new AddBookmarkApi().addBookmark(new BookmarkCallback() {
			public void onSuccess() {
				LikedUrlDao.addLikedUrl(resolver, url);
				listener.onSuccess();
			}

			public void onError(ErrorType error) {
				listener.onFailure();
			}

			public void onError(ApiError error) {
				listener.onFailure();
			}
		}, title, url, type == LikeType.Image ? url : "");
		return true;
	}
}
