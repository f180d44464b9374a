/*
 * After the download dialog opens, a background security query delivers an integer result. The
 * result updates the dialog's security row and is saved on the activity, and the confirm listener
 * later stores it with the download.
 */
package com.qihoo360.browser;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.request.SecurityQueryTask;

/**
 * 下载对话框弹出后异步获取安全服务状态
 */
class SecurityStatusTask extends SecurityQueryTask {
	final BrowserActivity activity;

	SecurityStatusTask(BrowserActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void showSecurityStatus(Integer result) {
		FrameLayout securityLayout = (FrameLayout) activity.downloadConfirmDialog.findViewById(R.id.custom2);
		// Removing the row's click listener leaves it inert once a result is shown.
		securityLayout.setOnClickListener(null);
		ImageView securityIcon = (ImageView) securityLayout.findViewById(R.id.download_security_service_icon);
		TextView securityText = (TextView) securityLayout.findViewById(R.id.download_security_service_text);
		
		// The sign of the result sets the state: negative means unknown, 0 safe, positive
		// dangerous. For example, -1 shows unknown and 3 shows dangerous.
		if (result < 0) {
			securityIcon.setImageResource(R.drawable.security_service_unknown_icon);
			securityText.setText(R.string.download_security_service_unknown_text);
		} else if (result == 0) {
			securityIcon.setImageResource(R.drawable.security_service_safe_icon);
			securityText.setText(R.string.download_security_service_safe_text);
		} else if (result > 0) {
			securityIcon.setImageResource(R.drawable.security_service_dangerous_icon);
			securityText.setText(R.string.download_security_service_dangerous_text);
		}
		securityLayout.invalidate();
		// Saved after the UI update; DownloadConfirmClickListener writes this value into the
		// download row.
		activity.securityLevel = result;
	}
	
    @Override
    protected void onPostExecute(Object result) {
        showSecurityStatus((Integer)result);
    }
}
