package com.qihoo360.browser.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;

import com.qihoo.padbrowser7.R;
import com.qihoo.log.Logger;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.BrowserActivity;

import java.util.List;

import org.json.JSONObject;

public class SafePayManager {
	public static final String TAG = SafePayManager.class.getSimpleName();
	
	private static SafePayManager instance = null;
	
	BrowserActivity activity = null;
	
	ProgressDialog progressDialog = null;
	
	String payUrl = null;
	
	public BroadcastReceiver installReceiver = null;
	
	public String updateUrl = null;
	
	/**
	 * Holds the tab URL captured in registerPackageReceiver; PackageAddedReceiver compares the
	 * current tab URL against it.
	 */
	String pluginVersion = null;
	
	/**
	 * Set when a PluginInstallTask thread starts and cleared by that task, so downloadPlugin
	 * ignores requests while one runs.
	 */
	boolean installing = false;
	
    /*
     * 调用回调
     */
    Handler handler = new PayResultHandler(this);
    
	private SafePayManager(BrowserActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Double-checked creation under the class lock. Each call with a non-null activity also
	 * replaces the stored activity, so the manager follows the latest BrowserActivity.
	 */
	public static SafePayManager getInstance(BrowserActivity activity) {
		if(instance == null) {
			synchronized (SafePayManager.class) {
				if(instance == null) {
					instance = new SafePayManager(activity);
				}
			}
		}
		if(activity != null) {
			instance.activity = activity;
		}
		return instance;
	}
	
	/**
	 * 添加渠道号
	 */
	final String appendChannelId(String url) {
		StringBuilder u = new StringBuilder(url);
		String channelId = "10010";
		u.append("&");
		u.append("pay_channel_id=\"");
		u.append(channelId);
		u.append("\"");
		return u.toString();
	}
	
	final void dismissProgress() {
		try {
			if(this.progressDialog != null) {
				progressDialog.dismiss();
				// Clearing the field makes later calls no-ops; both PayDelayTask and
				// PayResultHandler call this method.
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 监听阿里安全支付插件的安装结果
	 */
	private void registerPackageReceiver() {
		installReceiver = new PackageAddedReceiver(this);
			
		pluginVersion = activity.getTabController().getCurrentUrl();
		
		IntentFilter intentFilter = new IntentFilter();
		// Package broadcasts carry package: URIs, so the filter must name that scheme or no
		// PACKAGE_ADDED intent would match.
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED"); 
		intentFilter.addDataScheme("package");
		activity.registerReceiver(installReceiver, intentFilter); 
	}
	
	/**
	 * 下载安全支付插件
	 */
	final void downloadPlugin() {
		if(!installing) {
			// 使用缓存方式下载
			String path = activity.getCacheDir().getAbsolutePath() + "/temp.apk";
			Thread task = new Thread(new PluginInstallTask(this, path));
			task.start();
			installing = true;
		}
	}
	
	/**
	 * 提示用户即将使用安全支付，2秒后开始支付
	 */
	private void showInstallDialog() {
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.safe_pay_inform);

		AlertDialog dialog = new SafePayInformDialog(this, activity, imageView);
		
		// Not cancelable, so the notice stays until PayDelayTask dismisses it after 2000 ms on the
		// Handler created here.
		dialog.setCancelable(false);
		dialog.show();
		
		try {
			Handler handle = new Handler();
			handle.postDelayed(new PayDelayTask(this, dialog), 2000);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * 取得安全支付插件的更新地址，无需更新时返回null
	 * @param pi
	 */
	public String getUpdateUrl(PackageInfo pi) {
		String url = null;
		
		try {
			JSONObject jsonObj = null;
			
			// A null PackageInfo is sent as version "". If queryUpdate returns null or the reply
			// lacks needUpdate, the exception is caught and null is returned.
			if (null == pi) {
				jsonObj = queryUpdate("");
			} else {
				jsonObj = queryUpdate(pi.versionName);
			}
			
			boolean needUpdate = jsonObj.getString("needUpdate")
					.equalsIgnoreCase("true");
			
			if (needUpdate) {
				url = jsonObj.getString("updateUrl");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return url;
	}
	
	/**
	 * 阿里更新检查
	 */
	public JSONObject queryUpdate(String pluginVersion) {
		JSONObject updateJson = null;
		AlipayUpdateClient client = new AlipayUpdateClient(activity);

		try {
			String resp = null;
			synchronized (client) {
				resp = client.requestUpdate(pluginVersion);
			}

			// A null or non-JSON response throws here and is caught, so the method returns null.
			updateJson = new JSONObject(resp);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		if(updateJson != null) {
			Logger.log(TAG, updateJson.toString());
		}

		return updateJson;
	}
	
	/**
	 * 安全支付插件下载完成
	 * @param context
	 * @param path
	 */
    public void onDownloadDone(Context context, String path) {
    }
    
	/**
	 * 判断安全支付插件是否已经安装
	 */
	public boolean isAlipayInstalled() {
		boolean installed = false;
		
		String package_name = "com.alipay.android.app";
		PackageManager  pm = activity.getPackageManager();
		
		List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
		for (int i = 0; i < packageInfoList.size(); i++) {    
		    PackageInfo pInfo = packageInfoList.get(i);
		
		    if(pInfo.packageName.equalsIgnoreCase(package_name)) {
		    	installed = true;
		    	break;
		    }
		}
	
		return installed;
	}
	
	/**
	 * 在浏览器中打开安全支付插件的下载地址，并监听插件的安装
	 * @param url
	 */
	public boolean openPayIntent(Context context, String url, String path) {
		boolean openSuccess = false;
		
		try {
			Uri pathUri = Uri.parse(url);
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			// The VIEW intent is limited to this app's own package, so the browser itself opens
			// the URL.
			intent.setPackage(activity.getPackageName()).addCategory("android.intent.category.BROWSABLE").setData(pathUri);
			activity.startActivity(intent);
			
			// The receiver is registered only after startActivity succeeds; an exception skips it
			// and returns false.
			registerPackageReceiver();
			openSuccess = true;
		} catch (Exception e) {
			openSuccess = false;
			e.printStackTrace();
		}
		
		return openSuccess;
	}
	
	/**
	 * 用户支付,这里只处理“alipay://securitypay”开头的网址
	 * @param url
	 */
	public void handlePayUrl(String url) {
		if(url != null) {
			// Other URLs are ignored. payUrl is stored only when the plugin is present; otherwise
			// the install prompt takes over.
			if(url.startsWith("alipay://securitypay")) {
				// 检查安全支付插件，未安装的情况弹出对话框通知用户
				if(ensurePluginInstalled()) {
					payUrl = url;
					this.showInstallDialog();
				}
			}
		}
	}
	
	/**
	 * 保证安全支付插件已经安装
	 * 返回：true:程序已经被安装；false:程序未没安装
	 */
	public boolean ensurePluginInstalled() {
		// Returns at once. A missing plugin triggers a non-blocking prompt whose buttons are
		// handled by CancelClickListener or InstallClickListener.
		boolean installed = isAlipayInstalled();
		
		// 未安装则通知用户安装
		if(!installed) {
			CustomDialog alert = new CustomDialog(activity);
			alert.setTitle(R.string.confirm_download_ask);
			alert.setMessage(R.string.safepay_plugin_install_msg);
			alert.setNegativeButton(R.string.cancel, new CancelClickListener(this, alert));
			alert.setPositiveButton(R.string.ok, new InstallClickListener(this, alert));
			alert.show();
		}
		
		return installed;
    }
}
