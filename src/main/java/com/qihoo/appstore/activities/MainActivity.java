/*
 * Host activity group that embeds one child activity at a time in its content area and keeps
 * registered TabSelectionListeners in step with it. Every page change goes through switchActivity,
 * which maps an index from 1 to 5 to a child class, starts it in the LocalActivityManager under
 * the id "subActivity" plus the index, swaps its window into contentLayout and then notifies
 * listeners. onCreate and onNewIntent take the index from the "Index" extra, the search key uses
 * 3, and back from the category page returns to the bottom bar's selected index. Pause and resume
 * are forwarded to the admin child through its static instance, and exitApp stops the download
 * service before finishing.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.iconmanager.IconLoader;
import com.qihoo.appstore.provider.AppInfoCache;
import com.qihoo.appstore.provider.download.DownloadService;
import com.qihoo.appstore.ui.BottomBar;
import com.qihoo.appstore.ui.BottomTabItem;
import com.qihoo.appstore.core.AppDataHelper;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.NightModeHelper;
import com.qihoo.appstore.core.ServerUrls;
import com.qihoo.appstore.core.StatTask;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.view.CustomDialog;

import java.util.ArrayList;
import java.util.Iterator;

public class MainActivity extends ActivityGroup {

    /**
     * Assigned in onCreate before super.onCreate, so getInstance returns the newest instance even
     * when creation stops early at the cache-space check.
     */
    private static MainActivity instance = null;
    public static MainActivity getInstance() {
        return instance;
    }
    
    public static Bitmap bitmap = null;
    
    public static void setBitmap(Bitmap bitmap) {
        MainActivity.bitmap = bitmap;
    }
    
    /**
     * Always this object, set in onCreate; the update dialog and its listeners use it as their
     * Context.
     */
    Activity activity;
    private BottomBar bottomBar = null;
    private LinearLayout bottomLayout = null;
    private LinearLayout contentLayout = null;
    /**
     * Raw list of TabSelectionListener created in onCreate, so addListener and notifyTabChanged
     * need onCreate to have run first.
     */
    private ArrayList listeners;
    private static int limit = 16;
    private StatTask statTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    
	    // Scale and the main-activity reference are set up before super.onCreate and before any
	    // layout is inflated.
	    AppUtils.initScale(this);
	    AppUtils.setMainActivity(this);
        if (null != instance) {
            instance = null;
        }
        instance = this;
	    
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		activity = this;
        ServerUrls.initDeviceInfo(this);
		// 设置listeners
		listeners = new ArrayList();

    	DebugLog.debug("cj", "MainActivity.onCreate" + savedInstanceState);
    	IconLoader.setContext(getApplicationContext());
    	
    	// When getAvailableCacheSpace reports less than 1024, a toast is shown and the activity
    	// finishes before the bottom bar, AppDataHelper or any page is set up.
    	if (AppUtils.getAvailableCacheSpace(activity) < 1 * 1024) {
    	    Toast.makeText(activity, StringIds.bh_noSpaceError,
                    Toast.LENGTH_SHORT).show();
    	    finish();
    	    return;
    	}
    	
    	DownloadService.mode = 2;
    	// 设置content Layout
    	contentLayout = (LinearLayout)findViewById(ResourceIds.layout_content);
    	// 设置bottom Bar Layout
    	bottomLayout = (LinearLayout)findViewById(ResourceIds.layout_bottom);

    	// 设置bottom Bar
    	bottomBar = new BottomBar(this);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		bottomLayout.addView(bottomBar, layoutParams);
		
		AppDataHelper.init(this);
		
		// 新线程初始化
		new MainActivityInitTask(this).execute();
        statTask = new StatTask(activity);
        if (null != statTask) {
            // Stats run only when collection is enabled: the init stat, sent only with a non-empty
            // channel string, when isInitStatEnabled is true, otherwise the user stat; exceptions
            // are logged and startup goes on.
            boolean hip = AppUtils.isHipCollectionEnabled(this);
            if (hip) {
                try {
                    if (AppUtils.isInitStatEnabled(activity)) {
                        String channelId = getString(StringIds.bh_channel);
                        if (null != channelId && !"".equals(channelId)) {
                            statTask.execute(StatTask.TYPE_INIT, channelId);
                        }
                        DebugLog.debug("MainActivity", "*************StatManager.INIT_STAT*********");
                    } else {
                        DebugLog.debug("MainActivity", "*************StatManager.USER_STAT*********");
                        statTask.execute(StatTask.TYPE_USER);
                    }
                } catch (Exception e) {
                    DebugLog.debug("gyz", "StatManager error:" + e.getMessage());
                }
            }
        }

    	Intent intent = this.getIntent();
    	// Launches from history skip the extras and fall through to the default page; with extras,
    	// a missing Index key reads as 0, which switchActivity logs and rejects, so no page is
    	// shown.
    	if (null != intent && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
    		Bundle bundle = intent.getExtras();
    		if (null != bundle) {
    	    	// 切换Activity
    	    	int index = bundle.getInt("Index");
    	    	switchActivity(index, bundle);
    	    	return;
    		}
    	}

		// Default start is index 1, the software page, with TabIndex 0 in the extras.
		Bundle bundle = new Bundle();
		bundle.putInt("Index", 1);
		bundle.putInt("TabIndex", 0);
		switchActivity(1, bundle);
	}
	
	@Override
	public void onDestroy() {
		DebugLog.debug("cb", "main activity destroy");
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return true;
	}
	
	@Override
    public void onResume() {
        // The night mask is applied or removed on every resume, so the current setting takes
        // effect whenever this activity returns to the front.
        if (AppUtils.isNightModeEnabled(this)) {
            NightModeHelper.addNightMask(this, getWindow().getDecorView());
        } else {
            NightModeHelper.removeNightMask(this, getWindow().getDecorView());
        }
        
        // The admin child's onResume is called directly through its static instance; an exception
        // there is printed and does not stop this resume.
        try {
            AppAdminActivity appAdminActivity = AppAdminActivity
                    .getInstance();
            if (null != appAdminActivity) {
                appAdminActivity.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
	
	@Override
	public void onPause() {
		DebugLog.debug("cj", "MainActivity onPause");
		// Mirrors onResume for the admin child, except that exceptions are ignored.
		try {
			AppAdminActivity aaa = AppAdminActivity.getInstance();
			if (null != aaa) {
				aaa.onPause();
			}
		} catch (Exception e) {	
		}
		super.onPause();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		DebugLog.debug("Info", "Main Activity Configuration change");
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is always consumed here, whatever branch runs, even with no current child; other
		// keys go to the superclass.
		boolean ret = true;
        Intent i = null;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Activity subActivity = getLocalActivityManager().getCurrentActivity();
                // From the category page, whose id is subActivity5, back destroys that child and
                // switches to bottomBar.getSelectedIndex() with no extras.
                if (null != subActivity && subActivity instanceof AppCategoryActivity) {
                    // 回到主界面
                    getLocalActivityManager().destroyActivity("subActivity" + 5, true);
                    switchActivity(bottomBar.getSelectedIndex(), null);
                } else if (null != subActivity && subActivity instanceof AppSearchActivity) {
                    // handled in onKeyDown
                } else if (null != subActivity) {
                    // Any other child starts the launcher activity named in resources with a VIEW
                    // action and a launchedby extra, then sends this task to the background
                    // without finishing it.
                    i = new Intent();
                    i.setComponent(new ComponentName(getPackageName(), getResources().getString(StringIds.bh_launcher_activity_class_name)));
                    i.setAction("android.intent.action.VIEW");
                    i.putExtra("launchedby", "com.qihoo.appstore.androidbrowser.plug-in");
                    this.startActivity(i);
                    moveTaskToBack(false);
                }
                break;
            default:
                ret = super.onKeyUp(keyCode, event);
        }
        return ret;
	}
	
	private void
	showUpdateDialog(long downloadId, String apkPath)
	{
	    // OK installs apkPath and clears the download record for downloadId; Cancel passes both
	    // values to DownloadWatcher.cancelDownload.
	    CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle(StringIds.bh_tip);
        dialog.setMessage(StringIds.bh_pleaseupdate);
        dialog.setPositiveButton(StringIds.bh_Ok,
                new MainActivityUpdateListener(this, apkPath, downloadId));
        dialog.setNegativeButton(StringIds.bh_Cancel,
                new MainActivityCancelListener(this, downloadId, apkPath));
        dialog.show();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	boolean ret = true;
        DebugLog.debug("cj", "onKeyDown" + keyCode);
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            Activity subActivity = getLocalActivityManager().getCurrentActivity();
            // On the search page back first closes an open search panel; with the panel closed it
            // starts the launcher activity but, unlike onKeyUp, does not move the task back. On
            // other pages back goes to the superclass here and is handled in onKeyUp.
            if (null != subActivity && subActivity instanceof AppSearchActivity) {
            	AppSearchActivity sb = (AppSearchActivity) subActivity;
            	if (sb.isSearchPanelShown()) {
            		sb.resetSearch();
            	} else {
                    Intent i = new Intent();
                    i.setComponent(new ComponentName(getPackageName(), getResources().getString(StringIds.bh_launcher_activity_class_name)));
                    i.setAction("android.intent.action.VIEW");
                    i.putExtra("launchedby", "com.qihoo.appstore.androidbrowser.plug-in");
                    this.startActivity(i);
            	}
            	ret = true;
        	} else {
        	    ret = super.onKeyDown(keyCode, event);
            }
            break;
        case KeyEvent.KEYCODE_SEARCH:
        	DebugLog.info("Gyz", "(Mainact)click in search button ");
        	// The hardware search key always opens index 3, the search page, with no extras.
        	switchActivity(3, null);
            break;
        default:
        	ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
	
	@Override
    protected void onNewIntent(Intent intent) {
	    // A browser_command extra of exactly 0 finishes the activity; when the extra is absent it
	    // reads as -1 and processing continues.
	    if (null != intent && -1 != intent.getIntExtra("browser_command", -1) && 0 == intent.getIntExtra("browser_command", -1)) {
            finish();
            return;
        }
	    
		super.onNewIntent(intent);
		DebugLog.debug("cj", "MainActivity.onNewIntent:" + intent);
		// Null intents and intents replayed from history change nothing.
		if (null == intent || (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			return;
		}

		Bundle bundle = intent.getExtras();
		if (null != bundle) {
			// 切换Activity
			boolean canUpdate = intent.getBooleanExtra("CanUpdate", false);
			if (canUpdate) {
				String apkPath = intent.getStringExtra("UpdateApk");
				long downloadId = intent.getLongExtra("DownloadId", -1);
				showUpdateDialog(downloadId, apkPath);
			} else {
				// 切换Activity
				int index = bundle.getInt("Index");
				DebugLog.debug("cj", "index:" + index);
				switchActivity(index, bundle);
			}
		}
	}
	
	/**
	 * Indexes 1 to 4 record a click stat before choosing the child class; 5 opens the category
	 * page without a stat, and any other value is logged and returns before anything changes.
	 */
	public void switchActivity(int index, Bundle bundle) {
		Intent intent = null;
		Window w = null;
		switch (index) {
    		case 1:
    		    StatsManager.getInstance().add(StatCodes.clickMainMenuSoftware, 1);
    			intent = new Intent(this, AppSoftWareActivity.class);
    			break;
    		case 2:
    		    StatsManager.getInstance().add(StatCodes.clickMainMenuGame, 1);
    			intent = new Intent(this, AppGameActivity.class);
    			break;
    		case 3:
    		    StatsManager.getInstance().add(StatCodes.clickMainMenuSearch, 1);
    			intent = new Intent(this, AppSearchActivity.class);
    			break;
    		case 4:
    		    StatsManager.getInstance().add(StatCodes.clickMainMenuManage, 1);
    			intent = new Intent(this, AppAdminActivity.class);
    			break;
    		case 5:
    			intent = new Intent(this, AppCategoryActivity.class);
    			break;
    		default:
    			DebugLog.error("cj", "Switch to nonexit activity");
    			return;
    	}
		// When the current child is the search page, its keyboard is hidden before the switch.
		resetSearchActivity();
		if (null != intent) {
			// CLEAR_TOP is added and any caller extras are merged onto the intent.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			if (null != bundle) {
				intent.putExtras(bundle);
			}
		}

		// Each index keeps its own child id, for example index 3 gives subActivity3; onKeyUp
		// relies on this to destroy subActivity5.
		String strSubActivity = "subActivity" + index;
		try {
			// A failed start, whether it throws or returns a null window, is logged and leaves the
			// old content and listener state unchanged.
			w = getLocalActivityManager().startActivity(strSubActivity, intent);
		} catch (Throwable e) {
			DebugLog.debug("cj", "!!!subActivity start fail:" + strSubActivity);
			return;
		}
		if (null == w) {
			DebugLog.debug("cj", "!!!subActivity start fail:" + strSubActivity);
			return;
		}

		// The previous child's view is removed and the new window's decor view fills the content
		// area.
		contentLayout.removeAllViews();
		int widthFill = android.widget.LinearLayout.LayoutParams.FILL_PARENT;
		int heightFill = android.widget.LinearLayout.LayoutParams.FILL_PARENT;
		contentLayout.addView(w.getDecorView(), widthFill,
							  heightFill);
		// 通知TAB切换
		notifyTabChanged(index);

		// Focus is pulled into the content area in both touch and non-touch modes after the swap.
		contentLayout.setFocusable(true);
		contentLayout.setFocusableInTouchMode(true);
		contentLayout.requestFocus();
		contentLayout.requestFocusFromTouch();
		
		// The child decor view stays focusable, but with FOCUS_AFTER_DESCENDANTS it takes focus
		// only when none of its descendants want it.
		w.getDecorView().setFocusable(true);
		w.getDecorView().setFocusableInTouchMode(true);
		((ViewGroup)w.getDecorView()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		
		DebugLog.debug("cj", "switchActivity:" + index);
		DebugLog.debug("cj", "focus:" + contentLayout.getFocusedChild());
	}

	public void addListener(TabSelectionListener listener) {
		listeners.add(listener);
	}

	/**
	 * Called after each successful switch; every listener receives the same index, in the order it
	 * was registered.
	 */
	public void notifyTabChanged(int index) {
		Iterator itr = listeners.iterator();
		while (itr.hasNext()) {
			TabSelectionListener temp = (TabSelectionListener) itr.next();
			temp.onTabSelected(index);
		}
	}
	
	public void setLoading(boolean loading) {
	}
	
	/**
	 * Acts only when the current child is the search page, and then only hides its keyboard.
	 */
	public void resetSearchActivity() {
		Activity subActivity = getLocalActivityManager().getCurrentActivity();
	    if (null != subActivity &&
	        subActivity instanceof AppSearchActivity) {
	    	AppSearchActivity sa = (AppSearchActivity)subActivity;
	    	sa.hideKeyboard();
	    }
	}
    
    public void setBottomTipCount(int count) {
        // Bottom item 4 carries the badge: a count of 3 shows "3", while 0 or any negative count
        // hides it; when getItem returns null nothing changes.
        BottomTabItem item = bottomBar.getItem(4);
        if (null != item) {
            View v = item.getView();
            if (count > 0) {
                TextView tview = (TextView)v.findViewById(ResourceIds.bottom_tip_text);
                tview.setVisibility(View.VISIBLE);
                tview.setText(Integer.toString(count));
            } else {
                TextView tview = (TextView)v.findViewById(ResourceIds.bottom_tip_text);
                tview.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 清除缓存（如果设置）并完全退出客户端
     */
    public void exitApp() {
        // The cache is cleared only when the clear_cache_checked preference is true, and then
        // through clearIfOversized; the download service is stopped before finishing either way.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean checkClearCache = defaultSharedPreferences.getBoolean("clear_cache_checked", false);
        if (checkClearCache) {
            DebugLog.debug("cb", "clear cache");
            AppInfoCache.clearIfOversized(this);
        }
        
        stopService(new Intent(this, DownloadService.class));
        this.finish();
    }
}
