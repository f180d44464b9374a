/*
 * Skin picker. onCreate hides the grid and starts SkinLoadTask, and showSkinList later fills
 * SkinListAdapter, attaching the item listeners the first time. Refresh and per-skin download both
 * go through handleWallpaperDownload with an action code: 1 requests an online page and 3
 * downloads a skin's full image. That method checks for an SD card before calling
 * handleDownloadChoice. Downloads show a LoadingDialog with the skin's thumbnail, whose text
 * updateLoadingMessage changes and which dismissLoadingDialog closes. An image returned to
 * onActivityResult is stored as a new skin, put first in the list and applied, and finish cancels
 * all DownloadManager work.
 */
package com.qihoo360.browser.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.downloads.DownloadPolicy;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DialogFactory;
import com.qihoo360.browser.util.WallpaperStore;
import com.qihoo360.browser.view.LoadingDialog;
import com.qihoo360.browser.view.navigation.SkinGridView;
import com.qihoo360.browser.wallpaper.WallpaperManager;
import com.qihoo360.browser.wallpaper.WallpaperUtils;
import com.qihoo360.browser.wallpaper.download.DownloadManager;

import java.util.ArrayList;

/**
 * 皮肤选择的Activity
 */
public class SkinActivity extends Activity implements View.OnClickListener {
	SkinGridView skinGrid;
	SkinListAdapter skinAdapter;

	/**
	 * Static, so both flags keep their values across instances of this activity for the life of
	 * the process.
	 */
	static boolean noSpaceWarned = false;
	static boolean downloadConfirmed = false;
	/**
	 * Local thumbnails load from assets through BitmapCache, and any other source is decoded from
	 * the file path. An OutOfMemoryError gives null instead of crashing.
	 */
	Bitmap decodeSkin(SkinInfo skin) {
		Bitmap bitmap = null;
		try {
			if (skin.skinThumbnailFrom == SkinInfo.THUMBNAIL_SOURCE_LOCAL) {
				bitmap = BitmapCache.loadAsset(skin.skinThumbnailPath, this);
			} else {
				bitmap = decodeFile(skin.skinThumbnailPath);
			}
		} catch (OutOfMemoryError err) {
		}
		return bitmap;

	}

	Bitmap decodeFile(String path) {
		Bitmap bitmap = null;
		// A null path, a decode error or running out of memory all return null.
		if (path != null) {
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inPurgeable lets the decoded pixels be reclaimed under memory pressure and
				// decoded again when needed.
				options.inPurgeable = true;
				bitmap = BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	private LoadingDialog loadingDialog;

	/**
	 * 创建皮肤对话框
	 */
	private LoadingDialog showLoadingDialog(int resourceId, SkinInfo skin,
			boolean showProgress) {
		// Any earlier dialog is dismissed first, so only one loading dialog is tracked. The new
		// one is not cancelable and is returned unshown.
		if (loadingDialog != null) {
			dismissLoadingDialog();
		}
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setProgressVisible(showProgress);
		loadingDialog.setMenuListener(new SkinMenuListener(this));	
		BitmapDrawable drawable = new BitmapDrawable(decodeSkin(skin));
		loadingDialog.setSkinDrawable(drawable);
		loadingDialog.setStatus(resourceId);
		loadingDialog.setCancelable(false);
		return loadingDialog;
	}

	/**
	 * 更新皮肤对话框
	 */
	private void updateLoadingProgress(int resourceId) {
		if (loadingDialog != null) {
			loadingDialog.updateStatus(resourceId);
		}
	}

	/**
	 * 点击刷新或者设置皮肤的操作，需要时先让用户确认。
	 */
	private void handleWallpaperDownload(int which, final int position,
			final SkinInfo skin, final ProgressBar bar) {
		// Without an SD card, neither refresh nor download starts, and only a toast is shown.
		if (!DownloadPolicy.isSdCardAvailable()) {
			BrowserUtils.showSingletonToast(R.string.downwallpaper_download_disable, this);
			return;
		}
		if (isSkinDownloadEnabled()) {
			if (downloadConfirmed) {
				handleDownloadChoice(which, position, skin, bar);
			} else
				confirmDownload(which, position, skin, bar);
		} else {
			// Because isSkinDownloadEnabled returns false, this branch always runs. It clears the
			// confirmed flag and starts the action with no confirm dialog.
			downloadConfirmed = false;
			handleDownloadChoice(which, position, skin, bar);
		}
	}

	/**
	 * 下载前是否需要弹出确认框
	 * @return 始终为 false
	 */
	public boolean isSkinDownloadEnabled() {
		return false;
	}

	final void requestThumbnail(int position, SkinInfo skin) {
		DownloadManager.getInstance().requestSnapshot(
				new SkinDownloadDoneCallback(this), position, skin);
	}
	void downloadNetSkin(int position, SkinInfo skin, ProgressBar bar) {
		// Action 3 downloads the skin's full image; see handleDownloadChoice.
		handleWallpaperDownload(3,position, skin, bar);
	}
	/**
	 * 显示皮肤的List
	 */
	void showSkinList(ArrayList skins) {
		// A null list leaves the progress indicator showing. The adapter and listeners are
		// attached only for the first non-null list, and later lists just notify the adapter.
		if (skins != null) {
			skinGrid.setVisibility(View.VISIBLE);
			findViewById(R.id.load_data_progress).setVisibility(View.GONE);
			skinAdapter.setSkins(skins);
			if (skinGrid.getAdapter() == null) {
				skinGrid.setAdapter(skinAdapter);
				skinGrid.setOnItemClickListener(new SkinItemClickListener(this));
				skinGrid.setOnItemLongClickListener(new SkinItemLongClickListener(this));
			} else {
				skinAdapter.notifyDataSetChanged();
			}
		} 
	}
	/**
	 * 确认提示框
	 */
	private void confirmDownload(int which, final int position,
			final SkinInfo skin, final ProgressBar bar) {
		DialogFactory.createDownloadWallpaperDialog(this,
				new SkinDownloadDialogListener(
						this, which, position, skin, bar),
				R.string.downwallpaper_confirm, true).show();

	}

	/**
	 * 刷新网络皮肤或者下载皮肤图片
	 */
	final void handleDownloadChoice(int which, int position, SkinInfo skin,
			ProgressBar bar) {
		// Action 1 ignores position, skin and bar, which is why refreshSkins passes -1 and nulls.
		// Action 3 shows a loading dialog and requests the original image. Any other value does
		// nothing.
		if (which == 1) {
			requestNetSkin();
		} else if (which == 3) {
			LoadingDialog dialog = showLoadingDialog(
					R.string.loading_net_skin, skin, true);
			dialog.show();
			downloadSkinFromNet(position, skin);
		}
	}

	private void downloadSkinFromNet(int position, SkinInfo skin) {
		// The status text changes before the request starts, so the dialog shows the preparing
		// message until the callback reports progress.
		updateLoadingProgress(R.string.prepare_download_skin);
		DownloadManager.getInstance().requestOriginal(
				new SkinDownloadProgressCallback(this), position, skin);
	}

	/**
	 * 更新
	 */
	final void updateLoadingMessage(String message) {
		if (loadingDialog != null) {
			loadingDialog.updateStatusText(message);
		}
	}

	/***
	 * 加载皮肤列表
	 */
	private void loadSkinList() {
		skinGrid.setVisibility(View.GONE);
		findViewById(R.id.load_data_progress).setVisibility(View.VISIBLE);
		new SkinLoadTask(this).execute();
	}
	private void refreshSkins() {
		handleWallpaperDownload(1, -1, null, null);
	}
	/**
	 * 按当前的分页号请求网络皮肤
	 */
	
    private void requestNetSkin(){
		// The page number read here is passed both to the callback and to the request.
		int pageNum = WallpaperUtils.getPageNum(this);
		BrowserUtils.showSingletonToast(R.string.requesting_for_net_skin, this);
		DownloadManager.getInstance().requestPage(new SkinDownloadCallback(this, pageNum), pageNum);
    }

	final void dismissLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			// Cleared after dismissing so that later updates and showLoadingDialog see no dialog.
			loadingDialog = null;
		}
	}
	@Override
	public void finish() {
		// 取消下载
		DownloadManager.getInstance().cancelAll();
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request code whenever data comes back. The URI path serves as both name and
		// thumbnail path, and the size is fixed at 480*800. If insertSkin returns -1, the skin is
		// not added to the list.
		if (data != null) {
			Uri uri = data.getData();
			SkinInfo skin = new SkinInfo();
			skin.skinUrl = "";
			skin.skinSize = 480 + "*" + 800;
			skin.skinName = uri.getPath();
			skin.skinThumbnailFrom = SkinInfo.THUMBNAIL_SOURCE_DOWNLOADED;
			skin.skinThumbnailPath = uri.getPath();
			skin.skinBgFrom = SkinInfo.SOURCE_DOWNLOADED;
			long skinId = WallpaperStore.insertSkin(this, skin);
			if (skinId != -1) {
				skin.skinId = (int) skinId;
				ArrayList skins = skinAdapter.getSkins();
				// The new skin goes to index 0 so it appears first, and it is applied at once.
				skins.add(0, skin);
				skinAdapter.setSkins(skins);
				skinAdapter.applySkin(skin);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_refresh:
			refreshSkins();
			break;
		case R.id.button_back:
			finish();
			break;
		case R.id.local_skin:
			// The name passed is "local" followed by the current time in milliseconds, so it
			// changes from one click to the next.
			WallpaperUtils.startCrop(this, 1,"local"+String.valueOf(System.currentTimeMillis()));
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.skin_layout);	
		skinGrid = (SkinGridView) findViewById(R.id.skin_grid);
		skinGrid.setGravity(Gravity.CENTER);
		findViewById(R.id.button_back).setOnClickListener(this);
		findViewById(R.id.local_skin).setOnClickListener(this);
		findViewById(R.id.button_refresh).setOnClickListener(this);
		skinAdapter = new SkinListAdapter(this);
		loadSkinList();
		// The page background is the browser's current wallpaper.
		final Drawable drawable = WallpaperManager.getInstance().getWallpaper(this);
		findViewById(R.id.wrapper).setBackgroundDrawable(drawable);
	}
}
