/*
 * Another installed-app list tab built like LocalTab: it switches between a loading view and the
 * list, moves its root view into a wrapper and reacts to package messages. attachToContent places
 * rootView in the given wrapper and re-sends the update query until a load has finished. reload
 * shows the loading state and reruns the app check. A removal message drops the package's row and
 * lowers pendingUpdateCount when that row was marked.
 */
package com.qihoo.appstore.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.adapter.PackageUpdateListAdapter;
import com.qihoo.appstore.appinfo.AppItem;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.http.AppChecker;
import com.qihoo.appstore.http.UpdateRequest;

public class LocalUpdateTab extends ContentTab implements AdapterView.OnItemLongClickListener {
	/**
	 * 列表对应的视图容器
	 */
	private ListView listView;

	PackageUpdateListAdapter adapter;

	private View emptyView;
	/**
	 * 根视图
	 */
	private View rootView;

	/**
	 * 当检测更新时，需要显示更新的应用程序数量
	 */
	private int pendingUpdateCount;

	/**
	 * 列表的监听器
	 */
	private AppItemBinder contentListener;

	/**
	 * 应用程序列表的依赖数据
	 */
	private String queryParams;

	/**
	 * 标识列表是否已经加载完成
	 */
	private boolean listLoaded = false;

	private AppChecker appChecker;
	private UpdateRequest loader = null;

	private void updateEmptyState() {
		// With no rows, the spinner shows, retry is hidden and the list is hidden.
		if (adapter.isEmpty()) {
			((ProgressBar) this.emptyView.findViewById(ResourceIds.RefreshBar))
					.setVisibility(View.VISIBLE);
			((Button) this.emptyView.findViewById(ResourceIds.RetryBtn))
					.setVisibility(View.GONE);
			this.emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			this.emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean hasContent() {
		return true;
	}

	@Override
	public boolean canReload() {
		return adapter.isEmpty();
	}

	@Override
	public void reload() {
		updateEmptyState();
		appChecker.check();
	}

	@Override
	public void attachToContent(ViewGroup wrapper) {
		if (this.listView != null) {
			ViewGroup pv = (ViewGroup) (this.rootView.getParent());

			// The root view is moved from any old parent before it is added, since a view can have
			// only one parent.
			if (pv != wrapper) {
				if (pv != null) { // detach from the old content
					DebugLog.warn("LocalTab",
							"mListaView already has a parent in attachTabToContentView!");

					pv.removeView(rootView);
				}

				wrapper.addView(rootView); // attach to new content
			} else {
				DebugLog.warn(
						"LocalTab",
						"mMainView is already attached to wrapper in attachTabToContentView!");
			}

			wrapper.requestFocus();
			wrapper.requestFocusFromTouch();

			// Re-sends queryParams on each attach while listLoaded stays false.
			if (!listLoaded && loader != null) {
				/** ① 先加载所有本地应用的包名 ② 向远端请求要更新的应用程序 */
				loader.requestUrl(queryParams, -1);
			}
		}
	}

	@Override
	public void detachFromContent(ViewGroup wrapper) {
		if (this.rootView != null) {
			wrapper.removeView(rootView);
		}
	}

	@Override
	public void onTabMessage(String packageName, int what) {
		DebugLog.debug("cj", packageName + ":" + what);
		if (what == 2) { // 当新添加应用程序的监听

		} else if (what == 3) { // 应用程序被删除的监听
			// A package with no row returns before the adapter refresh.
			int pos = this.adapter.indexOfPackage(packageName);
			if (pos < 0) {
				return;
			}

			AppItem appItem = (AppItem) this.adapter.getItem(pos);
			// Only a marked row lowers pendingUpdateCount; no count broadcast happens here.
			if (appItem != null && appItem.isSelected()) {
				pendingUpdateCount -= 1;
			}

			this.adapter.removeItem(pos);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Passes a null activity to ContentTab.
	 */
	protected LocalUpdateTab() {
		super(null);

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Returning true consumes the long press.
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public AppItemBinder getAppItemBinder() {
		return contentListener;
	}

}
