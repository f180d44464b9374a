/*
 * Shows one app passed in the launching intent: a single description tab plus a bottom bar of
 * download, share and uninstall buttons that gives way to a progress panel while a download task
 * exists. A DownloadWatcher for the app's package reports tasks through onTaskListLoaded, which
 * records the first task's id, path and status. A status of 200 or -2 goes to setStatus, which
 * shows the buttons; any other status goes to updateStatus, which shows progress and icons. The
 * left and right icons pause or cancel the task, guarded by two pending flags so only one action
 * is in flight. The watcher is made in onCreate, dropped in onPause and rebuilt in onResume.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.DownloadWatcher;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.DownloadInfo;
import com.qihoo.appstore.core.DownloadLauncher;
import com.qihoo.appstore.core.ListUpdateCallback;
import com.qihoo.appstore.core.NightModeHelper;
import com.qihoo.appstore.core.StatTask;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.appstore.ui.AppDescriptionTab;
import com.qihoo.appstore.ui.ContentTab;
import com.qihoo.appstore.ui.TabTitleView;
import com.qihoo.view.CustomDialog;

import java.util.ArrayList;

/**
 * Receives task updates as the ListUpdateCallback added to its own DownloadWatcher.
 */
public class AppInfoActivity extends BaseActivity implements View.OnClickListener, ListUpdateCallback {

	private FrameLayout tabContainer;
	private TabTitleView tabTitleView;
	private ContentTab[] tabPages;
	/**
	 * Sizes tabPages and bounds getPage; with 1, only position 0 is valid.
	 */
	private int tabCount = 1;
	private Activity activity;

	private Button downloadButton;
	private Button uninstallButton;
	private Button shareButton;

	private App app;

	private ProgressBar progressBar;
	private LinearLayout bottomBar;
	private ImageView leftImage;
	private ImageView rightImage;
	/**
	 * Each flag marks a pause (left) or cancel (right) in flight and is also the lock for its own
	 * pending field; both stay null until onCreate creates them.
	 */
	private PendingFlag leftFlag;
	private PendingFlag rightFlag;
	DownloadWatcher downloadWatcher;
	/**
	 * Holds -1 after onCreate, -2 when the watcher reports no task, 195 while startDownload hands
	 * the task off, and otherwise the task's own status.
	 */
	private int status;
	private CustomDialog confirmDialog;
	/**
	 * Status saved by onRightClick just before the cancel dialog opens.
	 */
	int lastStatus;
	private StatTask statTask;
	private DownloadInfo downloadInfo;
	/**
	 * Stays -1 until a task list or resultReceiver supplies an id; pauseTask, cancelDownload and
	 * installDownload all use whatever value it holds at call time.
	 */
	long taskId = -1;
	/** The download's APK path. */
	private String taskPath = null;

	/**
	 * Gets the task id sent back by the service started in startDownload; the Handler delivers the
	 * result on the thread that built the activity.
	 */
	private ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {
			taskId = resultData.getLong("result");
		}
	};

	/**
	 * An unchanged status only refreshes the text, and only at 192. A new status clears the left
	 * flag, reopens the cancel dialog if a cancel was pending, and swaps the bottom bar for the
	 * progress panel.
	 */
	private void updateStatus(int status1, long downloadNow, long downloadTotal) {
		String downloadStatus = AppUtils.getDownloadStatusString(getResources(), status1);
		if (status == status1) {
			if (status1 == 192) {
				updateProgressText(downloadStatus, downloadNow, downloadTotal);
			}
		} else {
			status = status1;
			if (isLeftPending()) {
				DebugLog.debug("Info", "no pending statsu");
				setLeftPending(false);
			}
			if (isRightPending()) {
				DebugLog.debug("Info", "click cancel button");
				showCancelDialog();
			}
			hideBottomBar();
			showProgress();
			// Needed after setLeftPending(false), which does not redraw the left icon itself.
			setStatusIcon(leftImage, status1);
			updateProgressText(downloadStatus, downloadNow, downloadTotal);
		}
	}

	/**
	 * Any status that is not 192, 190, 194 or an error falls to the pause icon, including 200 and
	 * negative values.
	 */
	private void setStatusIcon(ImageView statusIcon, int status) {
		statusIcon.setVisibility(View.VISIBLE);
		if (status == 192) {
			statusIcon.setBackgroundResource(DrawableIds.sw_start);
		} else if (status == 190) {
			statusIcon.setBackgroundResource(DrawableIds.sw_pending);
		} else if (status == 194) {
			statusIcon.setBackgroundResource(DrawableIds.sw_pending);
		} else if (DownloadStatus.isStatusError(status)) {
			statusIcon.setBackgroundResource(DrawableIds.sw_error);
		} else {
			statusIcon.setBackgroundResource(DrawableIds.sw_pause);
		}
	}

	private void updateProgressText(String statusString, long downloadNow, long downloadTotal) {
		StringBuilder progres = new StringBuilder();
		progres.append(statusString);
		// With a total of 0 or less, the division is skipped, the bar keeps its previous state and
		// only the status text is shown.
		if (downloadTotal > 0) {
			// The multiply runs in long before the cast. For example, 5,242,880 of 20,971,520
			// bytes gives 524,288,000 / 20,971,520 = 25, shown as the status, then "25%", then the
			// two formatted sizes.
			int progress = (int) (downloadNow * 100 / downloadTotal);
			progres.append(' ').append(progress).append("% (").append(Formatter.formatFileSize(this, downloadNow))
					.append("/").append(Formatter.formatFileSize(this, downloadTotal)).append(")");
			progressBar.setIndeterminate(false);
			progressBar.setProgress(progress);
		}

		TextView progtxt = (TextView) findViewById(ResourceIds.ProgressTextView);
		// The layout may lack this view, so a null result simply skips the text.
		if (progtxt != null) {
			progtxt.setText(progres.toString());
		}
	}

	/**
	 * Clearing restores the cancel icon; setting shows the pending icon.
	 */
	void setRightPending(boolean pending) {
		synchronized (rightFlag) {
			rightFlag.pending = pending;
			if (pending) {
				rightImage.setBackgroundResource(DrawableIds.sw_pending);
			} else {
				rightImage.setBackgroundResource(DrawableIds.sw_cancel);
			}
		}
	}

	/**
	 * Clearing changes no image; updateStatus redraws the icon right after.
	 */
	private void setLeftPending(boolean pending) {
		synchronized (leftFlag) {
			leftFlag.pending = pending;
			if (pending) {
				leftImage.setBackgroundResource(DrawableIds.sw_pending);
			}
		}
	}

	/**
	 * The shared text is the app name and its download URL; if the chooser cannot start, the
	 * exception is only printed.
	 */
	private void shareApp() {

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(
				Intent.EXTRA_TEXT,
				String.format(activity.getString(StringIds.bh_share_software), app.getName(),
						app.getDownloadUrl()));

		intent.setType("text/plain");
		try {
			startActivity(Intent.createChooser(intent,
					activity.getResources().getString(StringIds.bh_hack_share_string)));
		} catch (ActivityNotFoundException exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Ignored while either flag is set, so a pause cannot overlap a cancel; updateStatus clears
	 * the left flag once the status changes.
	 */
	private void onLeftClick() {
		if (isLeftPending()) {
			return;
		}

		if (isRightPending()) {
			return;
		}
		setLeftPending(true);
		downloadWatcher.pauseTask(taskId);
	}

	/**
	 * Acts only on a change; onTaskListLoaded uses it for 200 and -2, which show buttons instead
	 * of progress.
	 */
	private void setStatus(int status2) {
		if (this.status != status2) {
			this.status = status2;
			hideProgress();
			showBottomBar();
			updateButtons();
		}
	}

	/**
	 * Same guard as onLeftClick, with the flags checked the other way round.
	 */
	private void onRightClick() {
		if (isRightPending()) {
			return;
		}

		if (isLeftPending()) {
			return;
		}
		// The status is saved before cancelling. The download is held (paused) only at 192, but
		// the dialog is shown in every case.
		lastStatus = status;
		if (status == 192) {
			downloadWatcher.pauseTask(taskId);
		}
		showCancelDialog();
	}

	final void cancelDownload() {
		// Uses the id and path recorded from the last task list.
		DownloadWatcher.cancelDownload(activity, taskId, taskPath);
	}

	private boolean isRightPending() {
		synchronized (rightFlag) {
			return rightFlag.pending;
		}
	}

	private boolean isLeftPending() {
		synchronized (leftFlag) {
			return leftFlag.pending;
		}
	}

	private void startDownload() {
		if (status == -2 || status == -1) {
			// The status changes before the service is started, so a second tap on the download
			// button no longer matches -2 and cannot start a second download. If the service start
			// below throws, the previous status is restored.
			int previousStatus = status;
			status = 195;
			// hand the download over to the browser's download service
			try {
				// The service class is loaded by name. If it cannot be loaded, the exception is
				// caught and the user is told. The task id arrives later through resultReceiver.
				Class<?> clazz = Class.forName("com.qihoo360.browser.downloads.DownloadIntentService");
				Intent param = new Intent(activity, clazz);
				param.putExtra("receiver", resultReceiver);
				param.putExtra("source", "appstore");
				param.putExtra("download_behaviour", 2);
				param.putExtra("query_user", false);
				param.putExtra("url", app.getDownloadUrl());
				param.putExtra("apkid", app.getPackageName());
				// The start is recorded before the service is asked to run, so a failing
				// startService still follows a recorded start.
				DownloadStatus.recordStart(activity, app, null);
				activity.startService(param);
			} catch (Exception e) {
				e.printStackTrace();
				status = previousStatus;
				Toast.makeText(activity, StringIds.bh_startdownloadError, Toast.LENGTH_SHORT).show();
				return;
			}

			// Stats are sent only after the service start succeeded and only when collection is
			// enabled; a failure here is logged and the download goes on.
			statTask = new StatTask(activity);
			if (statTask != null && AppUtils.isHipCollectionEnabled(this)) {
				try {
					statTask.execute(new String[] { StatTask.TYPE_DOWNLOAD, app.getId() });
				} catch (Exception e) {
					DebugLog.debug("gyz", "StatManager error:" + e.getMessage());
				}
			}
		}
	}

	private void showCancelDialog() {
		// The dialog is built once and reused. Building it reads downloadInfo.title, so it needs
		// a task loaded by onTaskListLoaded first.
		if (confirmDialog == null) {
			String appname = activity.getString(StringIds.bh_confirmCancel) + "\"" + downloadInfo.title + "\"";
			CustomDialog alertDialog = new CustomDialog(activity);
			alertDialog.setTitle(StringIds.bh_download_task_cancel);
			alertDialog.setMessage(appname);
			alertDialog.setPositiveButton(StringIds.bh_Ok, new AppInfoPositiveClickListener(this));
			alertDialog.setNegativeButton(StringIds.bh_Cancel, new AppInfoDismissClickListener(this));
			confirmDialog = alertDialog;
			confirmDialog.setOnDismissListener(new AppInfoDismissListener(this));
		}
		confirmDialog.show();
	}

	private void hideBottomBar() {
		bottomBar.setVisibility(View.GONE);
	}

	private void showBottomBar() {
		bottomBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		((RelativeLayout) findViewById(ResourceIds.ProgressFullLayout)).setVisibility(View.GONE);
	}

	private void showProgress() {
		((RelativeLayout) findViewById(ResourceIds.ProgressFullLayout)).setVisibility(View.VISIBLE);
	}

	/**
	 * With an update pending, or when not installed, the download button label depends on whether
	 * status is 200. For an installed system app, uninstall and share keep whatever visibility
	 * they already had.
	 */
	public void updateButtons() {

		if (app.hasUpdate()) {
			if (status == 200) {
				downloadButton.setText(StringIds.bh_pressUpdate_text);
			} else {
				downloadButton.setText(StringIds.bh_update_text);
			}
			downloadButton.setVisibility(View.VISIBLE);
			uninstallButton.setVisibility(View.GONE);
		} else {

			if (app.isInstalled()) {
				downloadButton.setVisibility(View.GONE);

				if (!AppUtils.isSystemApp(getPackageManager(), app.getPackageName())) {
					uninstallButton.setVisibility(View.VISIBLE);
					shareButton.setVisibility(View.VISIBLE);
				}
			} else {
				if (status == 200) {
					downloadButton.setText(StringIds.bh_pressInstall_text);
				} else {
					downloadButton.setText(StringIds.bh_startDownload_text);
				}
				downloadButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.VISIBLE);
				uninstallButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAppSelected(App app) {
	}

	@Override
	public void onPageDetached(ContentTab view) {
		view.detachFromContent(tabContainer);
	}

	@Override
	public void onPageChanged(ContentTab view1, ContentTab tab2) {
		tab2.attachToContent(tabContainer);
	}

	@Override
	public void dispatchPackageChange(String packageName, int change) {
		super.dispatchPackageChange(packageName, change);
	}

	@Override
	public void onTaskListLoaded(ArrayList taskList) {
		// An empty list gives -2, which makes the download button start a download.
		if (taskList.size() == 0) {
			setStatus(-2);
		} else {
			// Only the first task is used; later entries are ignored.
			downloadInfo = (DownloadInfo) taskList.get(0);
			taskId = downloadInfo.id;
			taskPath = downloadInfo.filePath;
			int status = downloadInfo.status;
			// A status of 200 goes through setStatus so the install button shows instead of
			// progress.
			if (downloadInfo.status == 200) {
				setStatus(status);
			} else {
				updateStatus(status, downloadInfo.currentBytes, downloadInfo.totalBytes);
			}
		}
	}

	boolean isOutOfRange(int position) {
		if (position < 0 || position >= tabCount) {
			return true;
		}
		return false;
	}

	@Override
	public DownloadWatcher getDownloadWatcher() {
		return downloadWatcher;
	}

	@Override
	ContentTab getPage(int position) {
		// Out-of-range positions, including anything but 0 here, return null.
		if (isOutOfRange(position)) {
			return null;
		}
		return tabPages[position];
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onClick(View view) {
		final int viewId = view.getId();

		if (viewId == ResourceIds.downLoadButton) {

			// At 200 the button installs the downloaded file from taskPath.
			if (status == 200) {
				DownloadLauncher.installDownload(activity, taskId, taskPath);
			} else {
				if (status == -2) {
					startDownload();
				} else {
					// At any status other than 200 or -2 the button only logs, showing the error
					// toast as well when cache space is below 1 * 1024.
					if (AppUtils.getAvailableCacheSpace(activity) < 1 * 1024) {
						Toast.makeText(activity, StringIds.bh_startdownloadError, Toast.LENGTH_SHORT).show();
					}
					DebugLog.debug("cj", "AppInfo error status" + status);
				}
			}
		} else if (viewId == ResourceIds.openButton) {

			AppUtils.launchApp(this, app.getPackageName());

		} else if (viewId == ResourceIds.uninstallButton) {
			AppUtils.uninstallApp(this, app.getPackageName());

		} else if (viewId == ResourceIds.leftImageView) {
			onLeftClick();
		} else if (viewId == ResourceIds.rightImageView) {
			onRightClick();
		} else if (viewId == ResourceIds.shareButton) {
			shareApp();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.app_info);
		activity = this;
		app = getIntent().getParcelableExtra("com.qihoo.appstore.App");
		// With no App extra, no views are bound and no downloadWatcher is created. onResume checks
		// app before creating one.
		if (app == null) {
			return;
		} else {
			DebugLog.debug("AppInfoActivity", "++++++++++++++++++++++++appid=" + app.getId());
		}
		((LinearLayout) findViewById(ResourceIds.titlelayout)).setVisibility(View.GONE);
		tabContainer = (FrameLayout) findViewById(ResourceIds.TabContainer);
		tabTitleView = new TabTitleView(this, tabCount);
		tabTitleView.addTabListener(new BaseActivityCallback(this));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		((LinearLayout) findViewById(ResourceIds.TabTitleContainer)).addView(tabTitleView, lp);
		// One page at index 0, matching tabCount.
		tabPages = new ContentTab[tabCount];
		int index = 0;
		tabPages[index] = new AppDescriptionTab(this, app);
		tabTitleView.addTabFromResource(index, StringIds.bh_Desciption, 0, 0);

		tabTitleView.attachTabs();
		tabTitleView.setSelected(0);

		downloadButton = (Button) findViewById(ResourceIds.downLoadButton);
		downloadButton.setOnClickListener(this);

		shareButton = (Button) findViewById(ResourceIds.shareButton);
		shareButton.setOnClickListener(this);
		uninstallButton = (Button) findViewById(ResourceIds.uninstallButton);
		uninstallButton.setOnClickListener(this);
		bottomBar = (LinearLayout) findViewById(ResourceIds.bottomBarLayout);
		progressBar = (ProgressBar) findViewById(ResourceIds.ProgressBar);
		leftImage = (ImageView) findViewById(ResourceIds.leftImageView);
		leftImage.setOnClickListener(this);
		rightImage = (ImageView) findViewById(ResourceIds.rightImageView);
		rightImage.setOnClickListener(this);
		// Both flags must exist before downloadWatcher starts below, because its callbacks lock on
		// them through isLeftPending and isRightPending.
		leftFlag = new PendingFlag(this, false);
		rightFlag = new PendingFlag(this, false);
		// startDownload also accepts -1, but onClick calls it only at -2, so a tap before the
		// first task list does nothing.
		status = -1;
		downloadWatcher = new DownloadWatcher(this, app.getPackageName());
		downloadWatcher.addListener(this);
		downloadWatcher.register();
	}

	@Override
	public void onDestroy() {
		// The watcher is usually already null here, because onPause clears it.
		if (downloadWatcher != null) {
			downloadWatcher.unregister();
			downloadWatcher = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Menu and back are consumed on key down; back then finishes the activity on key up.
		if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
			result = true;
		else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			DebugLog.info("Gyz", "(Infoact)click in search button ");

			Intent searchinent = new Intent(this, AppSearchActivity.class);
			startActivity(searchinent);
			result = true;

		} else
			result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			result = true;
		} else
			result = super.onKeyUp(keyCode, event);
		return result;
	}

	@Override
	public void onPause() {
		DebugLog.debug("Info", "app info activity pause");
		// Unregisters and drops the watcher so no task callbacks arrive while paused.
		if (downloadWatcher != null) {
			downloadWatcher.unregister();
			downloadWatcher.removeListener(this);
			downloadWatcher = null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		DebugLog.debug("Info", "app info activity resume");
		if (AppUtils.isNightModeEnabled(this)) {
			NightModeHelper.addNightMask(this, getWindow().getDecorView());
		} else {
			NightModeHelper.removeNightMask(this, getWindow().getDecorView());
		}
		// Rebuilds the watcher that onPause dropped, but only when onCreate found an app.
		if (downloadWatcher == null && app != null) {
			downloadWatcher = new DownloadWatcher(this, app.getPackageName());
			downloadWatcher.register();
			downloadWatcher.addListener(this);
		}
		super.onResume();
	}

}
