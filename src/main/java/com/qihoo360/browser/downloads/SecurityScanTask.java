/*
 * Takes the answer of a SecurityQueryTask, whose background work is in its superclass;
 * onPostExecute casts it to Integer and hands it to showSecurityStatus. That method sets the icon
 * and text of the confirm dialog's security row and stores the number in service.securityLevel.
 * confirmDialog must hold a layout with these view ids when the task ends.
 */
package com.qihoo360.browser.downloads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.request.SecurityQueryTask;

/**
 * Shows the URL-safety answer in the security row of the service's confirm dialog and keeps it as
 * the level the new download row gets: negative unknown, zero safe, positive dangerous.
 */
class SecurityScanTask extends SecurityQueryTask {
    final DownloadIntentService service;

    SecurityScanTask(DownloadIntentService service, Context context) {
        super(context);
        this.service = service;
    }

    @Override
    protected void showSecurityStatus(Integer result) {
        FrameLayout securityLayout = (FrameLayout) service.confirmDialog.findViewById(R.id.custom2);
        // Drops any click handler set on the row before the answer arrived.
        securityLayout.setOnClickListener(null);
        ImageView securityIcon = (ImageView) securityLayout.findViewById(R.id.download_security_service_icon);
        TextView securityText = (TextView) securityLayout.findViewById(R.id.download_security_service_text);
        // Only the sign matters: -1 and -5 both show unknown, 0 shows safe and 3 shows dangerous.
        if (result < 0) {
            securityIcon.setImageResource(R.drawable.security_service_unknown_icon);
            securityText.setText(R.string.download_security_service_unknown_text);
        } else if (result == 0) {
            securityIcon.setImageResource(R.drawable.security_service_safe_icon);
            securityText.setText(R.string.download_security_service_safe_text);
        } else {
            securityIcon.setImageResource(R.drawable.security_service_dangerous_icon);
            securityText.setText(R.string.download_security_service_dangerous_text);
        }
        // Stored after the views change, so the level the new row gets matches what the user was
        // shown.
        service.securityLevel = result;
    }

    @Override
    protected void onPostExecute(Object result) {
        showSecurityStatus((Integer) result);
    }
}
