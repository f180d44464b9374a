/*
 * Lists the installed apps on the app admin screen, marks the apps the server reports a newer
 * version for, and starts or resumes their downloads. loadRemoteInfo fills the adapter with local
 * AppItems, builds a ks[] query from their package names and sends it through UpdateRequest.
 * onAppsLoaded receives the server's App list and copies each entry into the matching row. It
 * marks rows whose server version code beats both the installed code and the ignored code, and
 * counts them in pendingUpdateCount. It then removes unmarked system apps that have not been
 * updated and broadcasts the count. ignoreUpdate, onTabMessage and updateDownloadStatus keep
 * marks, count and download state in step with user choices, package add/remove messages and
 * download progress.
 */
package com.qihoo.appstore.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.XmlIds;
import com.qihoo.appstore.activities.AppAdminActivity;
import com.qihoo.appstore.activities.BaseActivity;
import com.qihoo.appstore.adapter.PackageListAdapter;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.appinfo.AppItem;
import com.qihoo.appstore.core.DownloadWatcher;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.DismissClickListener;
import com.qihoo.appstore.core.DownloadInfo;
import com.qihoo.appstore.core.ServerUrls;
import com.qihoo.appstore.http.AppChecker;
import com.qihoo.appstore.http.UpdateRequest;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.view.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class LocalTab extends ContentTab implements AdapterView.OnItemLongClickListener {
	/**
	 * 列表对应的视图容器
	 */
	private ListView listView;

	AppAdminActivity activity;

	PackageListAdapter adapter;

	private View emptyView;
	/**
	 * 根视图
	 */
	private View mainView;

	/**
	 * 当检测更新时，需要显示更新的应用程序数量
	 */
	private int pendingUpdateCount;

	/**
	 * 列表的监听器
	 */
	private AppItemBinder contentListener;

	private LocalTabUpdateListener adapterListener;

	/**
	 * 安装管理
	 */
	private DownloadWatcher downloadWatcher;

	/**
	 * 应用程序列表的依赖数据
	 */
	private String queryParams = "";

	/**
	 * 标识列表是否已经加载完成
	 */
	private boolean listLoaded = false;

	private AppChecker appChecker;
	private UpdateRequest loader = null;
	private LocalTabLoadListener checkListener;
	/**
	 * Row named by showCancelDialog; it must be non-null whenever that dialog is built, because
	 * its title is read directly.
	 */
	AppItem selectedItem = null;
	/**
	 * 显示当前可以升级的应用程序数量
	 */
	private TextView countView;
	private Button updateAllButton;
	SharedPreferences preferences = null;

	/**
	 * 下载广播显示的 接收类
	 */
	private LocalTabDownloadReceiver downloadReceiver = new LocalTabDownloadReceiver(
			this, new Handler());

	/**
	 * 读取被忽略更新的版本号
	 * 
	 * @param packageName
	 * @return
	 */
	private int getIgnoredVersion(String packageName) {
		// Reads the same UpdateIgnoreList preferences that ignoreUpdate writes; a package that was
		// never ignored gives -1, so any server version code of 0 or more passes the check in
		// onAppsLoaded.
		SharedPreferences prefs = this.activity.getSharedPreferences(
				"UpdateIgnoreList", Context.MODE_PRIVATE);
		return prefs.getInt(packageName, -1);
	}

	/**
	 * 更新可以升级的应用程序数量
	 * 
	 * @param index 应用程序（所有，包含本地已经安装的和未安装的）
	 * @param length 可以升级的应用程序
	 */
	private void notifyUpdateCount(int index,int length) {
		// The static AppUtils field is set first, so the icon refresh and the broadcast both see
		// the new value.
		AppUtils.needUpdateAppCount = length;
		AppUtils.refreshLocalUpdateIcon();
		AppUtils.sendUpdateCountBroadcast(
				activity, AppUtils.needUpdateAppCount);
	}

	/**
	 * 设置进度条
	 * 
	 * @param status
	 * @param visible
	 */
	private void setProgressVisible(int status, boolean visible) {

	}

	/**
	 * 针对某一个应用启动下载
	 * 
	 * @param item
	 */
	void startDownload(AppItem item) {
		try {
			// The download service class is looked up by name at run time; if it is missing, the
			// exception is caught below, and the item's state and download record stay unchanged.
			Class<?> classsType = Class
					.forName("com.qihoo360.browser.downloads.DownloadIntentService");
			Intent intent = new Intent(activity, classsType);
			// The receiver travels in the intent, so the service can send results back to this
			// tab.
			intent.putExtra("receiver", this.downloadReceiver);
			intent.putExtra("source", "appstore");
			intent.putExtra("query_user", false);
			intent.putExtra("download_behaviour", 2);
			intent.putExtra("url", item.getApp().getDownloadUrl());
			intent.putExtra("apkid", item.getApp().getPackageName());
			activity.startService(intent);
			// State 195 is set only after startService returns, so the state -2 check in
			// resumeDownloads no longer matches this item.
			item.setState(195);
			DownloadStatus.recordStart(activity,
					item.getApp(), item.getIcon());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新下载任务状态
	 * 
	 * @param httpDownloadInfos
	 */
	void updateDownloadStatus(ArrayList<DownloadInfo> httpDownloadInfos) {
		// Records whether any row changed, so the adapter is refreshed at most once per call.
		boolean bool = false;
		int i = this.adapter.getCount();

		for (int j = 0; j < i; j++) {
			AppItem appItem = (AppItem) this.adapter.getItem(j);
			// Only rows that onAppsLoaded marked for update are matched against the download list.
			if (!appItem.isSelected()) {
				continue;
			}
			int size = httpDownloadInfos.size();
			int k = 0;
			while (k < size) {
				DownloadInfo downloadInfo = httpDownloadInfos.get(k);
				// Package names are compared without regard to case; the first match ends the
				// inner loop through break, which leaves k below size.
				if (!downloadInfo.packageName.equalsIgnoreCase(appItem.getApp()
						.getPackageName())) {
					k++;
					continue;
				}
				// Status 192 is copied on every call, even when unchanged; any other status is
				// copied only when it differs from the row's current state.
				if (downloadInfo.status == 192
						|| downloadInfo.status != appItem.getState()) {
					DebugLog.debug("cb", "download status " + downloadInfo.status
							+ " " + downloadInfo.packageName + "current bytes "
							+ downloadInfo.currentBytes + "total bytes "
							+ downloadInfo.totalBytes);
					appItem.setDownloadInfo(downloadInfo.id, downloadInfo.status,
							downloadInfo.currentBytes, downloadInfo.totalBytes,
							downloadInfo.filePath);
					bool = true;
				}
				break;
			}
			// 没有找到对应的下载任务
			if (k == size && appItem.getState() != -2) {
				// k reaches size only when no download entry matched this package; such a row is
				// reset through resetSelection(true) unless its state is already -2.
				appItem.resetSelection(true);
				bool = true;
			}
		}

		if (bool)
			this.adapter.notifyDataSetChanged();
	}

	/**
	 * <p>
	 * 向adapter中填出应用程序列表数据 1、首先根据packagename查询对应的应用程序的item 2、判断应用版本升级信息
	 * 3、判断是否有新的应用程序需要进行升级
	 * </p>
	 * 
	 * @param apps
	 * @param error
	 */
	void onAppsLoaded(ArrayList<App> apps, int error) {
		// A nonzero error leaves listLoaded false, so the next attachToContent sends the request
		// again.
		if (error != 0) {
			setProgressVisible(adapter.getCount(), true);
			return;
		}
		// Set before the null and empty checks, so even an empty reply stops attachToContent from
		// requesting again.
		listLoaded = true;
		if (apps == null) {
			DebugLog.debug("LocalTab", "**************apps is null***************");
			notifyUpdateCount(0,0);
			return;
		}

		int index = apps.size();
		if (index == 0) {
			DebugLog.debug("LocalTab", "**************apps size=0***************");
			notifyUpdateCount(0,0);
			return;
		}

		// The loop has no condition. The i >= index branch runs the cleanup once every App is
		// merged, then returns; a null row at a found index breaks out and skips that cleanup.
		for (int i = 0;; i++) {
			if (i >= index) {
				int j = adapter.getCount();
				PackageManager pm = activity.getPackageManager();
				// 移除未更新过的系统应用
				for (Iterator iterator = adapter.getItems().iterator(); iterator
						.hasNext();) {
					AppItem item = (AppItem) iterator.next();
					// Marked rows are always kept. Of the rest, a row is removed when FLAG_SYSTEM
					// is set and FLAG_UPDATED_SYSTEM_APP is clear, while a system app that has
					// been updated stays.
					if (item.isSelected())
						continue;
					try {
						ApplicationInfo app = pm.getApplicationInfo(
								item.getPackageName(),
								PackageManager.GET_SIGNATURES);
						if ((ApplicationInfo.FLAG_SYSTEM & app.flags) > 0
								&& (ApplicationInfo.FLAG_UPDATED_SYSTEM_APP & app.flags) == 0) {
							// Removal goes through the iterator rather than the list, which keeps
							// the ongoing iteration valid.
							iterator.remove();
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

				}
				showListView();
				adapter.notifyDataSetChanged();
				// The list is shown and the accumulated count broadcast only after all rows are
				// final.
				notifyUpdateCount(adapter.getCount(),pendingUpdateCount);
				return;
			}

			App item = (App) apps.get(i);
			// Server entries for packages that have no row in the adapter are skipped.
			int k = adapter.indexOfPackage(item.getPackageName());
			if (k < 0)
				continue;
			AppItem appItem = (AppItem) adapter.getItem(k);
			if (appItem == null)
				break;
			// The installed label replaces the server title before the App is attached, so the row
			// keeps the local name.
			item.setTitle(appItem.getTitle().toString());
			appItem.setApp(item);
			DownloadInfo downloadInfo;
			// The update counts only if the server code is above both the installed code
			// (getVersionCode) and the ignored code. Example: installed 10, server 12. Ignored 12
			// means it is not counted. Ignored 11 means it is counted.
			if (AppUtils.isGreater(item.getVersionCode(),
					appItem.getVersionCode())) {
				int l = getIgnoredVersion(appItem.getPackageName());
				if (item.getVersionCode() > l) {
					pendingUpdateCount += 1;
					appItem.resetSelection(true);
					// A download already known to the shared DownloadWatcher is copied onto the
					// row, so its progress carries over.
					downloadInfo = downloadWatcher.getDownloadInfo(item
							.getPackageName());
					if (downloadInfo != null) {
						appItem.setDownloadInfo(downloadInfo.id,
								downloadInfo.status,
								downloadInfo.currentBytes,
								downloadInfo.totalBytes,
								downloadInfo.filePath);
					}
					continue;
				}
			}
			// Reached when the server code is not greater, or does not exceed the ignored code;
			// the row is unmarked.
			appItem.resetSelection(false);
		}
	}

	/**
	 * 忽略某一个应用程序的升级
	 * 
	 * @param appItem
	 */
	void ignoreUpdate(AppItem appItem) {
		SharedPreferences prefs = activity.getSharedPreferences(
				"UpdateIgnoreList", Context.MODE_PRIVATE);
		String pkg = appItem.getPackageName();
		int code = appItem.getApp().getVersionCode();

		// The server version code is stored only when it is new or differs from the saved one; a
		// later, higher server code then exceeds it and is counted again.
		if (prefs.contains(pkg)) {
			if (prefs.getInt(pkg, -1) != code) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt(pkg, code);
				editor.commit();
			}
		} else {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(pkg, code);
			editor.commit();
		}

		appItem.resetSelection(false);
		// The count is lowered unconditionally, so callers should pass only a row that
		// onAppsLoaded marked.
		pendingUpdateCount -= 1;
		appItem.setFlags(0);
		notifyUpdateCount(adapter.getCount(),pendingUpdateCount);
		adapter.notifyDataSetChanged();
	}

	void loadRemoteInfo(ArrayList<AppItem> list) {
		// For packages a and b, the loop appends ks[]=a&ks[]=b to whatever queryParams already
		// holds.
		int size = list.size();
		adapter.clear();
		listView.setAdapter(adapter);
		for (int i = 0; i < size; i++) {
			adapter.addItem(list.get(i));
			String name = list.get(i).getPackageName();
			if (i == 0) {
				queryParams += "ks[]=" + name;
			} else {
				queryParams += "&ks[]=" + name;
			}
		}
		
		setProgressVisible(adapter.getCount(), false);
		// Request type 4 against the package-names URL; the listener is registered before
		// requestUrl is called.
		loader = new UpdateRequest(activity,
				ServerUrls.getPackNamesUrl(),
				4);
		loader.addListener(new LocalTabResultListener(this));
		loader.requestUrl(queryParams, -1);
		new Thread(new LocalTabWorker(this)).start();
	}

	/**
	 * <p>
	 * 设置列表容器EmptyView的显示状态，
	 * 如果列表容器中显示的内容不为空，则不显示EmptyView,否则显示EmptyView，同时按钮不显示
	 * </p>
	 */
	private void updateEmptyState() {
		// An empty adapter shows the refresh spinner with retry hidden, which stands as the
		// loading state.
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

	/**
	 * 恢复暂停 恢复启动 启动下载
	 */
	final void resumeDownloads() {
		int length = adapter.getCount();
		if (length > 0) {
			// One update-all click is counted in stats only when the list has rows.
			StatsManager.getInstance().add(StatCodes.clickAppManageUpdateAll, 1);
			for (int i = 0; i < length; i++) {
				AppItem item = (AppItem) adapter.getItem(i);
				if (item != null) {
					boolean isSelected = item.isSelected();
					int state = item.getState();
					if (isSelected) {
						// Marked rows in state -2 are started; paused or failed ones instead have
						// their download record cleared by timestamp.
						if (state == -2) {
							DebugLog.debug("cb", "will start");
							startDownload(item);
						} else if (DownloadStatus.isStatusPaused(state)
								|| DownloadStatus.isStatusError(state)) {
							DownloadStatus.clearDownload(
									activity.getContentResolver(),
									item.getTimestamp());
						}
					} else {
						DebugLog.debug("cb", "uninstall app");
					}
				}
			}
		}
	}

	final void showCancelDialog() {
		// The confirm text is followed by the row title in double quotes.
		String msg = activity.getString(StringIds.bh_confirmCancel)
				+ "\"" + selectedItem.getTitle() + "\"";

		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(StringIds.bh_download_task_cancel);
		dialog.setMessage(msg);
		dialog.setPositiveButton(StringIds.bh_Ok,
				new ConfirmCancelListener(this));
		dialog.setNegativeButton(StringIds.bh_Cancel,
				new DismissClickListener());
		dialog.show();
	}

	@Override
	public boolean hasContent() {
		return true;
	}

	@Override
	public boolean canReload() {
		// Reload is offered only while the list is empty; reload then shows the loading state and
		// reruns the app check.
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
			// A view can have only one parent, so mainView is first removed from any other wrapper
			// before it is added here.
			ViewGroup pv = (ViewGroup) (this.mainView.getParent());

			if (pv != wrapper) {
				if (pv != null) { // detach from the old content
					DebugLog.warn("LocalTab",
							"mListaView already has a parent in attachTabToContentView!");

					pv.removeView(mainView);
				}

				wrapper.addView(mainView); // attach to new content
			} else {
				DebugLog.warn(
						"LocalTab",
						"mMainView is already attached to wrapper in attachTabToContentView!");
			}

			wrapper.requestFocus();
			wrapper.requestFocusFromTouch();

			// Until a load has finished, every attach re-sends the full query built in
			// loadRemoteInfo.
			if (!listLoaded && loader != null) {
				/** ① 先加载所有本地应用的包名 ② 向远端请求要更新的应用程序 */
				loader.requestUrl(queryParams, -1);
			}
		}
	}

	@Override
	public void detachFromContent(ViewGroup wrapper) {
		if (this.mainView != null) {
			wrapper.removeView(mainView);
		}
	}

	@Override
	public void onTabMessage(String packageName, int what) {
		DebugLog.debug("cj", packageName + ":" + what);
		if (what == 2) { //当新添加应用程序的监听
			PackageManager pm = this.activity.getPackageManager();
			
			try {
				// If the package is gone by now, NameNotFoundException is caught and no row is
				// added.
				PackageInfo pi = pm.getPackageInfo(packageName,0);
				
				// Fills the same fields onAppsLoaded reads: the package name and the installed
				// version code.
				AppItem item = new AppItem();
				PackageManager labelPm = this.activity.getPackageManager();
				
				item.setTitle(pi.applicationInfo.loadLabel(labelPm).toString());
				item.setPackageName(pi.packageName);
				item.setIcon(pi.applicationInfo.loadIcon(labelPm));
				item.setVersionName(pi.versionName);
				item.setVersionCode(pi.versionCode);
				String apkPath = pi.applicationInfo.publicSourceDir;
				if (apkPath != null) {
					item.setPath(apkPath);
					File file = new File(apkPath);
					if (file != null) {
						// File.length() returns 0 when the APK path cannot be read.
						item.setSize(file.length());
					}
				}

				
				this.adapter.addItem(item);
				// Only this package is queried, and only before the first load finishes; after
				// that the new row is listed but not checked for an update.
				String params = "ks[]=" +packageName;
				if (!listLoaded && loader != null) {
					/** ① 先加载所有本地应用的包名 ② 向远端请求要更新的应用程序 */
					loader.requestUrl(params, -1);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		} else if (what == 3) { //应用程序被删除的监听
			int i = this.adapter.indexOfPackage(packageName);
			if (i < 0) {
				return;
			}

			AppItem appItem = (AppItem) this.adapter.getItem(i);
			// Removing a marked row lowers the count and rebroadcasts it before the row is
			// dropped.
			if (appItem != null && appItem.isSelected()) {
				pendingUpdateCount -= 1;
				notifyUpdateCount(adapter.getCount(),pendingUpdateCount);
			}

			this.adapter.removeItem(i);
		}
		// Runs for every message except a removal of an unknown package, which returns early.
		adapter.notifyDataSetChanged();
	}
	public void showListView() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

	public LocalTab(BaseActivity activity) {
		super(activity);
		// The cast requires an AppAdminActivity.
		this.activity = (AppAdminActivity) activity;
		this.mainView = activity.getLayoutInflater().inflate(
				LayoutRes.app_localinfo, null);
		this.selectedItem = null;

		listView = (ListView) mainView.findViewById(ResourceIds.MainListView);
		listView.setHeaderDividersEnabled(false);
		listView.setDividerHeight(0);
		listView.setSelector(XmlIds.list_selector);
		// This tab is also the long-click and scroll listener; long clicks return true, so they
		// are consumed.
		listView.setOnItemClickListener(this); //当点击时
		listView.setOnItemLongClickListener(this);
		listView.setOnScrollListener(this);

		adapter = new PackageListAdapter(activity, this);
		
		listView.setAdapter(adapter);

		countView = (TextView) mainView.findViewById(ResourceIds.localAppCountId);
		countView.setVisibility(View.GONE);

		emptyView = mainView.findViewById(ResourceIds.RefreshLayout);
		
		contentListener = new LocalTabItemClickListener(this);

		adapterListener = new LocalTabUpdateListener(this);
		downloadWatcher = this.activity.getDownloadWatcher();
		// Download changes reach LocalTabUpdateListener through the activity's DownloadWatcher,
		// the same instance onAppsLoaded queries.
		downloadWatcher.addListener(adapterListener);

		appChecker = new AppChecker(activity);
		checkListener = new LocalTabLoadListener(this);
		// Results of appChecker.check, which reload triggers, go to LocalTabLoadListener.
		appChecker.addListener(checkListener);
		updateAllButton = (Button) mainView.findViewById(ResourceIds.btn_update_all);
		updateAllButton.setOnClickListener(new UpdateAllClickListener(this));
		this.activity.getPackageName();

		preferences = PreferenceManager.getDefaultSharedPreferences(this.activity);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
    public void onScroll( AbsListView view,
            int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        
    }
	
	@Override
    public AppItemBinder getAppItemBinder() {
        // The binder created in the constructor as LocalTabItemClickListener.
        return contentListener;
    }
    
}
