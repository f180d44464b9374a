/*
 * Builds the browser's dialogs, mostly CustomDialog instances with a title, a message or custom
 * layout, and buttons wired to listeners the caller passes in; callers show the returned dialog.
 * Views from a custom layout are looked up only after setCustomLayout. In the checkbox dialogs,
 * tapping a row's container flips its box, so the whole row is a tap target. The clear-all dialog
 * is the most involved. Its six boxes are seeded from BrowserSettings, CheckBoxChangeListener
 * recolours OK as they change, and ClearAllConfirmListener starts the clearing.
 */
package com.qihoo360.browser.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.BookmarkRecord;
import com.qihoo360.browser.view.FastPageButton;
import com.qihoo360.browser.view.SecurityPageView;

public class DialogFactory {
    
    /**
     * windowTile and content are string ids; content fills the confirm_title view, and allow and
     * block get separate listeners.
     */
    public static final Dialog createTabBlockDialog(Activity context,  
    		int windowTile, int content, DialogInterface.OnClickListener allowListener, DialogInterface.OnClickListener blockListener) {
		CustomDialog createTabBlockDialog = new CustomDialog(context);
		createTabBlockDialog.setTitle(windowTile);
		createTabBlockDialog.setCustomLayout(R.layout.pop_window_can_not_open_tab);
		TextView text = (TextView) createTabBlockDialog.findViewById(R.id.confirm_title);
		text.setText(content);
		createTabBlockDialog.setPositiveButton(R.string.allow, allowListener);
		createTabBlockDialog.setNegativeButton(R.string.block, blockListener);
		return createTabBlockDialog;
	}
    
    /**
     * The title is exit_confirm_phone formatted with the application name. The two clear options
     * start from the default SharedPreferences keys shown, false when absent; this method only
     * reads them and writes nothing back.
     */
    public static final Dialog createExitConfirmDialog(Activity context,
            DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener cancelListener) {
    	String title = context.getString(R.string.exit_confirm_phone, context.getString(R.string.application_name));
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(title);
        dialog.setCustomLayout(R.layout.confirm_dialog_exit_browser);
        dialog.setPositiveButton(R.string.ok, listener);
        dialog.setNegativeButton(R.string.cancel, cancelListener);
    	final CheckBox mClearHistory = (CheckBox)dialog.findViewById(R.id.eixt_clear_all_history);
    	final CheckBox mClearCache = (CheckBox)dialog.findViewById(R.id.eixt_clear_cache);
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	mClearHistory.setChecked(prefs.getBoolean("IsClearHistoryCheckedWhenExit", false));
    	mClearCache.setChecked(prefs.getBoolean("IsClearCacheCheckedWhenExit", false));
        // Flipping the box from its row container lets a tap anywhere on the row change it.
        dialog.findViewById(R.id.eixt_clear_history_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClearHistory.setChecked(!mClearHistory.isChecked());
			}
		});
        dialog.findViewById(R.id.eixt_clear_cache_container).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mClearCache.setChecked(!mClearCache.isChecked());
			}
		});
        
          return dialog;
    }
    
    

	/**
	 * 创建一键清除菜单
	 */
    public static final Dialog createClearAllDialog(final Activity context, DialogInterface.OnDismissListener dismiss) {
    	// The caller's dismiss listener hears every close, including the dismiss made by
    	// ClearAllConfirmListener.
    	CustomDialog clearAllDialog = new CustomDialog(context);
    	clearAllDialog.setOnDismissListener(dismiss);
    	clearAllDialog.setTitle(R.string.one_key_clear);
        clearAllDialog.setCustomLayout(R.layout.clear_all_dialog);
        
        final CheckBox mClearHistory = (CheckBox)clearAllDialog.findViewById(R.id.clear_all_history);
        final CheckBox mClearCache = (CheckBox)clearAllDialog.findViewById(R.id.clear_cache);
        final CheckBox mClearCookie = (CheckBox)clearAllDialog.findViewById(R.id.clear_cookie);
        final CheckBox mClearPassword = (CheckBox)clearAllDialog.findViewById(R.id.clear_password);
        final CheckBox mClearFlowmeter = (CheckBox)clearAllDialog.findViewById(R.id.clear_flowmeter);
        final CheckBox mClearReader = (CheckBox)clearAllDialog.findViewById(R.id.clear_reader_cache);
        // Order matters: getClearItemStates seeds box i from entry i, so its entries must follow
        // history, cache, cookie, password, flowmeter, reader, and the listeners below share this
        // same array.
        final CheckBox[] options = {mClearHistory, mClearCache, mClearCookie, mClearPassword, mClearFlowmeter, mClearReader};
        
        BrowserSettings browserSettings = BrowserSettings.getInstance();
        boolean[] itemCheckedParams = browserSettings.getClearItemStates(context);
        boolean isCheck = false;
        // Boxes are seeded before any change listener is attached, so seeding fires no
        // CheckBoxChangeListener; isCheck notes whether any entry is true.
        for(int i = 0; i < options.length; i++){
        	options[i].setChecked(itemCheckedParams[i]);
        	if(itemCheckedParams[i]){
    			isCheck = true;
    		}
        }        
         
        // The starting colour is set here instead: e.g. all six entries false gives gray, and any
        // one true gives white.
        clearAllDialog.setPositiveButtonTextColor(isCheck ? Color.WHITE : Color.GRAY); 
        
        // One handler serves all six rows by mapping the clicked id to its box; only those six
        // containers register it, so option is always set.
        View.OnClickListener container_click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox option = null;
				if (v.getId() == R.id.clear_history_container) {
					option = mClearHistory;
                } else if(v.getId() == R.id.clear_cache_container){
                	option = mClearCache;
                }else if(v.getId() == R.id.clear_cookie_container){
                	option = mClearCookie;
                }else if(v.getId() == R.id.clear_password_container){
                	option = mClearPassword;
                }else if(v.getId() == R.id.clear_flowmeter_container){
                	option = mClearFlowmeter;
                }else if(v.getId() == R.id.clear_reader_container){
                	option = mClearReader;
                }
				option.setChecked(!option.isChecked());
			}
		};
        clearAllDialog.findViewById(R.id.clear_history_container).setOnClickListener(container_click);
        clearAllDialog.findViewById(R.id.clear_cache_container).setOnClickListener(container_click);
        clearAllDialog.findViewById(R.id.clear_cookie_container).setOnClickListener(container_click);
        clearAllDialog.findViewById(R.id.clear_password_container).setOnClickListener(container_click);
        clearAllDialog.findViewById(R.id.clear_flowmeter_container).setOnClickListener(container_click);
        clearAllDialog.findViewById(R.id.clear_reader_container).setOnClickListener(container_click);
        
        // One listener instance watches all six boxes, so any change re-evaluates the whole
        // options array.
        CompoundButton.OnCheckedChangeListener checkedListener = new CheckBoxChangeListener(clearAllDialog, options);
        mClearHistory.setOnCheckedChangeListener(checkedListener);
        mClearCache.setOnCheckedChangeListener(checkedListener);
        mClearCookie.setOnCheckedChangeListener(checkedListener);
        mClearPassword.setOnCheckedChangeListener(checkedListener);
        mClearFlowmeter.setOnCheckedChangeListener(checkedListener);
        mClearReader.setOnCheckedChangeListener(checkedListener);     
        
        // OK passes the same boxes and activity to ClearAllConfirmListener, which dismisses the
        // dialog and runs ClearDataTask.
        clearAllDialog.setPositiveButton(R.string.ok, new ClearAllConfirmListener(clearAllDialog, options, context));
        clearAllDialog.setNegativeButton(R.string.cancel, new DismissDialogListener(clearAllDialog));
        return clearAllDialog;
    }

    /**
     * A plain Dialog rather than a CustomDialog: the dialogDim style, with a new SecurityPageView
     * as its whole content.
     */
    public static final Dialog createSecurityDialog(Context context) {
    	Dialog securityDialog = new Dialog(context, R.style.dialogDim);
    	securityDialog.setContentView(new SecurityPageView(context, null));
    	return securityDialog;
    }
    
    /**
     * The same listener serves OK and cancel, so it must tell the buttons apart from the arguments
     * it receives; the dialogs below that pass one listener twice work the same way.
     */
    public static final Dialog createExitOnlineBookmarkDialog(Context context,DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(R.string.exit_online_bookmark);
    	dialog.setMessage(R.string.exit_online_bookmark_confirm);
    	dialog.setPositiveButton(R.string.ok, listener);
    	dialog.setNegativeButton(R.string.cancel, listener);
        return dialog;
    }
    
    /**
     * msg is a string id; when noError is false only the cancel button is added.
     */
    public static final Dialog createDownloadWallpaperDialog(Context context,DialogInterface.OnClickListener listener, int msg, boolean noError) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(R.string.downwallpaper_title);
    	dialog.setMessage(msg);
    	if(noError) {
    		dialog.setPositiveButton(R.string.ok, listener);
    	}
        dialog.setNegativeButton(R.string.cancel, listener);
        return dialog;
    }
    
    /**
     * Same title as the exit confirmation, but with the offline-loading message and no clear
     * options.
     */
    public static final Dialog createExitOfflineDialog(Context context,DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener cancelListener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(context.getString(R.string.exit_confirm_phone, context.getString(R.string.application_name)));
    	dialog.setMessage(R.string.exit_offline_loading_dialog);
    	dialog.setPositiveButton(R.string.ok, listener);
    	dialog.setNegativeButton(R.string.cancel, cancelListener);
    	return dialog;
    }
    
    /**
     * addTime is treated as seconds; the long literal 1000l makes the product long even if addTime
     * is an int, e.g. 2000000000 seconds would overflow int as milliseconds. The time,
     * record.remark and record.path fill the placeholders in that order, and only OK is offered.
     */
    public static final CustomDialog createBookmarkDetailDialog(Context context, BookmarkRecord record, DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle("详细信息");
    	
    	String messageTxt = String.format("当前的收藏夹\n时间: %s\n条数: %s\n上传ip: %s",
    			DateFormat.format("yyyy-MM-dd kk:mm", record.addTime * 1000l), record.remark, record.path);
    	
    	dialog.setMessage(messageTxt);
        dialog.setPositiveButton(R.string.ok, listener);
        return dialog;
    }
    
    /**
     * The name field is prefilled with title and a soft keyboard toggle is scheduled 200 ms later;
     * context must be an Activity for that cast.
     */
    public static final CustomDialog createRenameFolderDialog(Context context, String title, DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(context.getResources().getString(R.string.rename_folder));
    	dialog.setCustomLayout(R.layout.new_folder_dialog);
        final EditText nameText = (EditText) dialog.findViewById(R.id.name_txt);
        nameText.setText(title);
        dialog.setPositiveButton(R.string.ok, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        BrowserUtils.scheduleShowSoftInput((Activity) context);
        return dialog;
    }
    /**
     * pad 快捷翻页设置
     */
    public static final Dialog createFastPageSettingDialog(final Activity context, DialogInterface.OnDismissListener dismiss) {
    	// The boxes start from FastPageButton.isFastPageEnabled and isVoiceKeyEnabled, which this
    	// method only reads; OK hands both boxes to FastPageConfirmListener and cancel goes to
    	// CancelDialogListener.
    	CustomDialog fastPageDialog = new CustomDialog(context);
    	fastPageDialog.setOnDismissListener(dismiss);
    	fastPageDialog.setTitle(R.string.page_change_setting);
    	fastPageDialog.setCustomLayout(R.layout.fast_page_button_setting_dialog);
		final CheckBox fastPageBox = (CheckBox) fastPageDialog
				.findViewById(R.id.fast_page_btn);
		final CheckBox voiceKeyBox = (CheckBox) fastPageDialog
				.findViewById(R.id.fast_page_voice_key);
		voiceKeyBox.setChecked(FastPageButton.isVoiceKeyEnabled);
		fastPageBox.setChecked(FastPageButton.isFastPageEnabled);
		fastPageDialog.findViewById(R.id.fast_page_btn_container)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fastPageBox.setChecked(!fastPageBox.isChecked());
					}
				});
		fastPageDialog.findViewById(R.id.fast_page_voice_key_container)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						voiceKeyBox.setChecked(!voiceKeyBox.isChecked());
					}
				});
	   fastPageDialog.setPositiveButton(R.string.ok,new FastPageConfirmListener(fastPageDialog, fastPageBox, voiceKeyBox, context));
	   fastPageDialog.setNegativeButton(R.string.cancel, new CancelDialogListener(fastPageDialog));
	   return fastPageDialog;
    }
    
    /**
     * 清除历史记录提示框
     */
    public static final CustomDialog createClearHistoryDialog(Context context, DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(context.getResources().getString(R.string.delete_hoistory_new));
        dialog.setMessage(R.string.ask_delete_hoistory);
        dialog.setPositiveButton(R.string.ok, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        return dialog;
    }
    
    /**
     * 恢复书签提示框
     */
    public static final CustomDialog createRestoreBookmarkDialog(Context context, BookmarkRecord record, DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle("恢复网络收藏夹");
    	// Fills the same three fields as the detail dialog, time from addTime in seconds, then
    	// remark and path, but adds a cancel button.
    	String messageTxt = String.format("确定要恢复到%s的网络收藏夹吗？\n条数: %s\n上传ip: %s",
    			DateFormat.format("yyyy-MM-dd kk:mm", record.addTime * 1000l), record.remark, record.path);
    	dialog.setMessage(messageTxt);
        dialog.setPositiveButton(R.string.ok, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        return dialog;
    }
    
    /**
     * 删除书签提示框
     */
    public static final CustomDialog createDeleteBookmarkDialog(Context context, DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(context.getResources().getString(R.string.delete_bookmark_new));
        dialog.setMessage(R.string.ask_delete_bookmark);
        dialog.setPositiveButton(R.string.ok, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        return dialog;
    }
    
    /**
     * 创建恢复浏览器消息框
     */
    public static final CustomDialog createRecoverDialog(Context context, DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(R.string.recover_title);
        dialog.setMessage(R.string.recover_message);
        dialog.setPositiveButton(R.string.ok, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        return dialog;
    }
    
    /**
     * 创建卸载浏览器消息框
     */
    public static final CustomDialog createUninstallDialog(Context context, DialogInterface.OnClickListener listener) {
    	CustomDialog dialog = new CustomDialog(context);
    	dialog.setTitle(R.string.uninstall_title);
        // The message is uninstall_content formatted with the application name; the
        // immediately_uninstall and later_remind buttons share one listener.
        dialog.setMessage(context.getString(R.string.uninstall_content, context.getString(R.string.application_name)));
        dialog.setPositiveButton(R.string.immediately_uninstall, listener);
        dialog.setNegativeButton(R.string.later_remind, listener);
        return dialog;
    }

}
