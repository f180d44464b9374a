/*
 * Special category that fetches the user's focus list from the server and, when the list is
 * non-empty, stores it on the device in a FocusSyncTask. load tracks the pending ConcernsApi call,
 * and every callback ends with track(refresh, null); a non-empty success first hands the result to
 * syncFocus, which tracks the task it starts.
 */
package com.qihoo.ilike.focus;

import android.content.ContentResolver;

import com.qihoo.ilike.api.BaseApi;
import com.qihoo.ilike.api.ConcernsApi;
import com.qihoo.ilike.api.callback.ConcernsCallback;
import com.qihoo.ilike.model.ApiError;
import com.qihoo.ilike.model.ConcernsResult;
import com.qihoo.ilike.net.request.ErrorType;
import com.qihoo360.reader.listener.ReadListener;

public class MyFocusCategory extends Category {
	MyFocusCategory() {
		// Passes a fixed id, title, 100 and CategoryType.Special to Category.
		super("ilike:my_focus", "我的关注", 100, CategoryType.Special);
	}
	
	@Override
	protected void load(final ContentResolver resolver, final ReadListener listener, final boolean refresh, String rootId, String parentId, String subId, String query, int online) {
		// 请求服务器的关注列表
		ConcernsApi concernsApi = new ConcernsApi();
		track(refresh, concernsApi);
		// The second argument is 0 on refresh and 1 otherwise; rootId, subId and online are passed
		// through, while parentId and query are not used.
		concernsApi.loadConcerns(new ConcernsCallback() {

			@Override
			public void onSuccess(ConcernsResult response, int size) {
				// A null response tells the listener nothing; an empty or missing items array
				// reports the view as hidden through onVisibleChanged(false).
				if (response != null) {
					if (response.items != null && response.items.length > 0) {
						// 同步关注列表到手机
						syncFocus(resolver, listener, refresh, response);
					} else {
						// UI无需显示关注界面
						listener.onVisibleChanged(false);
					}
				}
				track(refresh, (BaseApi)null);
			}

			@Override
			public void onError(ErrorType error) {
				// Both the network error and the API error send onIndexChanged(1), and only when a
				// listener and an error are present.
				if(listener != null && error != null){
					listener.onIndexChanged(1);
				}
				track(refresh, (BaseApi)null);
			}

			@Override
			public void onApiError(ApiError error) {
				if(listener != null && error != null){
					listener.onIndexChanged(1);
				}
				track(refresh, (BaseApi)null);
			}
		}, refresh ? 0 : 1, rootId, subId, online);
	}
	
	/**
	 * The task is tracked before it starts so it is recorded under the same refresh flag as the
	 * API call.
	 */
	private void syncFocus(ContentResolver resolver, ReadListener listener, boolean refresh, ConcernsResult concerns) {
		FocusSyncTask task = new FocusSyncTask(this, resolver, refresh, concerns, listener);
		track(refresh, task);
		task.execute();
	}
}
